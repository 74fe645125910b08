/*
 * Navigator bridge API that adds no behavior of its own and only passes initialization through to
 * QAPNavigatorApi.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;

import com.taobao.qianniu.qap.bridge.api.QAPNavigatorApi;
import com.taobao.qianniu.qap.container.IPageContext;


public class LazadaNavigator extends QAPNavigatorApi {
    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);
    }

}
