/*
 * Presenter for the wallet activation page endpoint, typed to SellerBaseInfo; prepareRequest only
 * sets the path and adds no parameters or parser of its own.
 */
package com.sc.lazada.wallet.activate;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.wallet.entry.model.SellerBaseInfo;

public class ActivatePageBaseInfoRequest extends SinglePresenter<SellerBaseInfo> {

    private static final String PATH = "mtop.lazada.lsms.wallet.activate.page.get";

    public ActivatePageBaseInfoRequest() {
        super(SellerBaseInfo.class);
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH);
    }
}
