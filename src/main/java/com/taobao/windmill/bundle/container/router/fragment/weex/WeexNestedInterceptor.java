/*
 * Hooks the creation of nested Weex instances. For each one, it passes the nested bundle URL to a
 * handler, such as the main-thread handler of WeexValidatePresenter, which checks the URL there.
 */
package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.content.Context;
import android.os.Handler;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;

/**
 * Sends the URL of each nested Weex page to the validation handler.
 */
public class WeexNestedInterceptor implements WXSDKInstance.NestedInstanceInterceptor {
    private final Handler handler;

    public WeexNestedInterceptor(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        if (handler != null && instance != null) {
            // The message has what 0 and the bundle URL as obj, and sendToTarget runs it on the
            // handler's own thread.
            handler.obtainMessage(0, instance.getBundleUrl()).sendToTarget();
        }
    }
}
