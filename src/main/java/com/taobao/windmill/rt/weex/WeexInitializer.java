/*
 * Sets up the Weex runtime once at startup. It initializes the Weex bridge, registers
 * WXWindmillModule under the JS module name "windmill", and registers the BindingX plugin. In the
 * main process it also installs a WeexBridge in BridgeManager. Finally it registers a factory that
 * makes WeexAppInstance objects for RuntimeType.WEEX. A failure in module or BindingX registration
 * is logged and setup continues with the remaining steps.
 */
package com.taobao.windmill.rt.weex;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.bridge.WeexBridge;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;
import com.taobao.windmill.rt.weex.app.WXWindmillModule;
import com.taobao.windmill.rt.weex.app.WeexAppInstance;

import java.lang.ref.WeakReference;

public class WeexInitializer {


    public static void init() {

        //初始化weex bridge
        WeexBridge.init();
        try {
            // Makes the "windmill" module, with postMessage and onmessage, available to Weex page
            // scripts.
            WXSDKEngine.registerModule("windmill", WXWindmillModule.class, false);
        } catch (WXException e) {
            Log.e("Windmill", "WXSDKEngine.registerModule error", e);
        }

        try {
            BindingX.register();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the main process installs the bridge; a subprocess keeps whatever bridge
        // BridgeManager already has.
        if (!EnvUtils.isSubProcess()) {
            Log.e("Windmill", "initWMLBridge --1");
            BridgeManager.getInstance().setBridge(new WeexBridge());//初始化bridge
        }
        // After this, AppInstanceManager can build Weex app instances, with or without a PerfLog
        // reference.
        AppInstanceManager.getInstance().registerFactory(RuntimeType.WEEX, new WeexAppInstanceFactory());
    }

    private static class WeexAppInstanceFactory implements AppInstanceFactory {
        @Override
        public AppInstance createAppInstance(Context context) {
            return new WeexAppInstance(context);
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<PerfLog> pl) {
            return new WeexAppInstance(context, pl);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String clientId) {
            // This factory never supplies a bridge invoker; WeexAppInstance builds its own
            // dispatcher in onAppInstanceCreate instead.
            throw new UnsupportedOperationException("WXAppInstance doesn't provide BridgeInvoker");
        }
    }
}
