/*
 * First step of a withdrawal: the user picks a bank card and types an amount, and the screen
 * fetches the handling fee before Next leads on. The wallet bean from the intent supplies the
 * currency and available balance. The presenter reloads the bean on every resume and replaces it.
 * Each amount edit is checked against the available balance. After a 50 ms delay, the edit either
 * shows the over-limit error or requests the fee for the chosen card, and feeRequestId makes only
 * the newest reply count. Next passes the amount, fee and net amount, all formatted, to the second
 * step and closes this one.
 */
package com.sc.lazada.taiwan.wallet.withdrawal;

import com.sc.lazada.net.MtopHttpClient;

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

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.core.device.InputUtil;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.taiwan.wallet.bankmanage.BankManageActivity;
import com.sc.lazada.taiwan.wallet.network.WalletInfoPresenter;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.WalletTrackingKeys;
import com.sc.lazada.wallet.entry.model.CardInfo;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.entry.presenter.WalletHomePresenter;
import com.sc.lazada.wallet.view.WithDrawalStepView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TwWithDrawalFirstActivity extends MVPBaseActivity<WalletHomePresenter>
		implements View.OnClickListener, IView<WalletEntryBean> {
	private EditText amountEditView;
	private Button nextButton;
    private LinearLayout inputErrorLayout;
	private TextView BankNameTextView;
	private TextView CardNameTextView;
	private TextView BankSettingTextView;
	private TextView enterTextView;
	private TextView amountTitleTextView;
	private TextView feeTitleTextView;
	private TextView feeTextView;
	private LinearLayout editLayout;
	private TextView inputErrorTextView;
	private TextView availableTextView;
	private WithDrawalStepView withDrawalStepView;
	private View layoutBankSetting;
	private View layoutBankInfo;

	private CardInfo bankItem;
	private WalletEntryBean walletEntryBean;

	/**
	 * Two-decimal pattern without trailing zeros, so 15.5 formats as "15.5" and formatAmount pads
	 * it. onCreate replaces it with a whole-number pattern for Vietnam.
	 */
	private DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Main-thread handler that runs the delayed amount updates; onDestroy clears it.
	 */
	private Handler handler = new Handler();
	/**
	 * Last fee received, in currency units (the reply's cents divided by 100), which Next uses to
	 * compute the net amount. It keeps its last value until a newer reply is applied.
	 */
	private double fee;
	/**
	 * Incremented on every amount state update, so only the latest fee reply is applied.
	 */
	private int feeRequestId;
	/**
	 * Request code for the bank list screen, matched again in onActivityResult.
	 */
	private static int REQ_BANK_LIST;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTranslucent();
		setContentView(R.layout.activity_wallet_withdrawal_first);
		if (CountryConfig.isVietnam()) {
			df = new DecimalFormat("#");
		}
		initHeaderBean();
		// bindView and the text watcher both read the bean, so the screen finishes at once without
		// it.
		if(null == walletEntryBean){
			finish();
			return;
		}
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == REQ_BANK_LIST){
			layoutBankSetting.setVisibility(View.GONE);
			layoutBankInfo.setVisibility(View.VISIBLE);

			// The bank screen returns the chosen card as a serializable extra. Its cardToken goes
			// into every fee request and on to step two.
			bankItem = (CardInfo) data.getSerializableExtra("bankcardInfo");
			CardNameTextView.setText(bankItem.maskedCardNo);
			BankNameTextView.setText(bankItem.cardIssuer);
			// The fee depends on the card, so it is fetched again for the current amount.
			nextButton.setEnabled(false);
			// Setting the same text fires afterTextChanged, which starts a fee request with the
			// new card. The selection call then moves the cursor back to the end.
			amountEditView.setText(amountEditView.getText().toString());
			amountEditView.setSelection(amountEditView.getText().length());
		}
	}

	@Override
	protected WalletHomePresenter createPresenter() {
		return new WalletInfoPresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads wallet data on every resume; the reply arrives in showSuccessPage and refreshes
		// the labels.
		mPresenter.loadHomepage(false);
		UTTrackUtils.pageAppear2(this,"Page_Withdraw_step1");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UTTrackUtils.pageDisappearWithProperties(this,WalletTrackingKeys.SPM_WITHDRAW_STEP1,null);
	}

	private void initHeaderBean() {
		// With no extras or no bean, walletEntryBean stays null and onCreate finishes the
		// activity.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			walletEntryBean = (WalletEntryBean) bundle.get("extra_wallet");
		}
	}

	private void initView() {
		withDrawalStepView = (WithDrawalStepView) findViewById(R.id.step_view);
		withDrawalStepView.setCurrentStep(1);
		CardNameTextView = (TextView) findViewById(R.id.card_name);
		BankNameTextView = (TextView) findViewById(R.id.bank_name);
		BankSettingTextView = (TextView) findViewById(R.id.bank_setting);
		availableTextView = (TextView) findViewById(R.id.available_text);
		enterTextView = (TextView) findViewById(R.id.amount_enter_text);
		editLayout = (LinearLayout) findViewById(R.id.amount_edit_layout);
		amountTitleTextView = (TextView) findViewById(R.id.amount_title);
		amountEditView = (EditText) findViewById(R.id.amount_edit);
		inputErrorLayout = (LinearLayout) findViewById(R.id.input_error);
		inputErrorTextView = (TextView) findViewById(R.id.input_error_text);
		feeTitleTextView = (TextView) findViewById(R.id.amount_fee_title);
		feeTextView = (TextView) findViewById(R.id.amount_fee);
		nextButton = (Button) findViewById(R.id.next);

		layoutBankSetting = findViewById(R.id.layout_bank_setting);
		layoutBankInfo = findViewById(R.id.layout_bank_info);

		layoutBankSetting.setOnClickListener(this);
		BankSettingTextView.setOnClickListener(this);
		enterTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		availableTextView.setOnClickListener(this);
		bindView();

		InputUtil.setup(amountEditView);

		// Limits the amount input to at most two decimal places
		amountEditView.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if ("".equals(source.toString())) {
					return null;
				} else if (".".equals(source.toString())) {
					if (CountryConfig.isVietnam()) {
						return "";
					} else if (dest.length() == 0) {
						return "0.";
					} else if ((dest.subSequence(0, dstart).toString()
							+ dest.subSequence(dend, dest.length())).contains(".")) {
						return "";
					}
				}
				// Once dest already has two decimals, any insertion after the integer part is
				// refused. For dest "12.34", dstart 2 (before the dot) is allowed, while dstart 3
				// or later is dropped.
				String temAmount = dest.toString();
				String demArr[] = temAmount.split("\\.");
				if (demArr.length > 1) {
					if (demArr[1].length() >= 2 && demArr[0].length() < dstart) {
						return "";
					}
				}
				return null;
			}
		} });
		amountEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only warns; the field keeps focus even when no card is chosen.
				if (hasFocus) {
					if (null == bankItem) {
						ToastUtil.showTextMessage(TwWithDrawalFirstActivity.this, "請先選擇銀行卡");
						return;
					}
				}
			}
		});

		amountEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Without a card no fee can be requested, so an edit only warns and leaves the
				// button state as it was.
				if (null == bankItem) {
					ToastUtil.showTextMessage(TwWithDrawalFirstActivity.this, "請先選擇銀行卡");
					return;
				}
				String text = s.toString();
				double enteredAmount = NumberUtil.parseDouble(text);
				double maxValue = NumberUtil.parseDouble(walletEntryBean.getAvailable());
				// isValid is true when the amount is above the available balance. For example, 120
				// against "100" gives true and the limit error.
				boolean isValid = enteredAmount > maxValue;
				// Update the amount state after a short delay
				handler.postDelayed(() -> updateAmountState(isValid, text, enteredAmount), 50);
			}

			private void updateAmountState(boolean isValid, String text, double enteredAmount) {
				// Each update takes a new id before branching, so even an over-limit or blank
				// update makes any earlier fee reply stale.
				final int requestId = ++feeRequestId;
				if (isValid) {
					inputErrorLayout.setVisibility(View.VISIBLE);
					inputErrorTextView.setText(getResources()
							.getString(R.string.lazada_wallet_withdrawal_amount_exceed_maximum_limit));
					amountEditView.setTextColor(getResources().getColor(R.color.qn_ff7e0a));
					availableTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tip_red, 0);
					nextButton.setEnabled(false);
				} else {
					inputErrorLayout.setVisibility(View.GONE);
					amountEditView.setTextColor(getResources().getColor(R.color.qn_202020));
					availableTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_tip, 0);
					if (StringUtils2.isNotBlank(text)) {
						Map<String, String> params = new HashMap<>(2);
						// amount in cents
						params.put("transferAmount", String.valueOf(Math.round(enteredAmount * 100)));
						params.put("bankCardToken", bankItem.cardToken);
						// Both callbacks drop a reply whose requestId is no longer the latest, so
						// a slow reply for older text cannot overwrite the fee.
						MtopHttpClient.requestPostOrCache("mtop.global.merchant.app.handlingfee.get", params,false,new AbsMtopListener() {
							@Override
							public void onResponseSuccess(String retCode, String retMsg, JSONObject model) {
								if (requestId != feeRequestId) {
									return;
								}
								JSONObject dataObj = model.optJSONObject("model");
								if (null != dataObj) {
									// The server gives the fee in cents, so cent 1500 becomes fee
									// 15.0, formatted "15" and padded to "15.00". Next is enabled
									// only after a reply that carries a model object.
									fee = dataObj.optDouble("cent") / 100;
									feeTextView.setText(formatAmount(df.format(fee)));
									feeTextView.setTextColor(getResources().getColor(R.color.qn_ff7e0a));
									nextButton.setEnabled(true);
								}
							}

							@Override
							public void onResponseError(String retCode, String retMsg, JSONObject model) {
								if (requestId != feeRequestId) {
									return;
								}
								// A failed fee lookup shows the server message and blocks Next.
								ToastUtil.showTextMessage(TwWithDrawalFirstActivity.this, retMsg);
								nextButton.setEnabled(false);
							}
						});
					} else {
						// Blank input sends no request and shows a grey zero fee in the country's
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
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	private void bindView() {
		// Fills the balance and currency labels from walletEntryBean; it runs at start and after
		// each reload.
		availableTextView.setText(getResources().getString(R.string.lazada_wallet_available_balance_params,
				walletEntryBean.getCurrency(), walletEntryBean.getAvailable()));
		enterTextView.setText(getResources().getString(R.string.lazada_wallet_enter_withdraw_amount_params,
				walletEntryBean.getCurrency()));
		amountTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_amount_params,
				walletEntryBean.getCurrency()));
		feeTitleTextView.setText(getResources().getString(R.string.lazada_wallet_withdrawal_fees_params,
				walletEntryBean.getCurrency()));
	}

	@Override
	public void onClick(View view) {
		// Tapping the prompt swaps it for the edit field and focuses it, which fires the card
		// check in the focus listener.
		if (view.getId() == R.id.amount_enter_text) {
			enterTextView.setVisibility(View.GONE);
			editLayout.setVisibility(View.VISIBLE);
			amountEditView.requestFocus();
		} else if (view.getId() == R.id.next) {
			if(null == bankItem){
				ToastUtil.showTextMessage(TwWithDrawalFirstActivity.this, "請選擇銀行卡");
				return;
			}
			// The typed text is parsed again here, and a zero amount is refused before moving on.
			double enterFloat = NumberUtil.parseDouble(amountEditView.getText().toString());
			if (enterFloat == 0){
				ToastUtil.showTextMessage(TwWithDrawalFirstActivity.this, "提現金額不能為零");
				return;
			}
			Intent intent = new Intent(this, TwWithDrawalSecondActivity.class);
			WalletEntryBean bean = new WalletEntryBean();
			bean.setCurrency(walletEntryBean.getCurrency());
			bean.setBankItem(bankItem);
			// Amounts go on as formatted strings: 100 entered with fee 15 gives balance "100.00",
			// available "85.00" and poundage "15.00". Step two parses the balance back into cents.
			bean.setBalance(formatAmount(df.format(enterFloat)));
			bean.setAvailable(formatAmount(df.format(enterFloat - fee)));
			bean.setPoundage(formatAmount(df.format(fee)));
			bean.setPhone(walletEntryBean.getPhone());
			bean.setNationCode(walletEntryBean.getNationCode());
			intent.putExtra("extra_wallet", bean);
			startActivity(intent);
			// Step one closes once step two starts.
			finish();
		} else if (view.getId() == R.id.available_text) {
				// The tip fills the currency, minimum and maximum amounts from the current bean
				// into the resource text.
				ToastUtil.showTextAlert(this,
						getResources().getString(R.string.lazada_wallet_tip_withdrawal_only_once_a_day_params,
								walletEntryBean.getCurrency(),
								walletEntryBean.getMinAmount(),
								walletEntryBean.getMaxAmount(),
								walletEntryBean.getCurrency()
								));
			UTTrackUtils.commitClick("Page_Withdraw_step1","withdrawTip");
		} else if (view.getId() == R.id.bank_setting || view.getId() == R.id.layout_bank_setting) {
			Intent intent = new Intent(this, BankManageActivity.class);
			// The chosen card comes back through onActivityResult, which matches this request
			// code.
			startActivityForResult(intent, REQ_BANK_LIST);

			UTTrackUtils.commitClick("Page_Withdraw_step1","bankEdit");
		}
	}

	/**
	 * Pads non-Vietnam amounts to two decimals: "15" becomes "15.00", "15.5" becomes "15.50", and
	 * "15.25" is unchanged. Vietnam amounts and null pass through unchanged.
	 */
	private String formatAmount(String amount) {
		if (CountryConfig.isVietnam()) {
			return amount;
		}
		if (amount != null) {
			int index = amount.indexOf(".");
			if (index < 0) {
				return amount + ".00";
			}
			if (index == (amount.length() - 2)) {
				return amount + "0";
			}
		}
		return amount;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending delayed amount updates so none of them touch views after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void showSuccessPage(WalletEntryBean entity) {
		if (entity != null) {
			this.walletEntryBean = entity;
			bindView();
		}
	}

	@Override
	public void showErrorPage(Throwable t) {
	}
}
