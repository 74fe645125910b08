/*
 * Presenter used by the individual second-step screen: it calls the activation page endpoint typed
 * to ExtraDetailBean and sets only the path, while the screen supplies the step parameter through
 * fetch.
 */
package com.sc.lazada.wallet.activate;

import com.sc.lazada.common.ui.mvp.SinglePresenter;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.wallet.entry.model.ExtraDetailBean;

public class ActivatePageInfoRequest extends SinglePresenter<ExtraDetailBean> {

    private static final String PATH = "mtop.lazada.lsms.wallet.activate.page.get";

    public ActivatePageInfoRequest() {
        super(ExtraDetailBean.class);
    }

    @Override
    protected void prepareRequest(MtopRequestBuilder builder) {
        builder.path(PATH);
    }
}
