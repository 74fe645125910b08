/*
 * Routes one client's module calls to either the Windmill module invoker or the WindVane invoker,
 * and fans lifecycle events out to both. Calls to the "AppWorker" bridge go to the app instance
 * instead. A registered module goes to ModuleBridgeInvoker and its return value is passed back.
 * Anything else goes to WindVane and yields null, with its result arriving only through the
 * promise. Both invokers are built in the constructor, so each resolves its web view at that
 * point.
 */
package com.taobao.windmill.rt.web.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.windmill.rt.module.BridgeInvoker;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.web.app.WVAppInstance;

public class WebInvokeDispatcher extends BridgeInvoker {

    private String mClientId;

    private ModuleBridgeInvoker moduleBridgeInvoker;

    private WindVaneInvoker windVaneInvoker;

    private WVAppInstance appInstance;

    @Override
    protected AppInstance getAppInstance() {
        return getWebAppInstance();
    }

    public WebInvokeDispatcher(WVAppInstance appInstance, String clientId) {
        this.appInstance = appInstance;
        this.mClientId = clientId;
        moduleBridgeInvoker = new ModuleBridgeInvoker(appInstance,clientId);
        windVaneInvoker = new WindVaneInvoker(appInstance,clientId);
    }

    protected WVAppInstance getWebAppInstance(){
        return appInstance;
    }

    @Override
    protected String getClientId(){
        return mClientId;
    }

    @Override
    public Object invokeModule(String module, String method, String paramsObj, String callPairId) {
        // An empty module or method name returns null with no request or promise created, so
        // nothing is ever sent back for that call.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)){
            return null;
        }
        final InvokeRequest request = new InvokeRequest();
        request.bridgeName = module;
        request.methodName = method;
        request.clientId = mClientId;
        // callPairId is carried as callbackId and passed into each JSPromise built for this
        // request.
        request.callbackId = callPairId;
        request.params = paramsObj;
        if ("AppWorker".equals(request.bridgeName)){
            appInstance.handleWorkerNotification(request);
            return null;
        }
        // With logging enabled, an unknown module triggers a reload of API configs from the app
        // context before hasModule is checked again below.
        if (WMLModuleManager.loggingEnabled && !WMLModuleManager.hasModule(module)){
            WMLModuleManager.loadApiConfigs(appInstance.getContext());
        }
        Object promise = null;
        if (WMLModuleManager.hasModule(module)){
            promise = moduleBridgeInvoker.invokeBridge(request);
        }else {
            windVaneInvoker.invokeBridge(request);
        }
        return promise;
    }

    @Override
    public void onDestroy() {
        moduleBridgeInvoker.onDestroy();
        windVaneInvoker.onDestroy();
    }

    @Override
    public void onPageHide() {
        // Only the module invoker has a page-hide hook; the WindVane side is not told.
        moduleBridgeInvoker.onPageHide();
    }

    @Override
    public void onActivityCreate() {
        moduleBridgeInvoker.onActivityCreate();
        windVaneInvoker.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        moduleBridgeInvoker.onActivityStart();
        windVaneInvoker.onActivityStart();
    }

    @Override
    public void onActivityPause() {
        moduleBridgeInvoker.onActivityPause();
        windVaneInvoker.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        moduleBridgeInvoker.onActivityResume();
        windVaneInvoker.onActivityResume();
    }

    @Override
    public void onActivityStop() {
        moduleBridgeInvoker.onActivityStop();
        windVaneInvoker.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        moduleBridgeInvoker.onActivityDestroy();
        windVaneInvoker.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        moduleBridgeInvoker.onActivityResult(requestCode, resultCode, data);
        windVaneInvoker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        moduleBridgeInvoker.onRequestPermissionsResult(requestCode,permissions,grantResults);
        windVaneInvoker.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
