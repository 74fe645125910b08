/*
 * Base for bridge actions: subclasses implement execute, a caller may set a request code kept for
 * subclasses, and activity results can be forwarded to onActivityResult, which does nothing by
 * default.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.CallbackContext;

public abstract class BridgeAction {
    protected int requestCode;

    public abstract void execute(CallbackContext callbackContext, Context context, JSONObject params);

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void onActivityResult(CallbackContext callbackContext, int resultCode, Intent data) {
    }

    public boolean isAsync() {
        return false;
    }
}
