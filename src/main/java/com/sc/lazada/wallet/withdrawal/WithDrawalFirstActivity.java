/*
 * First withdrawal step, where the user enters an amount. It takes a wallet bean from the
 * "extra_wallet" extra and finishes at once if there is none. It shows the bank card, the
 * available balance and labels in the bean's currency. An input filter limits decimals, and a text
 * watcher checks the amount against the minimum, available and maximum, shows errors, toggles Next
 * and shows the fee as amount times poundage. Each resume asks the presenter to reload, and a
 * successful result replaces the bean and rebinds the labels. Next passes a new bean with the
 * amount, the net amount and the fee to WithDrawalSecondActivity and closes this screen.
 */
package com.sc.lazada.wallet.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.core.device.InputUtil;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.text.DecimalFormat;

/**
 * description：提现第一步，输入金额
 */

public class WithDrawalFirstActivity extends MVPBaseActivity<WalletHomePresenter> implements View.OnClickListener, IView<WalletEntryBean> {
    private TextView CardNameTextView;
    private TextView BankNameTextView;
    private TextView BankSettingTextView;
    private TextView availableTextView;
    private TextView enterTextView;
    private LinearLayout editLayout;
    private TextView amountTitleTextView;
    private EditText amountEditView;
    private LinearLayout inputErrorLayout;
    private TextView inputErrorTextView;
    private TextView feeTitleTextView;
    private TextView feeTextView;
    private Button nextButton;

    private WithDrawalStepView withDrawalStepView;
    private WalletEntryBean walletEntryBean;

