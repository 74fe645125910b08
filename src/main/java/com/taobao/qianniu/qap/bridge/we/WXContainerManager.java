/*
 * Routes Weex JS API calls to native plugin handlers according to the runtime type of the Weex
 * instance. For a QAPWXSDKInstance it builds a RequestContext with useWV true and lets the
 * instance's page context run the call. For a WMLSDKInstance it sets useWV false and uses an
 * ApiPluginManager cached per instance id in BridgeRegistry. The asynchronous entry wraps the
 * callback ids in a WXCallbackContext, while the synchronous entry returns the handler's result
 * directly. A WML manager is created on first use and stays registered until releaseInstance
 * removes it.
 */
package com.taobao.qianniu.qap.bridge.we;

import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.wml.BridgeRegistry;
import com.taobao.qianniu.qap.container.wml.WmlPageContext;
import com.taobao.qianniu.qap.container.wml.WmlPluginInfo;
import com.taobao.qianniu.qap.container.wml.WmlPluginMapUtils;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

import java.util.UUID;

public class WXContainerManager {

    private final static String sTAG = "WXContainerManager";

    public static Object callWeexApi(WXSDKInstance instance, String className, String methodName, String params,
                                     String successCallbackId, String failCallbackId, String notifyCallbackId) {
        if (instance instanceof QAPWXSDKInstance) {
            RequestContext context = new RequestContext();
            context.params = params;
            context.methodName = methodName;
            context.className = className;
            context.useWV = true;
            StringBuilder msg = new StringBuilder(128).append("received weex api call instanceId:")
                    .append(instance.getInstanceId()).
                            append(" class:").append(className).append(" methodName:").append(methodName);
            QAPWXSDKInstance qapWXSDKInstance = (QAPWXSDKInstance) instance;
            QapLogUtils.debug(qapWXSDKInstance.getPluginId(), msg.toString(), " params:" + params);
            WXCallbackContext callbackContext = new WXCallbackContext(context, qapWXSDKInstance.getPageContext().getAppKey(),
                qapWXSDKInstance.getPageContext().getUuid(), instance.getInstanceId(),
                    qapWXSDKInstance.getPageContext().getPluginId(),
                    successCallbackId, failCallbackId, notifyCallbackId);
            callbackContext.setCallbackMode(1);
            // Returns whatever the page context's call returns; any result after that point
            // reaches JS through callbackContext.
            return qapWXSDKInstance.getPageContext().call(context, callbackContext);
        } else if(instance instanceof WMLSDKInstance){
            RequestContext context = new RequestContext();
            context.params = params;
            context.methodName = methodName;
            context.className = className;
            context.useWV = false;
            WmlPluginInfo wmlPluginInfo;
            String pluginId = null;
            String appKey = null;
            String mUuid = null;
            if(instance != null) {
                // Plugin info is looked up by the MD5 of the WML app's resolved original URL. If
                // the context is not an IWMLContext, the URL is null or no info matches, then
                // pluginId, appKey and uuid stay null and the callback context is built with them.
                if(instance.getContext() instanceof IWMLContext) {
                    String orgUrl = ((IWMLContext) instance.getContext()).getAppCode().orgUrl;
                    if(orgUrl != null) {
                        wmlPluginInfo = WmlPluginMapUtils.getPluginInfo(Md5Utils.getMD5String(WmlPluginMapUtils.resolveUrl(instance.getContext(), orgUrl)));
                        if (wmlPluginInfo != null) {
                            pluginId = wmlPluginInfo.pluginId;
                            appKey = wmlPluginInfo.appKey;
                            // A fresh random uuid is made for each call, whereas the QAP branch
                            // reuses the page context's uuid.
                            mUuid = UUID.randomUUID().toString();
                        }
                    }
                }
            }
            WXCallbackContext callbackContext = new WXCallbackContext(context, appKey, mUuid,
                instance.getInstanceId(), pluginId,
                    successCallbackId, failCallbackId, notifyCallbackId);
            // Creates one manager per instance id on first use, wrapping a WmlPageContext; later
            // calls, asynchronous or synchronous, reuse it until releaseInstance unregisters it.
            ApiPluginManager apiPluginManager = BridgeRegistry.lookup(instance.getInstanceId());
            if(apiPluginManager == null){
                apiPluginManager = new ApiPluginManager(new WmlPageContext((WMLSDKInstance) instance));
                BridgeRegistry.register(instance.getInstanceId(), apiPluginManager);
            }
            return apiPluginManager.callApi(instance.getContext(), context, callbackContext);
       } else {
            QapLogUtils.error(sTAG, "weex api call with unknown wxsdkinstance");
            // Failure is reported on the success callback id with the string "MSG_FAILED"; the
            // fail and notify ids are not called.
            WXBridgeManager.getInstance().callback(instance.getInstanceId(), successCallbackId, "MSG_FAILED");
        }
        // Reached only from the unknown-instance branch; the other two branches return their call
        // results.
        return null;
    }

    public static Object callWeexApiSync(WXSDKInstance instance, String className, String methodName, String params) {
        if (instance instanceof QAPWXSDKInstance) {
            RequestContext context = new RequestContext();
            context.params = params;
            context.methodName = methodName;
            context.className = className;
            context.useWV = true;
            QAPWXSDKInstance qapWXSDKInstance = (QAPWXSDKInstance) instance;
            // callAndTrack runs before the log is built so that the log line can include the
            // result; a null result is logged without a result part.
            Object callBackResult = qapWXSDKInstance.getPageContext().callAndTrack(context);
            StringBuilder msg = new StringBuilder(128).append("received weex api sync call instanceId:")
                    .append(instance.getInstanceId()).append(" class:").append(className)
                    .append(" methodName:").append(methodName);
            StringBuilder callParams = new StringBuilder(128);
            callParams.append(" params:");
            callParams.append(params);
            if (callBackResult != null) {
                callParams.append(" result:");
                callParams.append(callBackResult.toString());
            }
            QapLogUtils.debug(qapWXSDKInstance.getPluginId(), msg.toString(), callParams.toString());
            return callBackResult;
        } else if(instance instanceof WMLSDKInstance){
            RequestContext context = new RequestContext();
            context.params = params;
            context.methodName = methodName;
            context.className = className;
            context.useWV = false;
            ApiPluginManager apiPluginManager = BridgeRegistry.lookup(instance.getInstanceId());
            // Uses the same lazy per-instance registration as the asynchronous path, so both
            // entries share one manager per instance id.
            if(apiPluginManager == null){
                apiPluginManager = new ApiPluginManager(new WmlPageContext((WMLSDKInstance) instance));
                BridgeRegistry.register(instance.getInstanceId(), apiPluginManager);
            }
            // Passes a null callback context; the caller gets the handler's return value.
            return apiPluginManager.callApi(instance.getContext(), context, null);
        }else {
            // Unknown instance types return null; there is no JS callback to notify on this path.
            QapLogUtils.error(sTAG, "weex api call with unknown wxsdkinstance");

        }
        return null;
    }

    /**
     * This class registers only WML instances in BridgeRegistry, so only they are unregistered;
     * without this call the cached manager stays mapped to the instance id.
     */
    public static void releaseInstance(WXSDKInstance instance) {
        if (instance != null && instance instanceof WMLSDKInstance) {
            BridgeRegistry.unregister(instance.getInstanceId());
        }
    }
}
