/*
 * Sets up the request that switches auto-withdrawal, parsing the reply with BooleanParser;
 * AutoWithDrawActivity passes the toggle and verification fields to fetch.
 */
package com.sc.lazada.wallet.autowithdraw;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.BooleanParser;

public class SetAutoWithDrawPresenter extends SinglePresenter<Boolean> {
    private static final String PATH = "mtop.lazada.lsms.wallet.autowithdraw.set";

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH).parser(new BooleanParser());
    }
}
