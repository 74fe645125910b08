/* Stand-in for the Weex analyzer overlay: no analyzer here; lifecycle calls do nothing. */
package com.taobao.weex.analyzer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Every method here has an empty body, unlike the Weex analyzer, which runs its debug tools from
 * these calls.
 */
public class WeexDevOptions {
    public WeexDevOptions(Context context) {
    }

    public void onCreate() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onReceiveTouchEvent(MotionEvent ev) {}
    public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
    public void onWeexViewCreated(WXSDKInstance instance, View view) {}
    public void onWeexRenderSuccess(WXSDKInstance instance) {}
    public void onException(WXSDKInstance instance, String errCode, String msg) {}
}