    /**
     * Last computed fee, updated on each delayed validation and recomputed again when Next is
     * pressed.
     */
    private double fee;
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 gives "12.5" and 12.0
     * gives "12". formatAmount pads the result back out.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Main-thread handler for the delayed validation updates. onDestroy clears it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_wallet_withdrawal_first);
        // In Vietnam amounts are whole numbers. The formatter is swapped before anything is
        // formatted.
        if (CountryConfig.isVietnam()) {
            df = new DecimalFormat("#");
        }
        initHeaderBean();
        // Without a bean there is nothing to bind, so the activity closes before initView runs.
        if (walletEntryBean == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    protected WalletHomePresenter createPresenter() {
        return new WalletHomePresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from the bank settings page. A successful
        // load comes back through showSuccessPage.
        mPresenter.loadHomepage(false);
        UTTrackUtils.pageAppear2(this, "Page_Withdraw_step1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, WalletTrackingKeys.SPM_WITHDRAW_STEP1, null);
    }

    @Override
    public void showSuccessPage(WalletEntryBean entryBean) {
        // A null result is ignored, and the bean from the intent or an earlier load stays in use.
        if (entryBean != null) {
            this.walletEntryBean = entryBean;
            bindView();
        }
    }

    @Override
    public void showErrorPage(Throwable throwable) {

    }

    private void initHeaderBean() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            walletEntryBean = (WalletEntryBean) extras.get("extra_wallet");
        }
    }

    private void initView() {
        withDrawalStepView = findViewById(R.id.step_view);
        withDrawalStepView.setCurrentStep(1);

        CardNameTextView = findViewById(R.id.card_name);
        BankNameTextView = findViewById(R.id.bank_name);
        BankSettingTextView = findViewById(R.id.bank_setting);

        availableTextView = findViewById(R.id.available_text);

        enterTextView = findViewById(R.id.amount_enter_text);
        editLayout = findViewById(R.id.amount_edit_layout);
        amountTitleTextView = findViewById(R.id.amount_title);
        amountEditView = findViewById(R.id.amount_edit);
        inputErrorLayout = findViewById(R.id.input_error);
        inputErrorTextView = findViewById(R.id.input_error_text);

        feeTitleTextView = findViewById(R.id.amount_fee_title);
        feeTextView = findViewById(R.id.amount_fee);

        nextButton = findViewById(R.id.next);

        BankSettingTextView.setOnClickListener(this);
        enterTextView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        availableTextView.setOnClickListener(this);
        // bindView needs both the views found above and the bean, so it runs only after both are
        // set.
        bindView();

        InputUtil.setupEditText(amountEditView);
        amountEditView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // An empty source means a deletion. Returning null accepts the change as it is.
                if ("".equals(source.toString())) {
                    return null;
                }
                // A typed dot is rejected in Vietnam. It becomes "0." in an empty field, and it is
                // dropped if the text outside the replaced range already has a dot.
                if (".".equals(source.toString())) {
                    // 越南提现不能输入小数
                    if (CountryConfig.isVietnam()) {
                        return "";
                    } else if (dest.length() == 0) {
                        return "0.";
                    } else if ((dest.subSequence(0, dstart).toString()
                            + dest.subSequence(dend, dest.length())).contains(".")) {
                        return "";
                    }
                }

                // Looks at the text before the change. If it already has two or more decimals,
                // input is accepted only inside the integer part. With "12.34", dstart 2 is
                // accepted, while dstart 3 or later gives 2 < dstart and is rejected.
                String dValue = dest.toString();
                String[] splitArray = dValue.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    int diff = dotValue.length() - 2;
                    if (diff >= 0) {
                        String strValue = splitArray[0];
                        return strValue.length() < dstart ? "" : null;
                    }
                }
                return null;
            }
        }});

        amountEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String data = s.toString();
                final double d = NumberUtil.parseDouble(data);
                // isGreater is true when the amount is below the minimum.
                boolean isGreater = d < NumberUtil.parseDouble(walletEntryBean.getMinAmount());
                // The amount is over the limit when it exceeds either the available balance or the
                // maximum.
                final boolean isOverAmount = d > NumberUtil.parseDouble(walletEntryBean.getAvailable())
                        || d > NumberUtil.parseDouble(walletEntryBean.getMaxAmount());
                final boolean finalIsGreater = isGreater;
                // The UI update runs 100 ms later using values captured now. Each keystroke posts
                // its own runnable with the same delay, so they run in order and the last one
                // leaves the final state.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Over-limit is checked first, so its message wins over the minimum
                        // message.
                        if (isOverAmount) {
                            // 超过最大额度
                            inputErrorLayout.setVisibility(View.VISIBLE);
                            inputErrorTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_amount_exceed_maximum_limit));
                            amountEditView.setTextColor(getResources().getColor(R.color.qn_ff7e0a));
                            availableTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tip_red, 0);
                        } else if (finalIsGreater) {
                            // 低于最低额度
                            inputErrorLayout.setVisibility(View.VISIBLE);
                            inputErrorTextView.setText(getResources().getString(R.string.lazada_wallet_the_minimum_withdrawal_amount_is_params,
                                    walletEntryBean.getMinAmount(), walletEntryBean.getCurrency()));
                            amountEditView.setTextColor(getResources().getColor(R.color.qn_ff7e0a));
                            availableTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tip_red, 0);
                        } else {
                            inputErrorLayout.setVisibility(View.GONE);
                            amountEditView.setTextColor(getResources().getColor(R.color.qn_202020));
                            availableTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tip, 0);
                        }
                        // With text present, Next is enabled only when the amount is within
                        // limits. For example, 100 with a poundage of 0.01 gives a fee of 1, which
                        // shows as "1.00" outside Vietnam.
                        if (StringUtils2.isNotEmpty(data)) {
                            nextButton.setEnabled(!(isOverAmount || finalIsGreater));
                            double poundage = NumberUtil.parseDouble(walletEntryBean.getPoundage());
                            fee = d * poundage;
                            feeTextView.setText(formatAmount(df.format(fee)));
                            feeTextView.setTextColor(getResources().getColor(R.color.qn_ff7e0a));
                        } else {
                            // An empty field disables Next and shows a zero fee in the country's
                            // format.
                            nextButton.setEnabled(false);
                            if (CountryConfig.isVietnam()) {
                                feeTextView.setText("0");
                            } else {
                                feeTextView.setText("0.00");
                            }
                            feeTextView.setTextColor(getResources().getColor(R.color.qn_c6c9cb));
                        }
                    }
                }, 100);

            }
        });

    }

    private void bindView() {
        // Reads the bank card info without a null check, so the bean must carry it.
        CardNameTextView.setText(walletEntryBean.getBankCardInfo().getShortBankTail() + " " + walletEntryBean.getBankCardInfo().getBankcardOwnerName());
        BankNameTextView.setText(walletEntryBean.getBankCardInfo().getBankName());
        availableTextView.setText(getResources().getString(R.string.lazada_wallet_available_balance_params,
                walletEntryBean.getCurrency(), walletEntryBean.getAvailable()));
        enterTextView.setText(getResources().getString(R.string.lazada_wallet_enter_withdraw_amount_params, walletEntryBean.getCurrency()));
        amountTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_amount_params, walletEntryBean.getCurrency()));
        feeTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_fees_params, walletEntryBean.getCurrency()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bank_setting) {
            QapInstance.getInstance().openDefaultQapPage(this, "qap:///common-form-page.js?groupId=5");
            UTTrackUtils.commitClick("Page_Withdraw_step1", "bankEdit");
        } else if (v.getId() == R.id.amount_enter_text) {
            // Swaps the tap-to-enter label for the edit field and focuses it.
            enterTextView.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            amountEditView.requestFocus();
        } else if (v.getId() == R.id.next) {
            // The fee is recomputed from the current text rather than taken from the field. For
            // example, 250 with a poundage of 0.02 gives balance "250.00", available "245.00" and
            // poundage "5.00". Only currency, the three amounts, phone and nation code are passed
            // on.
            Intent intent = new Intent(this, WithDrawalSecondActivity.class);
            WalletEntryBean bean = new WalletEntryBean();
            bean.setCurrency(walletEntryBean.getCurrency());
            double balance = NumberUtil.parseDouble(amountEditView.getText().toString());
            fee = balance * NumberUtil.parseDouble(walletEntryBean.getPoundage());
            bean.setBalance(formatAmount(df.format(balance)));
            bean.setAvailable(formatAmount(df.format(balance - fee)));
            bean.setPoundage(formatAmount(df.format(fee)));
            bean.setPhone(walletEntryBean.getPhone());
            bean.setNationCode(walletEntryBean.getNationCode());
            intent.putExtra("extra_wallet", bean);
            startActivity(intent);
            // Closing here means going back from the second step does not return to this screen.
            finish();
        } else if (v.getId() == R.id.available_text) {
            ToastUtil.showTextAlert(this,
                    getResources().getString(R.string.lazada_wallet_tip_withdrawal_only_once_a_day_params,
                            walletEntryBean.getCurrency(), walletEntryBean.getMinAmount(),
                            walletEntryBean.getMaxAmount(), walletEntryBean.getCurrency()));
            UTTrackUtils.commitClick("Page_Withdraw_step1", "withdrawTip");
        }
    }

    /**
     * Outside Vietnam, pads to two decimals: "12" becomes "12.00", "12.5" becomes "12.50", and
     * "12.34" stays as it is. Null and Vietnamese amounts are returned unchanged.
     */
    private String formatAmount(String amount) {
        if (CountryConfig.isVietnam()) {
            return amount;
        }
        if (amount != null) {
            int index = amount.indexOf(".");
            if (index < 0) {
                return amount + ".00";
            } else if (index == amount.length() - 2) {
                return amount + "0";
            } else {
                return amount;
            }
        }
        return amount;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending validation runnables so they do not update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
