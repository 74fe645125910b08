/*
 * Binds the wallet header from a WalletEntryBean and routes taps on its five clickable views. The
 * header shows the balance, currency, processing and available amounts, the auto-withdraw on/off
 * state and the bank card. bindView stores the bean that onClick later reads, so clicks depend on
 * a bind having happened first. The app config's isLazadaWallet flag selects between two
 * behaviours. With it set, withdrawal is gated by status flags and amount checks and opens
 * activities directly; otherwise the withdraw tap navigates by URI and the bank tap opens a
 * different page.
 */
package com.sc.lazada.wallet.entry.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ViewUtils;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.wallet.autowithdraw.AutoWithDrawActivity;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.view.TransactionFilterView;
import com.sc.lazada.wallet.withdrawal.WithDrawalFirstActivity;

public class FinanceHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private TextView currencyTextView = null;
    private TextView balanceTextView = null;
    private TextView withdrawTextView = null;
    private TextView statusTextView = null;
    private TextView enableTextView = null;
    private TextView bankEditTextView = null;
    private TextView bankTailTextView = null;
    private TextView bankNameTextView = null;
    private TextView processingTextView = null;
    private TextView availableTextView = null;
    private TextView processingTipTextView = null;
    private Context context;
    private TransactionFilterView transactionFilterView;
    private LinearLayout balanceLayout;
    private ImageView autoTipImageView;

    /**
     * Looks up every child view once and registers this holder as their click handler; the three
     * smaller targets get their touch areas enlarged by 10 through ViewUtils.
     */
    public FinanceHeaderHolder(View itemView,Context context) {
        super(itemView);
        this.context = context;
        currencyTextView = (TextView) itemView.findViewById(WalletResource.id.currency);
        balanceTextView = (TextView) itemView.findViewById(WalletResource.id.balance);
        balanceLayout = (LinearLayout) itemView.findViewById(WalletResource.id.balance_processing);
        withdrawTextView = (TextView) itemView.findViewById(WalletResource.id.withdraw);
        statusTextView = (TextView) itemView.findViewById(WalletResource.id.auto_status);
        enableTextView = (TextView) itemView.findViewById(WalletResource.id.withdraw_setting);
        bankEditTextView = (TextView) itemView.findViewById(WalletResource.id.bank_setting);
        bankTailTextView = (TextView) itemView.findViewById(WalletResource.id.bank_tail);
        bankNameTextView = (TextView) itemView.findViewById(WalletResource.id.bank_name);
        processingTextView = (TextView) itemView.findViewById(WalletResource.id.processing_text);
        availableTextView = (TextView) itemView.findViewById(WalletResource.id.available_text);
        processingTipTextView = (TextView) itemView.findViewById(WalletResource.id.processing_tip);
        transactionFilterView = (TransactionFilterView) itemView.findViewById(WalletResource.id.transaction_filter);
        autoTipImageView = (ImageView) itemView.findViewById(WalletResource.id.auto_tip);
        withdrawTextView.setOnClickListener(this);
        enableTextView.setOnClickListener(this);
        bankEditTextView.setOnClickListener(this);
        processingTipTextView.setOnClickListener(this);
        autoTipImageView.setOnClickListener(this);
        ViewUtils.expandTouchArea(bankEditTextView,10);
        ViewUtils.expandTouchArea(autoTipImageView,10);
        ViewUtils.expandTouchArea(processingTipTextView,10);
    }
    /**
     * Set by bindView and read by onClick; null until the first bind.
     */
    private WalletEntryBean walletEntryBean;

    /**
     * The bean's bank card info must be non-null, since its getters are called without a check.
     */
    public void bindView(final WalletEntryBean _walletEntryBean){
        walletEntryBean = _walletEntryBean;
        currencyTextView.setText(context.getResources().getString(WalletResource.string.lazada_wallet_balance_params, walletEntryBean.getCurrency()));
        balanceTextView.setText(walletEntryBean.getBalance());
        // The same flag picks both the on/off text and its colour: qn_4caf50 for on and qn_f5a623
        // for off.
        statusTextView.setText(walletEntryBean.getIsAutoWithDraw() ? context.getResources().getString(WalletResource.string.lazada_wallet_on) : context.getResources().getString(WalletResource.string.lazada_wallet_off));
        statusTextView.setTextColor(walletEntryBean.getIsAutoWithDraw() ? context.getResources().getColor(WalletResource.color.qn_4caf50) : context.getResources().getColor(WalletResource.color.qn_f5a623));
        bankTailTextView.setText(walletEntryBean.getBankCardInfo().getShortBankTail());
        bankNameTextView.setText(walletEntryBean.getBankCardInfo().getBankName());
        processingTextView.setText(walletEntryBean.getProcessing());
        availableTextView.setText(walletEntryBean.getAvailable());
        if (ConfigManager2.getInstance().getAppConfig().isLazadaWallet()) {
            // Disabled when the frozen status is anything other than "enable" or the withdraw
            // status is not "enable"; a fresh bean with empty strings therefore disables the
            // button.
            if (walletEntryBean.getWithdrawFrozenStatus() || !walletEntryBean.getWithdrawStatus()) {
                withdrawTextView.setEnabled(false);
            } else {
                withdrawTextView.setEnabled(true);
            }
        } else {
            // Outside this wallet mode the button stays enabled and no status checks apply.
            withdrawTextView.setEnabled(true);
        }
        // The processing block is hidden when the amount is empty or parses to zero or less, e.g.
        // "0.00"; "12.50" shows it.
        if (StringUtils2.isEmpty(walletEntryBean.getProcessing()) || NumberUtil.parseDouble(walletEntryBean.getProcessing()) <= 0) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards straight to the filter view, so it only affects this holder; the adapter calls it
     * once at creation.
     */
    public void setFilterViewClickListener(TransactionFilterView.onFilterClickListener listener) {
        transactionFilterView.setOnFilterClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; each dialog branch casts context to Activity, so the holder
        // must be built with an Activity context.
        if(view.getId()==WalletResource.id.processing_tip){
            ToastUtil.showFormattedToast(context, WalletResource.string.lazada_wallet_amount_under_verification);

        }else if(view.getId() == WalletResource.id.auto_tip){
            ToastUtil.showFormattedToast(context, WalletResource.string.lazada_wallet_automatically_withdraw_all);
            UTTrackUtils.commitClick("Page_Wallet_Main", "autoWithdrawTip");
        }else if(view.getId() == WalletResource.id.withdraw){
            // Checks run in a fixed order and the first failing one shows its dialog: nothing
            // available, below the minimum, then no payouts left. For example, available "50" with
            // minimum "100" stops at the second check even if payouts remain.
            if (ConfigManager2.getInstance().getAppConfig().isLazadaWallet()) {
                if (NumberUtil.parseDouble(walletEntryBean.getAvailable()) <= 0) {
                    DialogUtil.showConfirmDialog((Activity) context, null, context.getResources().getString(WalletResource.string.lazada_wallet_no_amount_can_be_withdrawn),
                            context.getResources().getString(WalletResource.string.lazada_wallet_got_it), null);
                } else if (NumberUtil.parseDouble(walletEntryBean.getAvailable()) < NumberUtil.parseDouble(walletEntryBean.getMinAmount())) {
                    DialogUtil.showConfirmDialog((Activity) context, null, context.getResources().getString(WalletResource.string.lazada_wallet_balance_is_less_than_the_minimum_params, walletEntryBean.getMinAmount(), walletEntryBean.getCurrency()),
                            context.getResources().getString(WalletResource.string.lazada_wallet_got_it), null);
                } else if (walletEntryBean.getPayOutRemainCount() <= 0) {
                    DialogUtil.showConfirmDialog((Activity) context, null, context.getResources().getString(WalletResource.string.lazada_wallet_you_already_withdrawed_one_time_today),
                            context.getResources().getString(WalletResource.string.lazada_wallet_got_it), null);
                } else {
                    // All checks passed, so the whole bean goes to the withdrawal screen as a
                    // Serializable extra.
                    Intent intent = new Intent(context, WithDrawalFirstActivity.class);
                    intent.putExtra("extra_wallet", walletEntryBean);
                    context.startActivity(intent);
                }
            } else {
                Dragon.navigation(context, NavUri.get().scheme(KitConstants.getScheme())
                        .host(KitConstants.getHost()).path("/tw_wallet/withdrawal"))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .thenExtra()
                        .putSerializable("extra_wallet", walletEntryBean)
                        .start();
            }
            // Logged for both branches, after either navigation or a dialog.
            UTTrackUtils.commitClick("Page_Wallet_Main", "withdraw");
        }else if(view.getId() == WalletResource.id.withdraw_setting){
            // Users without a manual withdrawal on record get a dialog instead of the settings
            // screen; the click is tracked either way.
            if(!walletEntryBean.isHasManualWithdraw()){
                DialogUtil.showConfirmDialog((Activity)context, null, context.getResources().getString(WalletResource.string.lazada_wallet_sorry_new_users_need_to_manually_withdraw),
                    context.getResources().getString(WalletResource.string.lazada_wallet_got_it), null);

            }else{
                Intent intent = new Intent(context, AutoWithDrawActivity.class);
                intent.putExtra("extra_wallet", walletEntryBean);
                context.startActivity(intent);
            }
            UTTrackUtils.commitClick("Page_Wallet_Main", "autoWithdrawSetting");
        }else if(view.getId() == WalletResource.id.bank_setting){
            // Only this branch records a click event; the other just opens the card list page.
            if (ConfigManager2.getInstance().getAppConfig().isLazadaWallet()) {
                QapInstance.getInstance()
                        .openDefaultQapPage(context, "qap:///common-form-page.js?groupId=5");
                UTTrackUtils.commitClick("Page_Wallet_Main", "bankEdit");
            } else {
                QapInstance.getInstance().openDefaultQapPage(context, "qap:///bank-card-list.js");
            }
        }
    }
}
