/*
 * Base for bridge invokers bound to one app instance and one client id. The constructor resolves
 * the Weex SDK instance that serves that client. Subclasses supply invokeBridge. Activity
 * lifecycle, result and permission callbacks go to the resolved instance when one was found and
 * are dropped otherwise. onDestroy does nothing here, so subclasses override it to release their
 * own state.
 */
package com.taobao.windmill.rt.weex.module.invoke;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.rt.module.InvokeRequest;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.app.WeexAppInstance;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

public abstract class AbstractWeexBridgeInvoke implements IWeexBridgeInvoke {

    protected final AppInstance mAppInstance;

    protected final String mClientId;

    /**
     * Resolved once in the constructor from the client id and not reassigned in this class, so it
     * stays null if the client's page renderer did not exist at construction.
     */
    protected WXSDKInstance weexInstance;

    /**
     * Returns null unless the app is a WeexAppInstance. An empty, "undefined" or "AppWorker"
     * client id maps to the app's dummy instance. Any other id looks up that page's renderer and
     * yields its SDK instance only when the renderer is a WXAppRenderer; an id with no renderer
     * gives null.
     */
    protected WMLSDKInstance findWMLInstance(String clientId) {
        if (mAppInstance == null || !(mAppInstance instanceof WeexAppInstance)) {
            return null;
        }
        WeexAppInstance weexAppInstance = (WeexAppInstance) mAppInstance;
        if (TextUtils.isEmpty(clientId) || "undefined".equals(clientId) || "AppWorker".equals(clientId)) {
            return weexAppInstance.getDummyInstance();
        } else {
            AppRenderer renderer = weexAppInstance.getPageRenderer(clientId);
            if (renderer != null && renderer instanceof WXAppRenderer) {
                return ((WXAppRenderer) renderer).getWXSDKInstance();
            }
        }
        return null;
    }

    public AbstractWeexBridgeInvoke(AppInstance appInstance, String clientId) {
        mAppInstance = appInstance;
        mClientId = clientId;
        weexInstance = findWMLInstance(clientId);
    }

    @Override
    public void onActivityCreate() {
        if (weexInstance != null) {
            weexInstance.onActivityCreate();
        }
    }

    @Override
    public void onActivityStart() {
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    public void onActivityPause() {
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    public void onActivityStop() {
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroy() {
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public abstract Object invokeBridge(InvokeRequest request);

    @Override
    public void onDestroy() {
    }
}
