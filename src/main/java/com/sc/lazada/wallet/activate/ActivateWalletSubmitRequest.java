/*
 * Presenter for the final activation submit used by the third-step screen: it sets the activate
 * endpoint path and attaches a BooleanParser to match its Boolean result type.
 */
package com.sc.lazada.wallet.activate;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;

public class ActivateWalletSubmitRequest extends SinglePresenter<Boolean> {

    private static final String PATH = "mtop.lazada.lsms.wallet.activate";

    public ActivateWalletSubmitRequest() {
        super(Boolean.class);
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH).parser(new BooleanParser());
    }
}
