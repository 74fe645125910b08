/*
 * Gives WithdrawPresenter the withdraw API path and a BooleanParser, so the reply is read as a
 * boolean; everything else about the request is left to the parent.
 */
package com.sc.lazada.taiwan.wallet.network;

import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;
import com.sc.lazada.wallet.withdrawal.WithdrawPresenter;

public class WithdrawRequest extends WithdrawPresenter {

    private static String PATH = "mtop.global.merchant.app.wallet.withdraw";

    @Override
    protected void prepareRequest(MtopRequestBuilder b) {
        b.path(PATH).parser(new BooleanParser());
    }
}
