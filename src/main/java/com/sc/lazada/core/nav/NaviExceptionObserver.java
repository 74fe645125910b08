package com.sc.lazada.core.nav;

import android.content.Context;

/**
 *
 * 导航路由异常回调
 */
public interface NaviExceptionObserver {

    /**
     * 异常事件
     *
     * @param context context
     * @param throwable 异常
     */
    void onNavExceptions(Context context, Throwable throwable);
}
