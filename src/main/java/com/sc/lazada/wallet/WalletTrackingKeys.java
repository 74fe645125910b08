/*
 * Collects tracking names for wallet controls and pages, plus spm ids for wallet pages. The plain
 * string fields are compile-time constants, while SPM_A and each SPM_ id built from it are read
 * from app resources when the class is first initialized.
 */
package com.sc.lazada.wallet;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.context.AppContext;

public class WalletTrackingKeys {

    public static final String WITHDRAW = "withdraw";
    public static final String AUTO_WITHDRAW_TIP = "autoWithdrawTip";
    public static final String AUTO_WITHDRAW_SETTING = "autoWithdrawSetting";
    public static final String BANK_EDIT = "bankEdit";
    public static final String TRANSACTION_FILTER = "transactionFilter";
    public static final String TIME_FILTER = "timeFilter";
    public static final String TRANSACTION_ITEM = "transactionItem";
    public static final String SWITCH = "switch";
    /**
     * Has the same value as BANK_EDIT, so events logged under either name cannot be told apart by
     * value.
     */
    public static final String BANK_EDIT_ITEM = "bankEdit";
    public static final String WITHDRAW_TIP = "withdrawTip";
    public static final String ACTIVATION = "activation";
    public static final String FAQS = "faqs";
    public static final String TUTORIALS = "tutorials";


    public static final String PAGE_WALLET_LANDING = "Page_Wallet_Landing";
    public static final String PAGE_WALLET_ACTIVATION_STEP1 = "Page_Wallet_Activaton_Step1";
    public static final String PAGE_WALLET_ACTIVATION_STEP2 = "Page_Wallet_Activation_step2";
    public static final String PAGE_WALLET_MAIN = "Page_Wallet_Main";
    public static final String PAGE_WITHDRAW_STEP1 = "Page_Withdraw_step1";
    public static final String PAGE_WITHDRAW_STEP2 = "Page_Withdraw_step2";
    public static final String PAGE_WITHDRAW_RESULT = "Page_Withdraw_Result";
    public static final String PAGE_WALLET_ACTIVATION_STEP3 = "Page_Wallet_Activation_Step3";
    public static final String PAGE_WALLET_AUTOWITHDRAW = "Page_Wallet_Autowithdraw";
    public static final String FAQS_PAGE = "faqs";
    public static final String TUTORIALS_PAGE = "tutorials";
    public static final String ACTIVATION_PAGE = "Activation";
    public static final String ACCOUNT_SETTING = "account_setting";
    public static final String NEXT = "next";
    public static final String SEND = "send";
    public static final String ACTIVATION_ACTION = "activation";

    /**
     * Read through AppContext during class initialization. The literal constants are inlined by
     * the compiler and do not trigger that initialization, but touching any SPM_ field does, so
     * AppContext.getContext() must already return a context by then.
     */
    public static final String SPM_A = AppContext.getContext().getString(ComponentResources.string.ut_spm_a);

    /**
     * Each spm id is SPM_A followed by a dot and a page suffix; if SPM_A were a.b, SPM_WALLET_MAIN
     * would be a.b.walletMain.
     */
    public static final String SPM_WALLET_LANDING = SPM_A + ".walletLanding";
    public static final String SPM_ACTIVATION_STEP1 = SPM_A + ".walletActivationStep1";
    public static final String SPM_ACTIVATION_STEP2 = SPM_A + ".walletActivationStep2";
    public static final String SPM_WALLET_MAIN = SPM_A + ".walletMain";
    public static final String SPM_WITHDRAW_STEP1 = SPM_A + ".withdrawStep1";
    public static final String SPM_WITHDRAW_STEP2 = SPM_A + ".withdrawStep2";
    public static final String SPM_WITHDRAW_RESULT = SPM_A + ".withdrawResult";
    public static final String SPM_ACTIVATION_STEP3= SPM_A+".activationStep3";
    public static final String SPM_AUTO_WITHDRAW= SPM_A+".autoWithdraw";

}
