/*
 * Provides a view-less Weex instance that WeexAppInstance uses as the app worker. Its instance id
 * is the app id. Setting the app and page ids registers it with the Weex render manager. JS
 * exceptions and render errors are logged and passed to an optional worker state listener.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.worker.AppWorker;

import java.util.Map;

public class DummySDKInstance extends WMLSDKInstance implements IDummyInstance {
    private AppWorker.WorkerStateListener workerStateListener;

    public DummySDKInstance(Context context) {
        super(context);
    }

    @Override
    public String getInstanceId() {
        // The app id, not the Weex-assigned id, identifies this instance, so it is null until
        // setAppAndPageId runs.
        return getAppId();
    }

    @Override
    public void setAppAndPageId(String appId, String pageId) {
        super.setAppAndPageId(appId, pageId);
        // Registration happens on every call, so the ids must be set before the render manager
        // looks the instance up; WeexAppInstance passes its instance id and "AppWorker".
        WXSDKManager.getInstance().getWXRenderManager().registerInstance(this);
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener listener) {
        this.workerStateListener = listener;
    }


    @Override
    public void onJSException(String module, String method, String error) {
        Log.e("DummySDKInstance", "JS Exception: " + module + ", " + method + ", " + error);
        // With no listener set the exception is only logged.
        if (workerStateListener != null)
            workerStateListener.onException(module, method, error);
    }

    @Override
    public void onRenderError(String code, String msg) {
        Log.e("DummySDKInstance", "JS Error: " + code + ", " + msg);
        if (workerStateListener != null)
            workerStateListener.onError(code, msg);
    }

    @Override
    public View getRootView() {
        // The worker has no UI, so callers must accept a null root view.
        return null;
    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        super.fireGlobalEventCallback(eventName, params);
    }

    @Override
    public synchronized void destroy() {
        // The listener is cleared first, so errors raised during or after teardown are only
        // logged.
        workerStateListener = null;
        super.destroy();
    }
}
