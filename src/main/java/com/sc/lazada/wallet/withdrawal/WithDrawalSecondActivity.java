/*
 * Shows the second step of a withdrawal and submits it. The wallet entry comes from the intent
 * extras, and its currency, balance, available amount and fee fill the confirmation screen.
 * Tapping next opens a verification dialog. When the user confirms it, the nation code, phone and
 * captcha go with the balance to WithdrawPresenter. The result comes back through showSuccessPage
 * or showErrorPage. Both of these open WithdrawResultActivity and finish, except for server code
 * LSMS_USER_E0002, which keeps the user in the dialog to retry.
 */
package com.sc.lazada.wallet.withdrawal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.VerificationDialog;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.util.HashMap;

public class WithDrawalSecondActivity extends MVPBaseActivity<WithdrawPresenter> implements View.OnClickListener, IView<Boolean> {

    /**
     * Filled from the "extra_wallet" extra. initView and withdraw dereference it without checks,
     * which is only sound because onCreate finishes when it is null.
     */
    protected WalletEntryBean walletEntryBean;

    private TextView amountTitleTextView, amountTextView;
    private TextView actualAmountTitleTextView, actualAmountTextView;
    private TextView feeTitleTextView, feeTextView;
    private Button nextButton;

    private WithDrawalStepView withDrawalStepView;

    private VerificationDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_wallet_withdrawal_second);
        initHeaderBean();
        // With no wallet entry there is nothing to show or send. The activity closes before
        // initView, which would otherwise throw on the null bean.
        if (walletEntryBean == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    private void initHeaderBean() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            walletEntryBean = (WalletEntryBean) bundle.get("extra_wallet");
        }
    }

    private void initView() {
        withDrawalStepView = (WithDrawalStepView) findViewById(R.id.step_view);
        // This screen is step 2 of the indicator; WithdrawResultActivity shows step 3.
        withDrawalStepView.setCurrentStep(2);
        amountTitleTextView = (TextView) findViewById(R.id.amount_title);
        amountTextView = (TextView) findViewById(R.id.amount_text);
        actualAmountTitleTextView = (TextView) findViewById(R.id.actual_amount_title);
        actualAmountTextView = (TextView) findViewById(R.id.actual_amount_text);
        feeTitleTextView = (TextView) findViewById(R.id.amount_fee_title);
        feeTextView = (TextView) findViewById(R.id.amount_fee);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        amountTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_amount_params, walletEntryBean.getCurrency()));
        actualAmountTitleTextView.setText(getResources().getString(R.string.lazada_wallet_actual_amount_params, walletEntryBean.getCurrency()));
        feeTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_fees_params, walletEntryBean.getCurrency()));
        // Balance goes under the withdrawal-amount title, available under the actual-amount title
        // and poundage under the fee title, each shown as the string the bean returns.
        amountTextView.setText(walletEntryBean.getBalance());
        actualAmountTextView.setText(walletEntryBean.getAvailable());
        feeTextView.setText(walletEntryBean.getPoundage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // The dialog is built once, on the first tap. Later taps show the same instance again
            // instead of creating another.
            if (dialog == null) {
                dialog = new VerificationDialog(walletEntryBean);
                dialog.setBizCode("manual_withdraw");
                dialog.setOnConfirmClickListener(new VerificationDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(String nationCode, String phone, String code, Dialog dialog) {
                        // Progress stays up until one of the two result callbacks hides it.
                        showProgress();
                        withdraw(nationCode, phone, code);
                    }
                });
            }
            dialog.show(this);
        }

    }

    private void withdraw(String nationCode, String phone, String code) {
        HashMap<String, String> params = new HashMap<>(4);
        // The amount sent is the amount the seller entered (balance); the server takes the fee
        // from it.
        params.put("withdrawAmount", walletEntryBean.getBalance());
        params.put("captchaCode", code);
        params.put("nationCode", nationCode);
        params.put("phone", phone);
        // The outcome is handled by showSuccessPage and showErrorPage, the IView callbacks this
        // activity implements.
        mPresenter.fetch(params);
    }

    @Override
    public void showSuccessPage(Boolean data) {
        hideProgress();
        if (dialog != null) {
            dialog.dismiss();
        }

        Intent intent = new Intent(this, WithdrawResultActivity.class);
        // The result screen reads this flag with a default of false, so only this path shows
        // success.
        intent.putExtra("extra_result", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorPage(Throwable e) {
        hideProgress();
        Intent intent = new Intent(this, WithdrawResultActivity.class);
        // Only Mtop response errors carry a server code. Any other throwable skips this block and
        // reaches the result page with no message, where the generic system-error text is used.
        if (e instanceof MtopResponseErrorException) {
            String code = ((MtopResponseErrorException) e).getCode();
            // A rejected verification code does not leave the page. The dialog shows the error and
            // the early return skips finish, so the user can enter the code again.
            if ("LSMS_USER_E0002".equals(code)) {
                if (dialog != null) {
                    dialog.showCodeError(this, e.getMessage());
                }
                return;
            } else {
                // Any other server code passes its message through to the failure screen.
                intent.putExtra("extra_error_msg", e.getMessage());
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        intent.putExtra("extra_result", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also covers the success and failure paths, since both call finish.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page appear and disappear tracking pairs with onPause, using the step-2 page name and
        // SPM key.
        UTTrackUtils.pageAppear2(this, "Page_Withdraw_step2");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, WalletTrackingKeys.SPM_WITHDRAW_STEP2, null);
    }
}
