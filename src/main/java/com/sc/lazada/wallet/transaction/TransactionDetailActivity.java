/*
 * Shows the detail of one wallet transaction, taken either from a TransactionItem in the launching
 * intent or from a WithdrawalTransaction fetched by TransactionDetailPresenter. onCreate binds the
 * views through initView first and then picks a source. With intent data it renders at once
 * through showDetailItem; otherwise it shows progress and sends a request, and progress is hidden
 * again in showSuccessPage or showErrorPage. Both render paths use a single test to choose a
 * withdrawal layout or a settlement layout, then fill the shared rows and map the numeric status
 * to a label. Rows are only ever made visible here and are never hidden again.
 */
package com.sc.lazada.wallet.transaction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.mvp.IView;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.view.TransactionItemView;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 交易明细
 */
public class TransactionDetailActivity extends MVPBaseActivity<TransactionDetailPresenter> implements IView<WithdrawalTransaction> {

    /**
     * Read from the "extra_transaction_id" extra and sent as the "transactionId" request parameter
     * when the intent carries no transaction data.
     */
    private String transactionId;
    /**
     * The transaction passed in the intent; when it is present, no request is made.
     */
    private TransactionItem transactionData;

    // 交易記錄顯示頁面
    private LinearLayout transactionLayout;
    private TextView withdrawalTitleTextView;
    private TextView withdrawalAmountTextView;
    private TextView withdrawalStatusTextView;

    /**
     * The divider and the reason block are shown only by showSuccessPage, for failed statuses that
     * carry a reject reason.
     */
    private View transactionDivid;
    private LinearLayout reasonLayout;
    private TextView reasonTextView;
    /**
     * Made visible at the start of both render paths.
     */
    private View reasonSpaceView;

    private TransactionItemView amountTransactionItemView;
    private TransactionItemView actualAmountTransactionItemView;
    private TransactionItemView bankTransactionItemView;
    private TransactionItemView timeTransactionItemView;
    private TransactionItemView returnedTimeTransactionItemView;
    private TransactionItemView remarkTransactionItemView;
    private TransactionItemView noTransactionItemView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks up the views in it.
        setContentView(WalletResource.layout.activity_wallet_transaction_detail);
        setStatusBarTranslucent();

        // init view
        initView();

