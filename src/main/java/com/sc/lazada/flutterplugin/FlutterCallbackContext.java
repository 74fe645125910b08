/*
 * Adapts QAP bridge callbacks to a Flutter MethodChannel.Result: onRequest answers with success,
 * onResponse with an error and onFinish with notImplemented. Each reply is posted to the main
 * looper because Flutter expects a Result to be answered on the platform thread, so the bridge may
 * call these methods from any thread.
 */
package com.sc.lazada.flutterplugin;

import android.os.Handler;
import android.os.Looper;

import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;

import io.flutter.plugin.common.MethodChannel;

public class FlutterCallbackContext extends CallbackContext {
    private static final String sTAG = "FlutterCallbackContext";
    private MethodChannel.Result result;
    public FlutterCallbackContext(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onRequest(final BridgeResult param) {
        try {
            new Handler(Looper.getMainLooper()).post(() -> onSuccess(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSuccess(final BridgeResult param) {
        // The result is sent in its string form, so Dart receives a String whatever type getResult
        // holds.
        result.success(param.getResult().toString());
    }

    @Override
    public void onResponse(final BridgeResult param) {
        try {
            new Handler(Looper.getMainLooper()).post(() -> onError(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onError(final BridgeResult param) {
        // Error code, message and the raw result object (as details) go to Dart unchanged.
        result.error(param.getErrorCode(), param.getErrorMsg(), param.getResult());
    }

    @Override
    public void onFinish(final BridgeResult param) {
        try {
            new Handler(Looper.getMainLooper()).post(this::onNotImplemented);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNotImplemented() {
        result.notImplemented();
    }
}
