/*
 * Wraps one reflected bridge method and calls it with a parameter map and a JSInvokeContext. The
 * call runs either directly on the caller's thread or is posted to the UI thread. An optional
 * callback runs after a successful call.
 */
package com.taobao.windmill.rt.module.base;

import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.runtime.AppInstanceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Runtime Method Invocation
 *
 */
public class MethodInvoker {
    private Method method;
    private boolean uiThread;

    public MethodInvoker(Method method) {
        this(method, false);
    }

    public MethodInvoker(Method method, boolean uiThread) {
        this.method = method;
        this.uiThread = uiThread;
    }

    public Object invoke(final Object target, final Map<String, Object> params, final JSInvokeContext context, final Runnable callback)
            throws InvocationTargetException, IllegalAccessException {
        // On the UI thread the call is queued, so null is returned at once and exceptions are
        // printed rather than thrown. The callback runs only if the method returned without
        // throwing.
        if(uiThread) {
            AppInstanceManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(target, params, context);
                        if (callback != null) {
                            callback.run();
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            return null;
        } else {
            // An exception inside the method propagates as InvocationTargetException, and the
            // callback is skipped.
            Object result = method.invoke(target, params, context);
            if (callback != null) {
                callback.run();
            }
            return result;
        }
    }

    public boolean isUiThread() {
        return uiThread;
    }
}