        // init data
        transactionId = getIntent().getStringExtra("extra_transaction_id");
        transactionData = (TransactionItem) getIntent().getSerializableExtra("extra_transaction_data");
        // Without passed data the page shows progress and fetches the transaction by its ID.
        if (transactionData == null) {
            showProgress();
            // The map holds only the transaction ID parameter.
            HashMap<String, String> params = new HashMap<>(2);
            params.put("transactionId", transactionId);
            // The progress shown above is hidden in both showSuccessPage and showErrorPage.
            mPresenter.fetch(params);
        } else {
            showDetailItem(transactionData);
        }
    }

    @Override
    protected TransactionDetailPresenter createPresenter() {
        return new TransactionDetailPresenter();
    }

    /**
     * Caches every view used by the two render paths; each WalletResource id must exist in the
     * layout set in onCreate.
     */
    private void initView() {
        transactionLayout = findViewById(WalletResource.id.withdrawal_layout);
        withdrawalTitleTextView = findViewById(WalletResource.id.withdrawal_title);
        withdrawalAmountTextView = findViewById(WalletResource.id.withdrawal_amount);
        withdrawalStatusTextView = findViewById(WalletResource.id.withdrawal_status);
        transactionDivid = findViewById(WalletResource.id.withdrawal_divid);
        reasonLayout = findViewById(WalletResource.id.reason_layout);
        reasonTextView = findViewById(WalletResource.id.reason);
        reasonSpaceView = findViewById(WalletResource.id.reason_space);

        noTransactionItemView = findViewById(WalletResource.id.no);
        timeTransactionItemView = findViewById(WalletResource.id.time);
        returnedTimeTransactionItemView = findViewById(WalletResource.id.returned_time);
        remarkTransactionItemView = findViewById(WalletResource.id.remark);
        amountTransactionItemView = findViewById(WalletResource.id.amount);
        actualAmountTransactionItemView = findViewById(WalletResource.id.actual_amount);
        bankTransactionItemView = findViewById(WalletResource.id.bank_account);
    }

    /**
     * Renders a TransactionItem passed in the intent. A non-empty bank account marks a withdrawal,
     * which shows the amount with its fee and the bank account. Otherwise the item is a
     * settlement, shown in green with rows for the debit amount, the amount and the transaction ID
     * under literal titles, plus the memo. The remark, transaction number and time rows follow for
     * both cases, and the status code then picks the label.
     */
    private void showDetailItem(TransactionItem transactionData) {
        transactionLayout.setVisibility(View.VISIBLE);
        withdrawalAmountTextView.setText(transactionData.getAmount());
        reasonSpaceView.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty, so either one sends the item to the
        // settlement branch.
        if (!TextUtils.isEmpty(transactionData.getBankAccount())) {
            withdrawalTitleTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_withdrawal));
            amountTransactionItemView.setVisibility(View.VISIBLE);
            amountTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_withdrawal_amount_params, transactionData.getCurrency()));
            // The fee format string receives the amount first and the fee second.
            amountTransactionItemView.setValue(getResources().getString(WalletResource.string.lazada_wallet_withdrawal_fee, transactionData.getAmount(), transactionData.getFee()));
            bankTransactionItemView.setVisibility(View.VISIBLE);
            bankTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_bank_account));
            bankTransactionItemView.setValue(transactionData.getBankAccount());
        } else {
            // Only the settlement branch recolors the amount; the withdrawal branch keeps the
            // color the layout gives it.
            withdrawalAmountTextView.setTextColor(getResources().getColor(WalletResource.color.qn_4caf50));
            withdrawalTitleTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_settlement));
            amountTransactionItemView.setVisibility(View.VISIBLE);
            amountTransactionItemView.setTitle("出賬金額(" + transactionData.getCurrency() + ")");
            // The debit amount is in minor units, so "12345" shows as "+123.45". An empty or null
            // value leaves the row without a value.
            String debitAmount = transactionData.getDebitAmount();
            if (!TextUtils.isEmpty(debitAmount)) {
                amountTransactionItemView.setValue("+" + new BigDecimal(debitAmount.trim()).movePointLeft(2).toPlainString());
            }

            actualAmountTransactionItemView.setVisibility(View.VISIBLE);
            actualAmountTransactionItemView.setTitle("餘額" + "(" + transactionData.getCurrency() + ")");
            // A plus sign is put before the amount as given, so "12.00" shows as "+12.00".
            actualAmountTransactionItemView.setValue("+" + transactionData.getAmount());

            // The returned-time row is reused here to show the transaction ID.
            returnedTimeTransactionItemView.setVisibility(View.VISIBLE);
            returnedTimeTransactionItemView.setTitle("資金流水號");
            returnedTimeTransactionItemView.setValue(transactionData.getTransactionId());

            noTransactionItemView.setVisibility(View.VISIBLE);
            noTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_transaction_no));
            noTransactionItemView.setValue(transactionData.getMemo());
        }


        // Shown for both branches, with the memo as its value.
        remarkTransactionItemView.setVisibility(View.VISIBLE);
        remarkTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_remark_for_order_detail_please_refer_to));
        remarkTransactionItemView.setValue(transactionData.getMemo());

        noTransactionItemView.setVisibility(View.VISIBLE);
        noTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_transaction_no));
        noTransactionItemView.setValue(transactionData.getTransactionId());

        timeTransactionItemView.setVisibility(View.VISIBLE);
        timeTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_time));
        timeTransactionItemView.setValue(transactionData.getDateTime());

        // Status codes map as follows: 1 is successful, 2 is processing, 3 is failed and 4 is
        // failed and returned. Codes 3 and 4 also turn the text red, and any other value leaves
        // the status text as the layout set it.
        switch (transactionData.getStatus()) {
            case 1:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_successful));
                break;
            case 2:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_processing));
                break;
            case 3:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_failed));
                withdrawalStatusTextView.setTextColor(getResources().getColor(WalletResource.color.qn_f44336));
                break;
            case 4:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_failed) + "(" + getResources().getString(WalletResource.string.lazada_wallet_returned) + ")");
                withdrawalStatusTextView.setTextColor(getResources().getColor(WalletResource.color.qn_f44336));
                break;
            default:
                break;
        }
    }

    /**
     * Renders the fetched WithdrawalTransaction after hiding the progress shown in onCreate. The
     * sign of getWithdrawAmount picks the layout. A leading "-" means a withdrawal, with
     * amount-and-fee, actual amount and bank card rows. Anything else is a settlement, shown in
     * green with an optional remark. The transaction number and time rows follow in both cases,
     * and failed statuses can add the reject reason.
     */
    @Override
    public void showSuccessPage(WithdrawalTransaction data) {
        hideProgress();
        transactionLayout.setVisibility(View.VISIBLE);

        // The header joins the currency and the signed amount with a space, so "SGD" and "-100.00"
        // show as "SGD -100.00"; getWithdrawAmount falls back to amount when withdrawAmount is
        // empty.
        withdrawalAmountTextView.setText(data.getCurrency() + " " + data.getWithdrawAmount());
        reasonSpaceView.setVisibility(View.VISIBLE);
        // Only a leading minus counts here, so both "+100.00" and "100.00" go to the settlement
        // branch.
        if (data.getWithdrawAmount().startsWith("-")) {
            withdrawalTitleTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_withdrawal));
            amountTransactionItemView.setVisibility(View.VISIBLE);
            amountTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_withdrawal_amount_params, data.getCurrency()));
            // The unsigned amount and the computed fee fill the format; a withdrawAmount of
            // "-100.00" passes "100.00" as the first argument.
            amountTransactionItemView.setValue(getResources().getString(WalletResource.string.lazada_wallet_withdrawal_fee, data.getPositiveAmount(), data.getFee()));

            actualAmountTransactionItemView.setVisibility(View.VISIBLE);
            actualAmountTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_actual_amount_params, data.getCurrency()));
            // Shows the actual amount without its sign, so "-98.00" shows as "98.00".
            actualAmountTransactionItemView.setValue(data.getPositiveActualAmount());

            bankTransactionItemView.setVisibility(View.VISIBLE);
            bankTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_bank_account));
            // The owner name and the short card tail are joined by one space, with the bank name
            // as the sub value.
            bankTransactionItemView.setValue(data.getBankCardDO().getBankcardOwnerName() + " " + data.getBankCardDO().getShortBankTail());
            bankTransactionItemView.setSubValue(data.getBankCardDO().getBankName());
        } else {
            withdrawalAmountTextView.setTextColor(getResources().getColor(WalletResource.color.qn_4caf50));
            withdrawalTitleTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_settlement));

            // The remark row appears only when the remark is not empty, and the withdrawal branch
            // never shows it.
            if (StringUtils2.isNotEmpty(data.getRemark())) {
                remarkTransactionItemView.setVisibility(View.VISIBLE);
                remarkTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_remark_for_order_detail_please_refer_to));
                remarkTransactionItemView.setValue(data.getRemark());
            }
        }
        noTransactionItemView.setVisibility(View.VISIBLE);
        noTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_transaction_no));
        noTransactionItemView.setValue(data.getTransactionId());

        timeTransactionItemView.setVisibility(View.VISIBLE);
        timeTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_time));
        timeTransactionItemView.setValue(data.getDateTime());

        // Uses the same code mapping as showDetailItem; here codes 3 and 4 also reveal the divider
        // and the reason block when a reject reason exists.
        switch (data.getStatus()) {
            case 1:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_successful));
                break;
            case 2:
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_processing));
                break;
            case 3:
                if (StringUtils2.isNotEmpty(data.getRejectReason())) {
                    transactionDivid.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTextView.setText(data.getRejectReason());
                }
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_failed));
                withdrawalStatusTextView.setTextColor(getResources().getColor(WalletResource.color.qn_f44336));
                break;
            case 4:
                if (StringUtils2.isNotEmpty(data.getRejectReason())) {
                    transactionDivid.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonTextView.setText(data.getRejectReason());
                }
                withdrawalStatusTextView.setText(getResources().getString(WalletResource.string.lazada_wallet_failed) + "(" + getResources().getString(WalletResource.string.lazada_wallet_returned) + ")");
                withdrawalStatusTextView.setTextColor(getResources().getColor(WalletResource.color.qn_f44336));
                // For a returned transaction the time row is relabeled as the withdrawal time, and
                // the return time gets its own row when it is present.
                timeTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_withdrawal_time));
                if (StringUtils2.isNotEmpty(data.getReturnTime())) {
                    returnedTimeTransactionItemView.setVisibility(View.VISIBLE);
                    returnedTimeTransactionItemView.setTitle(getResources().getString(WalletResource.string.lazada_wallet_returned_time));
                    returnedTimeTransactionItemView.setValue(data.getReturnTime());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorPage(Throwable e) {
        hideProgress();
    }
}
