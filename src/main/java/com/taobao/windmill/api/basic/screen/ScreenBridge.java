/*
 * JS bridge calls that change or read display settings: keep-screen-on, the secure flag,
 * brightness and orientation. Calls that change the window need the caller's context to be an
 * Activity, because getWindowIfExists returns null otherwise. In that case they end with PARAM_ERR
 * or NOT_SUPPORTED. getScreenBrightness instead falls back to the system setting. The two flag
 * toggles share setOrClearFlags, which validates the boolean and then adds or clears one window
 * flag.
 */
package com.taobao.windmill.api.basic.screen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

/**
 * 功能描述：屏幕相关设置
 */
public class ScreenBridge extends BridgeModule {
  private static final String TAG = "ScreenBridge";
  private static final String KEY_VALUE = "value";

  @JSBridgeMethod(uiThread = true)
  public void setAlwaysOn(Map<String, Object> param, JSInvokeContext callback) {
    // "on" true adds FLAG_KEEP_SCREEN_ON and false clears it.
    setOrClearFlags(callback, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, param.get("on"), false);
  }

  @JSBridgeMethod(uiThread = true)
  public void setBrightness(JSONObject param, JSInvokeContext callback) {
    float brightness;
    try {
      // fastjson returns null for a missing key, and unboxing that null throws. A non-numeric
      // value also throws, so both cases end in PARAM_ERR.
      brightness = param.getFloat("brightness");
    } catch (RuntimeException e) {
      Log.e("Bridge", Log.getStackTraceString(e));
      callback.finish(BridgeResult.PARAM_ERR);
      return;
    }
    // Clamped to [-1, 1], so 1.7 becomes 1.0 and -3 becomes -1.0. A negative window brightness
    // tells Android to follow the system brightness instead of overriding it.
    brightness = Math.max(-1f, Math.min(1f, brightness));
    Window window = getWindowIfExists(callback.getContext());
    if (window != null) {
      try {
        // The attributes are read, changed and written back, because the window only applies the
        // change through setAttributes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.screenBrightness = brightness;
        window.setAttributes(wl);
        callback.success(new ArrayMap());
      } catch (Exception e) {
        Log.e("Bridge", Log.getStackTraceString(e));
        callback.finish(BridgeResult.EXCEPTION);
      }
    } else {
      callback.finish(BridgeResult.NOT_SUPPORTED);
    }
  }

  @JSBridgeMethod
  public void getScreenBrightness(Map<String, Object> param, JSInvokeContext callback) {
    ArrayMap<String, Object> result = new ArrayMap<>();
    try {
      Window window = getWindowIfExists(callback.getContext());

      if (window != null) {
        float brightness = window.getAttributes().screenBrightness;

        // Only a value in [0, 1] is an explicit window override. The default negative value means
        // no override is set, so the system setting is read instead.
        if (brightness >= 0.0f && brightness <= 1.0) {
          result.put(KEY_VALUE, brightness);
          callback.success(result);
          return;
        }
      }

      int sysBrightness = Settings.System.getInt(callback.getContext().getContentResolver(),
          Settings.System.SCREEN_BRIGHTNESS);
      // The system setting uses a 0–255 scale. Dividing by 255f maps 128 to about 0.502, which
      // matches the window's 0–1 scale.
      result.put(KEY_VALUE, sysBrightness / 255f);
      callback.success(result);
    } catch (Settings.SettingNotFoundException e) {
      Log.e(TAG, Log.getStackTraceString(e));
      callback.finish(BridgeResult.EXCEPTION);
    }
  }

  public void setCaptureEnabled(Map<String, Object> param, JSInvokeContext callback) {
    // Passed with revert true, so captureEnabled true clears FLAG_SECURE to allow screenshots, and
    // false adds it to block capture.
    setOrClearFlags(callback,
        WindowManager.LayoutParams.FLAG_SECURE, param.get("captureEnabled"), true);
  }

  public void setOrientation(JSONObject param, JSInvokeContext callback) {
    boolean isActivity = callback.getContext() instanceof Activity;
    if (isActivity) {
      Activity activity = (Activity)callback.getContext();
      // Defaults to portrait when no orientation is given. Matching ignores case, and any value
      // other than landscape or portrait gives PARAM_ERR.
      String orientation = "portrait";
      if (param != null && param.containsKey("orientation")) {
        orientation = param.getString("orientation");
      }

      if (orientation.equalsIgnoreCase("landscape")) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callback.success(new ArrayMap());
      } else if (orientation.equalsIgnoreCase("portrait")) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        callback.success(new ArrayMap());
      } else {
        callback.finish(BridgeResult.PARAM_ERR);
      }
    } else {
      callback.finish(BridgeResult.NOT_SUPPORTED);
    }
  }

  private void setOrClearFlags(JSInvokeContext callback, int flags, @Nullable Object value,
      boolean revert) {
    Window window = getWindowIfExists(callback.getContext());
    // A missing value and a non-Activity context both end with PARAM_ERR.
    if (window == null || value == null) {
      callback.finish(BridgeResult.PARAM_ERR);
      return;
    }

    boolean isBoolean = value instanceof Boolean;
    // Accepts a real Boolean or exactly the strings "true" and "false". TextUtils.equals is
    // case-sensitive, so "TRUE" or 1 is rejected.
    if (isBoolean || TextUtils.equals(value.toString(), Boolean.TRUE.toString())
        || TextUtils.equals(value.toString(), Boolean.FALSE.toString())) {
      Boolean enabled = isBoolean ? (Boolean)value : Boolean.valueOf(value.toString());
      // revert inverts the meaning for flags that disable a feature. For example, captureEnabled
      // "true" becomes false and the flag is cleared.
      enabled = revert ? !enabled : enabled;
      try {
        if (enabled) {
          window.addFlags(flags);
          callback.success(new ArrayMap());
        } else {
          window.clearFlags(flags);
          callback.success(new ArrayMap());
        }
      } catch (Exception e) {
        callback.finish(BridgeResult.EXCEPTION);
      }
    } else {
      callback.finish(BridgeResult.PARAM_ERR);
    }
  }

  @Nullable
  private Window getWindowIfExists(Context context) {
    // Only an Activity yields a Window here; any other context, including null, gives null.
    return context instanceof Activity ? ((Activity)context).getWindow() : null;
  }
}
