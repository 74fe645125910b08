/*
 * Holds the parameters for opening a page, either an Intent or a Uri with a Bundle, chosen by
 * type. The constructors set type to match the target given; setAnim and setRequest then add
 * custom animations or mark the navigation as expecting a result.
 */
package com.taobao.message.uicommon.model;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;

import com.taobao.message.uicommon.listener.OnPageBackListener;

public class PageInfo {
    public static final int TYPE_INTENT = 0;
    public static final int TYPE_URI = 1;
    public int type;
    public Intent intent;
    public Uri uri;
    public Bundle bundle;
    public Object object;
    public OnPageBackListener backListener;
    public boolean isRequest;
    public int requestCode;
    public boolean isUseBaseAnim = true;
    public boolean isUseDefaultBaseAnim = true;
    @AnimRes
    public int enterAnimRes;
    @AnimRes
    public int exitAnimRes;

    /**
     * Leaves type at 0, which equals TYPE_INTENT, so a Uri page built this way needs type set by
     * hand.
     */
    public PageInfo() {
    }

    public PageInfo(Intent intent) {
        type = TYPE_INTENT;
        this.intent = intent;
    }

    public PageInfo(Uri uri, Bundle bundle) {
        type = TYPE_URI;
        this.uri = uri;
        this.bundle = bundle;
    }

    /**
     * Clearing isUseDefaultBaseAnim makes the given enter and exit resources apply instead of the
     * default ones.
     */
    public void setAnim(@AnimRes int enterAnimRes, @AnimRes int exitAnimRes) {
        this.enterAnimRes = enterAnimRes;
        this.exitAnimRes = exitAnimRes;
        this.isUseBaseAnim = true;
        this.isUseDefaultBaseAnim = false;
    }

    public void setRequest(int requestCode) {
        this.requestCode = requestCode;
        isRequest = true;
    }
}
