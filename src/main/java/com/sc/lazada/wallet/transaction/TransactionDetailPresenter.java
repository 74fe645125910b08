/*
 * Fetches one transaction for TransactionDetailActivity: it passes WithdrawalTransaction.class to
 * SinglePresenter as the result type and sets the request path in prepareRequest.
 */
package com.sc.lazada.wallet.transaction;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;

public class TransactionDetailPresenter extends SinglePresenter<WithdrawalTransaction> {
    private static final String PATH = "mtop.global.merchant.app.transcations.get";

    public TransactionDetailPresenter() {
        super(WithdrawalTransaction.class);
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder requestBuilder) {
        requestBuilder.path(PATH);
    }
}
