/*
 * Points the shared SinglePresenter request at the wallet withdraw Mtop path and parses its
 * response with BooleanParser into the Boolean result type.
 */
package com.sc.lazada.wallet.withdrawal;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;

public class WithdrawPresenter extends SinglePresenter<Boolean> {
    private static String PATH = "mtop.lazada.lsms.wallet.withdraw";

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH).parser(new BooleanParser());
    }
}
