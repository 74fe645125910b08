/*
 * Bundles an activity result's request code, result code and intent with a bridge request context,
 * a callback context and an object instance.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Intent;

public class ActivityResult {
    public int requestCode;
    public int resultCode;
    public Intent resultIntent;
    public RequestContext requestContext;
    public CallbackContext callbackContext;
    public Object classinstance;
}
