package com.taobao.windmill.module.base;

import android.content.Intent;

/**
 * Base of every mini-app API module; its @JSBridgeMethod methods are called from the script.
 */
public abstract class BridgeModule {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPageHide() {
    }

    public void onDestroy() {
    }
}
