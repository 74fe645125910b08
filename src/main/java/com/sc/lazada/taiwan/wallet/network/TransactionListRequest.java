/*
 * Gives TransactionListPresenter the transactions API path and its request params:
 * transactionType, plus a start and end time when both are set. It also tells the parent how to
 * key each TransactionItem, by its transaction id.
 */
package com.sc.lazada.taiwan.wallet.network;

import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.entry.presenter.TransactionListPresenter;

import java.util.HashMap;

/**
 * 请求交易流水各项的接口参数
 */

public class TransactionListRequest extends TransactionListPresenter {

    private static String transactionApi = "mtop.global.merchant.app.transcations.get";

    private int listType;
    private String transactionType;

    /**
     * The data must be a TransactionItem, or the cast throws ClassCastException.
     */
    @Override
    protected String keyOf(Object data) {
        return transactionIdOf((TransactionItem) data);
    }

    public TransactionListRequest(int listType) {
        super(listType);
    }

    @Override
    public void setTimeFilter(int type) {
        this.listType = type;
    }

    @Override
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        HashMap<String, String> reqMap = new HashMap<>();
        // transactionType goes in even when it is still null, since HashMap accepts null values.
        reqMap.put("transactionType", transactionType);
        // startTime and endTime are inherited; -1 marks one as unset, and both are sent only when
        // both are set, so startTime 100 with endTime -1 sends neither.
        if (startTime != -1L && endTime != -1L) {
            reqMap.put("startTime", String.valueOf(startTime));
            reqMap.put("endTime", String.valueOf(endTime));
        }
        builder.path(transactionApi)
                .params(reqMap);
    }

    @Override
    protected String transactionIdOf(TransactionItem ti) {
        return ti.getTransactionId();
    }
}
