/*
 * JS bridge call that opens the phone dialer with a number filled in. ACTION_DIAL only shows the
 * dialer, so the user still has to place the call.
 */
package com.taobao.windmill.api.basic.phone;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

/**
 * 功能描述：拨打电话
 */
public class PhoneBridge extends BridgeModule {
  private static final String TAG = "PhoneBridge";
  private static final String KEY_PHONE_NUMBER = "phoneNumber";

  @JSBridgeMethod
  public void makePhoneCall(Map<String, Object> param, JSInvokeContext callback) {
    // Any non-empty value is accepted and converted with toString, so a numeric 10086 becomes
    // "tel:10086".
    Object value = param.get(KEY_PHONE_NUMBER);
    if (value == null || TextUtils.isEmpty(value.toString())) {
      callback.finish(BridgeResult.PARAM_ERR);
      return;
    }
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + value));
    // Starting an activity needs a context. Without one, the call reports FAILED and no intent is
    // sent.
    if (callback.getContext() != null) {
      callback.getContext().startActivity(intent);
      callback.success(BridgeResult.SUCCESS);
    } else {
      callback.finish(BridgeResult.FAILED);
    }
  }
}
