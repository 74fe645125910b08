/*
 * Adds onIVCheck and onUnbind callbacks, each carrying a type string, to CommonCallback.
 */
package com.taobao.android.sns4android.model;

import com.ali.user.mobile.callback.CommonCallback;

public interface GetBindCookieCallback extends CommonCallback {

    public void onIVCheck(String url, String type, String modules, int i, String message);

    public void onUnbind(String type);

}
