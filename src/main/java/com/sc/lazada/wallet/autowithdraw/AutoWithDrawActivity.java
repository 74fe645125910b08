/*
 * Lets the user switch automatic withdrawal on or off for the wallet's bank card. It needs a
 * WalletEntryBean under "extra_wallet" in the intent, fills the card fields and switch from it,
 * then fetches page details through GetAutoWithDrawPresenter to overwrite the card fields and fill
 * amount and frequency. Switch taps are caught by the mask listener: turning off asks for
 * confirmation, and turning on requires a past manual withdrawal plus a verification dialog. Both
 * paths send the change through SetAutoWithDrawPresenter, whose view is this activity, so the
 * result arrives in showSuccessPage or showErrorPage.
 */
package com.sc.lazada.wallet.autowithdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTracker;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.wallet.VerificationDialog;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;

import java.util.HashMap;

public class AutoWithDrawActivity extends MVPBaseActivity<SetAutoWithDrawPresenter> implements IView<Boolean> {


    private TextView CardNameTextView;

    private TextView BankNameTextView;

    private TextView timeTextView;

    private TextView amountTextView;

    private SwitchMenuLayout switchMenuLayout;

    private VerificationDialog verificationDialog;

    private WalletEntryBean walletEntryBean;

    /**
     * Taken from the entry bean; false blocks turning auto-withdrawal on.
     */
    private boolean isHasManualWithdraw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(WalletResource.layout.activity_wallet_autowithdrawal);
        initHeaderBean();
        // initView dereferences walletEntryBean, so a missing or absent extra closes the screen
        // before any view setup.
        if (walletEntryBean == null) {
            finish();
            return;
        }
        initView();
        refreshData();
    }

    /**
     * Kept as a field so the anonymous view stays reachable while the fetch is in flight.
     */
    private IView<AutoWithDrawInfo> infoView;

    private void refreshData() {
        GetAutoWithDrawPresenter presenter = new GetAutoWithDrawPresenter();
        // The presenter holds its view weakly: the activity keeps this one until the reply comes.
        presenter.attachView(infoView = new IView<AutoWithDrawInfo>() {
            @Override
            public void showSuccessPage(AutoWithDrawInfo data) {
                bindView(data);
            }

            @Override
            public void showErrorPage(Throwable t) {
                // ignore exceptions when fetch data
            }
        });
        presenter.fetch(null);
    }

    private void initHeaderBean() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            walletEntryBean = (WalletEntryBean) bundle.get("extra_wallet");
            if (walletEntryBean != null) {
                isHasManualWithdraw = walletEntryBean.isHasManualWithdraw();
            }
        }
    }

    private void initView() {
        CardNameTextView = (TextView) findViewById(WalletResource.id.card_name);
        BankNameTextView = (TextView) findViewById(WalletResource.id.bank_name);
        switchMenuLayout = (SwitchMenuLayout) findViewById(WalletResource.id.menu_auto);
        amountTextView = (TextView) findViewById(WalletResource.id.amount_fee);
        timeTextView = (TextView) findViewById(WalletResource.id.withdraw_time);
        switchMenuLayout.setTitle(getResources().getString(WalletResource.string.lazada_wallet_auto_withdrawal));
        // The switch cannot toggle itself; its checked state changes only in showSuccessPage after
        // the server accepts the change.
        switchMenuLayout.setSwitchButtonClickable(false);
        switchMenuLayout.setMaskOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means auto-withdrawal is currently on, so this tap is a request to turn
                // it off.
                if (switchMenuLayout.isChecked()) {
                    DialogUtil.showPopupConfirmDialog(AutoWithDrawActivity.this,
                            getResources().getString(WalletResource.string.lazada_wallet_turn_off_auto_withdrawal),
                            getResources().getString(WalletResource.string.lazada_wallet_are_you_sure_you_want_to_turn_off_withdrawal),
                            getResources().getString(WalletResource.string.lazada_wallet_confirm),
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Turning off sends no verification data; the three nulls go
                                    // into the parameter map as null values.
                                    turnOnAutoWithdrawal(null, null, null, false);
                                }
                            });
                } else {
                    if (!isHasManualWithdraw) {
                        DialogUtil.showConfirmDialog(AutoWithDrawActivity.this,
                                null,
                                getResources().getString(WalletResource.string.lazada_wallet_sorry_new_users_need_to_manually_withdraw),
                                getResources().getString(WalletResource.string.lazada_wallet_got_it),
                                null);
                        // Returning here also skips the click tracking below.
                        return;
                    }
                    // The dialog is built once and reused on later taps, keeping its listener that
                    // requests turning on with the entered phone data.
                    if (verificationDialog == null) {
                        verificationDialog = new VerificationDialog(walletEntryBean);
                        verificationDialog.setBizCode("auto_withdraw");
                        verificationDialog.setOnConfirmClickListener(new VerificationDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(String countryCode,
                                                String mobilePhone,
                                                String verificationCode,
                                                Dialog dialog) {
                                turnOnAutoWithdrawal(countryCode, mobilePhone, verificationCode, true);
                            }
                        });
                    }
                    verificationDialog.show(AutoWithDrawActivity.this);
                }
                // Logged for both the off and on paths, but not for the new-user early return.
                UTTracker.commitClick("Page_Wallet_Autowithdraw", "switch");
            }
        });
        // Initial text from the entry bean; bindView replaces it once the page fetch succeeds.
        CardNameTextView.setText(walletEntryBean.getBankCardInfo().getShortBankTail() + " " + walletEntryBean.getBankCardInfo().getBankcardOwnerName());
        BankNameTextView.setText(walletEntryBean.getBankCardInfo().getBankName());
        switchMenuLayout.setChecked(walletEntryBean.getIsAutoWithDraw());
    }

    private void bindView(AutoWithDrawInfo info) {
        if (info == null) {
            return;
        }
        // Assumes a non-null bank card object whenever the info itself is non-null.
        CardNameTextView.setText(info.getBankCardDO().getShortBankTail() + " " + info.getBankCardDO().getBankcardOwnerName());
        BankNameTextView.setText(info.getBankCardDO().getBankName());
        // Amount and frequency are shown exactly as the server sends them.
        amountTextView.setText(info.getWithdrawAmount());
        timeTextView.setText(info.getWithdrawFrequency());
    }

    /**
     * Despite the name, isAuto picks the direction: true from the verification dialog turns it on,
     * false from the confirm dialog turns it off.
     */
    private void turnOnAutoWithdrawal(String countryCode, String mobilePhone, String verificationCode, boolean isAuto) {
        showProgress();
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("autoWithdrawOn", String.valueOf(isAuto));
        parameter.put("captchaCode", verificationCode);
        parameter.put("nationCode", countryCode);
        parameter.put("phone", mobilePhone);
        // The reply comes back to this activity through showSuccessPage or showErrorPage, which
        // hide the progress shown above.
        mPresenter.fetch(parameter);
    }

    @Override
    protected SetAutoWithDrawPresenter createPresenter() {
        return new SetAutoWithDrawPresenter();
    }

    @Override
    public void showSuccessPage(Boolean data) {
        hideProgress();
        if (verificationDialog != null) {
            verificationDialog.dismiss();
        }
        // The switch is flipped from its current state; the Boolean payload is not read. For
        // example, on before the request means off after success, with no toast.
        switchMenuLayout.setChecked(!switchMenuLayout.isChecked());
        if (switchMenuLayout.isChecked()) {
            ToastUtil.showTextAlert(this, getResources().getString(WalletResource.string.lazada_wallet_congratulations_turned_on_the_auto_withdrawal));
        }
    }

    @Override
    public void showErrorPage(Throwable t) {
        hideProgress();
        if (t instanceof MtopResponseErrorException) {
            // For this code the dialog stays open and shows the message through showCodeError, so
            // the user can enter the code again.
            if ("LSMS_USER_E0002".equals(((MtopResponseErrorException) t).getCode())) {
                if (verificationDialog != null) {
                    verificationDialog.showCodeError(this, t.getMessage());
                }
                return;
            }
            ToastUtil.showTextAlert(this, t.getMessage());
        }

        // Reached for other Mtop errors after the toast, and for non-Mtop errors with no message
        // shown.
        if (verificationDialog != null) {
            verificationDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still open when the activity goes away.
        if (verificationDialog != null) {
            verificationDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        UTTracker.pageAppear2(this, "Page_Wallet_Autowithdraw");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTracker.pageDisappearWithProperties(this, WalletTrackingKeys.SPM_AUTO_WITHDRAW, null);
    }

}
