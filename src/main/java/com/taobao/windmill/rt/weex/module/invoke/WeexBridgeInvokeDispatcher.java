/*
 * Entry point for bridge calls from one client of a Weex app. It builds an InvokeRequest and
 * routes it by checking, in order: worker notifications go to the app, WMLModuleManager bridges to
 * AppBridgeInvoke, Weex WXModuleManager bridges to WeexModuleBridgeInvoke, and anything else to an
 * optional invoker from the MIXED runtime factory. Lifecycle and activity callbacks fan out to all
 * three invokers in the same order, while page hide reaches only the app invoker.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.windmill.rt.module.BridgeInvoker;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;
import com.taobao.windmill.rt.weex.app.WeexAppInstance;

public class WeexBridgeInvokeDispatcher extends BridgeInvoker {

    private WeexAppInstance app;

    private String mClientId;

    private AppBridgeInvoke appBridgeInvoke;

    /**
     * Null when no MIXED runtime factory is registered, so every use is guarded.
     */
    @Nullable
    private IWeexBridgeInvoke bridgeInvoke;

    private WeexModuleBridgeInvoke moduleBridgeInvoke;

    @Override
    protected AppInstance getAppInstance() {
        return getWeexApp();
    }

    public WeexBridgeInvokeDispatcher(WeexAppInstance app, String clientId) {
        this.app = app;
        mClientId = clientId;
        // AppBridgeInvoke resolves its Weex instance in its constructor, so a renderer registered
        // for this client afterwards is not seen by it. WeexModuleBridgeInvoke looks the instance
        // up again on each call.
        appBridgeInvoke = new AppBridgeInvoke(app, mClientId);
        AppInstanceFactory factory = AppInstanceManager.getInstance().getFactory(RuntimeType.MIXED);
        if (factory != null) {
            bridgeInvoke = factory.createBridgeInvoke(app, mClientId);
        }
        moduleBridgeInvoke = new WeexModuleBridgeInvoke(app, mClientId);
    }

    protected WeexAppInstance getWeexApp() {
        return app;
    }

    @Override
    protected String getClientId() {
        return mClientId;
    }

    @Override
    public Object invokeModule(String bridgeName, String methodName, String params, String callbackId) {
        // A missing bridge or method name returns null before any request is built.
        if (TextUtils.isEmpty(bridgeName)) {
            return null;
        }
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        InvokeRequest request = new InvokeRequest();
        request.bridgeName = bridgeName;
        request.methodName = methodName;
        request.clientId = mClientId;
        request.callbackId = callbackId;
        request.params = params;

        // Requests with the bridge name "AppWorker" go to the app's handleWorkerNotification and
        // are consumed here instead of being routed to a module.
        if ("AppWorker".equals(request.bridgeName)) {
            app.handleWorkerNotification(request);
            return null;
        }
        // With logging enabled, an unregistered bridge triggers loading the API configs from the
        // app context and a second lookup. If the bridge is still absent, a not-found record goes
        // to performance analysis. The routing below checks hasModule again, so a module
        // registered by this load is dispatched normally.
        if(WMLModuleManager.loggingEnabled && !WMLModuleManager.hasModule(bridgeName)) {
            WMLModuleManager.loadApiConfigs(app.getContext());
            if(!WMLModuleManager.hasModule(bridgeName)) {
                if(app != null && app.performanceAnalysis != null)
                    app.performanceAnalysis.commitBridgeLazyRegisterNotFound(bridgeName, methodName, params, null);
            }
        }

        Object retVal = null;
        // WMLModuleManager is checked first, so a name registered in both managers runs as an app
        // bridge. Only these first two routes return the invoker's value; the fallback route
        // leaves the return value null.
        if (WMLModuleManager.hasModule(bridgeName)) {
            retVal = appBridgeInvoke.invokeBridge(request);
        } else if (WXModuleManager.hasModule(bridgeName)) {
            retVal = moduleBridgeInvoke.invokeBridge(request);
        } else {
            if (bridgeInvoke != null) {
                bridgeInvoke.invokeBridge(request);
            }
        }
        return retVal;
    }

    @Override
    public void onDestroy() {
        // Same order as the other fan-outs: app invoker, optional mixed invoker, then the Weex
        // module invoker.
        appBridgeInvoke.onDestroy();
        if (bridgeInvoke != null) {
            bridgeInvoke.onDestroy();
        }
        moduleBridgeInvoke.onDestroy();
    }

    @Override
    public void onPageHide() {
        appBridgeInvoke.onPageHide();
    }

    @Override
    public void onActivityCreate() {
        appBridgeInvoke.onActivityCreate();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityCreate();
        }
        moduleBridgeInvoke.onActivityCreate();
    }

    @Override
    public void onActivityStart() {
        appBridgeInvoke.onActivityStart();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityStart();
        }
        moduleBridgeInvoke.onActivityStart();
    }

    @Override
    public void onActivityPause() {
        appBridgeInvoke.onActivityPause();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityPause();
        }
        moduleBridgeInvoke.onActivityPause();
    }

    @Override
    public void onActivityResume() {
        appBridgeInvoke.onActivityResume();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityResume();
        }
        moduleBridgeInvoke.onActivityResume();
    }

    @Override
    public void onActivityStop() {
        appBridgeInvoke.onActivityStop();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityStop();
        }
        moduleBridgeInvoke.onActivityStop();
    }

    @Override
    public void onActivityDestroy() {
        appBridgeInvoke.onActivityDestroy();
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityDestroy();
        }
        moduleBridgeInvoke.onActivityDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        appBridgeInvoke.onActivityResult(requestCode, resultCode, data);
        if (bridgeInvoke != null) {
            bridgeInvoke.onActivityResult(requestCode, resultCode, data);
        }
        moduleBridgeInvoke.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        appBridgeInvoke.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bridgeInvoke != null) {
            bridgeInvoke.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        moduleBridgeInvoke.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
