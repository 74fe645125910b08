/*
 * Being non-null, it still makes ApiPluginManager choose the callback method signature and post
 * error messages, which then end here with no effect.
 */
package com.taobao.qianniu.qap.bridge;

// Callback that ignores every result
public class EmptyCallbackContext extends CallbackContext {
    @Override
    public void onRequest(BridgeResult result) {

    }

    @Override
    public void onResponse(BridgeResult result) {

    }

    @Override
    public void onFinish(BridgeResult result) {

    }
}
