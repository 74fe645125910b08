package com.taobao.windmill.rt.module.invoke;

import android.content.Intent;

import com.taobao.windmill.rt.module.InvokeRequest;

/**
 * Invokes one kind of bridge target (windmill module, Weex module, WindVane plugin) for a
 * runtime and forwards the activity lifecycle to it.
 */
public interface IWeexBridgeInvoke {
    Object invokeBridge(InvokeRequest request);

    void onDestroy();

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
