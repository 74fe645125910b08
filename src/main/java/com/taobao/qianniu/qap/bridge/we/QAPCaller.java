package com.taobao.qianniu.qap.bridge.we;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The "qapcaller" Weex module: a Weex page's entry to the QAP bridge (class, method, params, and
 * the ids of its success / failure / notify callbacks).
 */
public class QAPCaller extends WXModule {

    @JSMethod(uiThread = false)
    public void call(String className, String methodName, String params, String successCallbackId,
                     String failCallbackId, String notifyCallbackId) {
        WXContainerManager.callWeexApi(mWXSDKInstance, className, methodName, params, successCallbackId,
                failCallbackId, notifyCallbackId);
    }

    @JSMethod(uiThread = false)
    public Object callSync(String className, String methodName, String params) {
        return WXContainerManager.callWeexApiSync(mWXSDKInstance, className, methodName, params);
    }
}
