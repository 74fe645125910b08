/*
 * Pages wallet transactions for a list screen. Callers set the transaction type and time filter,
 * then prepareRequest sends both as string parameters to the transaction list API. keyOf
 * identifies each loaded item by its transaction id.
 */
package com.sc.lazada.wallet.entry.presenter;

import com.sc.lazada.common.ui.mvp.ListPresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.wallet.entry.model.TransactionItem;

import java.util.HashMap;

public class TransactionListPresenter extends ListPresenter {
    private static final String transactionListApiName = "mtop.lazada.lsms.wallet.transaction.list.get";


    private int timeFilter;
    private String transactionType;
    protected long startTime = -1;
    protected long endTime = -1;

    @Override
    protected String keyOf(Object item) {
        // The cast means the list must hold only TransactionItem objects; any other type throws
        // ClassCastException.
        return transactionIdOf((TransactionItem)item) ;
    }

    public TransactionListPresenter(int pageSize) {
        super(pageSize, TransactionItem.class);
    }

    public void setTimeFilter(int filter) {
        this.timeFilter = filter;
    }

    public void setTransactionType(String type) {
        this.transactionType = type;
    }

    public void setTimeRange(long from, long to) {
        this.startTime = from;
        this.endTime = to;
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        HashMap<String, String> params = new HashMap<>();
        // If setTransactionType was never called, a null value is stored, which HashMap accepts.
        params.put("transactionType", transactionType);
        // An unset filter is sent as "0", because int fields default to zero.
        params.put("timeFilter", String.valueOf(timeFilter));
        builder.path(transactionListApiName).params(params);
    }

    protected String transactionIdOf(TransactionItem item) {
        return item.getTransactionId();
    }
}
