/*
 * Registers a factory with the AppInstanceManager singleton so that the GCANVAS runtime type
 * produces GCanvasAppInstance objects; init must run before an instance of that type is requested.
 * The factory builds instances from a context, with or without a weak PerfLog reference, and
 * throws when asked for a bridge invoker.
 */
package com.taobao.windmill.rt.gcanvas;

import android.content.Context;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.module.invoke.IWeexBridgeInvoke;
import com.taobao.windmill.rt.gcanvas.instance.GCanvasAppInstance;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;

import java.lang.ref.WeakReference;

public class GCanvasInitializer {

    public static void init() {
        // Each call creates a new factory object and registers it under the same runtime type key.
        AppInstanceManager.getInstance().registerFactory(RuntimeType.GCANVAS, new GCanvasAppInstanceFactory());
    }

    private static class GCanvasAppInstanceFactory implements AppInstanceFactory {

        @Override
        public AppInstance createAppInstance(Context context) {
            return new GCanvasAppInstance(context);
        }

        @Override
        public AppInstance createAppInstance(Context context, WeakReference<PerfLog> pageRef) {
            // pageRef is weak, so the PerfLog it points to can be garbage-collected while the
            // instance is still alive.
            return new GCanvasAppInstance(context, pageRef);
        }

        @Override
        public IWeexBridgeInvoke createBridgeInvoke(AppInstance appInstance, String clientId) {
            // This runtime never supplies an invoker through the factory; GCanvasAppInstance
            // creates its own GCanvasClientWorker in onAppInstanceCreate instead.
            throw new UnsupportedOperationException("GCanvasAppInstance doesn't provide BridgeInvoker");
        }
    }
}
