/*
 * Calls the same activation page endpoint as the other page requests but declares WalletDetailBean
 * as its result type; prepareRequest sets only the path and attaches no parser.
 */
package com.sc.lazada.wallet.activate;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.wallet.entry.model.WalletDetailBean;

public class ActivatePageBeanRequest extends SinglePresenter<WalletDetailBean> {


    private static final String PATH = "mtop.lazada.lsms.wallet.activate.page.get";

    public ActivatePageBeanRequest() {
        super(WalletDetailBean.class);
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH);
    }
}
