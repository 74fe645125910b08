/*
 * Sets up the request for the auto-withdraw page endpoint and parses its reply into
 * AutoWithDrawInfo; AutoWithDrawActivity calls fetch(null) and binds the result.
 */
package com.sc.lazada.wallet.autowithdraw;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;

public class GetAutoWithDrawPresenter extends SinglePresenter<AutoWithDrawInfo> {
    private static final String PATH = "mtop.lazada.lsms.wallet.autowithdraw.page.get";

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH).parser(new ObjectParser<>(AutoWithDrawInfo.class));
    }
}
