/*
 * Registers a factory for the MIXED runtime type whose only working method builds a
 * WVBridgeInvoker for a given instance and client id. Both instance-creation methods throw
 * UnsupportedOperationException, so this factory supplies only bridge invokers.
 */
package com.taobao.windmill.rt.mixed;

import android.content.Context;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.mixed.module.WVBridgeInvoker;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;

import java.lang.ref.WeakReference;

public class MixedInitializer {
    public static void init() {
        AppInstanceManager.getInstance().registerFactory(RuntimeType.MIXED, new MixedAppInstanceFactory());
    }

    private static class MixedAppInstanceFactory implements AppInstanceFactory {
        @Override
        public AppInstance createAppInstance(Context context) {
            throw new UnsupportedOperationException();
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<PerfLog> pageRef) {
            throw new UnsupportedOperationException();
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String clientId) {
            // Each call builds a new invoker, and the invoker adds a listener to WVEventService,
            // so each one needs onDestroy or onActivityDestroy to remove that listener.
            return new WVBridgeInvoker(appInstance, clientId);
        }
    }
}
