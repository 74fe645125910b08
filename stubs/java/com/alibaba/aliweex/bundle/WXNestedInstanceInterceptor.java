/* Stand-in for AliWeex's nested-instance interceptor: reports each nested page's URL to the validation handler. */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.os.Handler;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;

public class WXNestedInstanceInterceptor implements WXSDKInstance.NestedInstanceInterceptor {
    private final Handler handler;

    public WXNestedInstanceInterceptor(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        if (handler != null && instance != null) {
            handler.obtainMessage(0, instance.getBundleUrl()).sendToTarget();
        }
    }
}
