/*
 * Wires the web runtime into WindVane and the app-instance registry. init first registers every
 * module name WMLModuleManager already holds as a singleton module as a WindVane plugin backed by
 * WVPluginWrapper. It then installs a callback so that base modules registered later get the same
 * treatment. Last, it adds the Windmill messaging plugin and a factory that builds WVAppInstance
 * objects for RuntimeType.WEB.
 */
package com.taobao.windmill.rt.web;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.app.WVWindmillPlugin;
import com.taobao.windmill.rt.web.module.compat.WVPluginWrapper;

import java.lang.ref.WeakReference;

public class WebRuntimeInitializer {
    public static void init() {
        for (String moduleName : WMLModuleManager.getSingletonModuleNames()
        ) {
            WVPluginManager.registerPlugin(moduleName, WVPluginWrapper.class);
        }
        // Modules registered after this point arrive here; without the callback they would never
        // be exposed as WindVane plugins.
        WMLModuleManager.setRegisterCallback(new WMLModuleManager.ModuleRegisterCallback(){
            @Override
            public <T extends BridgeModule> void afterModuleRegistered(String moduleName, Class<T> clz, boolean isBaseModule) {
                // Only base modules become WindVane plugins; other modules are just logged.
                if (isBaseModule) {
                    WVPluginManager.registerPlugin(moduleName, WVPluginWrapper.class);
                } else {
                    Log.d("Windmill", "local windmill api ["+moduleName +"]");
                }
            }
        });
        WVPluginManager.registerPlugin("Windmill", WVWindmillPlugin.class);
        AppInstanceManager.getInstance().registerFactory(RuntimeType.WEB, new WebAppInstanceFactory());
    }
    /**
     * Factory registered for RuntimeType.WEB; both create variants return a WVAppInstance, passing
     * the perf log reference through when one is given.
     */
    private static class WebAppInstanceFactory implements AppInstanceFactory {
        @Override
        public AppInstance createAppInstance(Context context) {
            return new WVAppInstance(context);
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<PerfLog> perfLog) {
            return new WVAppInstance(context, perfLog);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String workerName) {
            // Web instances have no Weex bridge invoker, so any caller asking for one gets this
            // exception.
            throw new UnsupportedOperationException("WVAppInstance doesn't provide BridgeInvoker");
        }
    }
}
