/*
 * Bridge worker bound to one GCanvasAppInstance and a client id, both fixed at construction and
 * exposed to the BridgeInvoker base through getAppInstance and getClientId. All lifecycle,
 * permission, activity-result and page-hide hooks are empty, and invokeModule returns null without
 * acting, so module calls through this worker have no effect.
 */
package com.taobao.windmill.rt.gcanvas.worker;

import android.content.Intent;

import com.taobao.windmill.rt.gcanvas.instance.GCanvasAppInstance;
import com.taobao.windmill.rt.module.BridgeInvoker;
import com.taobao.windmill.rt.runtime.AppInstance;

public class GCanvasClientWorker extends BridgeInvoker {

    private GCanvasAppInstance appInstance;
    private String mClientId;

    @Override
    protected AppInstance getAppInstance() {
        // The base class reaches the instance only through getGCanvasAppInstance, so a subclass
        // that overrides that one method changes both accessors.
        return getGCanvasAppInstance();
    }

    public GCanvasClientWorker(GCanvasAppInstance appInstance, String clientId) {
        this.appInstance = appInstance;
        this.mClientId = clientId;
    }

    protected GCanvasAppInstance getGCanvasAppInstance() {
        return appInstance;
    }

    @Override
    protected String getClientId() {
        return mClientId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public Object invokeModule(String moduleName, String methodName, String argsString, String callbackId) {
        // The arguments and callbackId are ignored, so no callback fires for the request.
        return null;
    }

    @Override
    public void onDestroy() {

    }
}
