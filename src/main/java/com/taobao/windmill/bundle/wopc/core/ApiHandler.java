/*
 * Abstract handler that is itself a request, handles other requests and reports failures by code
 * and message.
 */
package com.taobao.windmill.bundle.wopc.core;

import android.content.Context;

/**
 *
 * API处理抽象类
 *
 *
 */

public abstract class ApiHandler extends ApiRequest{

    public abstract void fail(String failCode, String errorMsg);

    public abstract void handle(ApiRequest apiRequest);

    public abstract Context getContext();
}
