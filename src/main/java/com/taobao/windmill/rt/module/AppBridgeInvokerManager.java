package com.taobao.windmill.rt.module;

import android.content.Intent;

/**
 * Dispatches the bridge calls of one runtime instance or renderer and forwards the activity
 * lifecycle to the modules it created.
 */
public interface AppBridgeInvokerManager {
    Object invokeBridge(String params, String callbackId);

    void onPageHide();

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
