package com.sc.lazada.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 用于拦截{The source URI is not reachable}的监听器
 */
public abstract class HttpTargetFoundObserver implements TargetNotFoundObserver {


    /**
     * 定义这个URI如何被处理，URI格式要求为HTTP/HTTPS
     *
     * @param context 上下文
     * @param sourceUri       源
     * @return
     */
    public abstract Intent onHandleURL(Context context, String sourceUri);

    /**
     * Adapts the Uri callback to onHandleURL with the URI's string form; Dragon calls it only for
     * http and https.
     */
    @Override
    public Intent onTargetNotFound(Context context, Uri sourceUri) {
        return onHandleURL(context, sourceUri.toString());
    }
}
