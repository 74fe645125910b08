/*
 * Process-wide singleton that registers itself with BridgeManager as the JS-to-native bridge. It
 * keeps one AppInstanceFactory per RuntimeType and every created AppInstance keyed by its instance
 * id. A factory must be registered before createAppInstance is called for that type; otherwise
 * createAppInstance returns null. Calls from JS carry an id that is looked up in the instance map;
 * the call is forwarded to that instance, or dropped when no instance matches. Instances stay in
 * the map until removeAppInstance is called.
 */
package com.taobao.windmill.rt.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.util.Log;

import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.JsCallNativeBridge;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.util.PerformanceAnalysis;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例，管理AppInstance以及各运行时类型的工厂
 */
public class AppInstanceManager implements JsCallNativeBridge {

    @Override
    public Object dispatchMessage(String appId,String targetWebViewId, String api, String invokeArgs) {
        // Returns null when no instance matches appId.
        return dispatchInvoke(appId, targetWebViewId, api, invokeArgs);
    }

    @Override
    public void postMessage(String appId, String jsBridgeMsg) {
        // Messages for unknown or already removed ids are ignored.
        AppInstance appInstance = getInstanceById(appId);
        if (appInstance != null){
            appInstance.handlePostMessage(jsBridgeMsg);
        }
    }

    private static volatile AppInstanceManager instance;
    private Map<RuntimeType, AppInstanceFactory> factories = new EnumMap<>(RuntimeType.class);
    //key: instanceId
    private volatile Map<String, AppInstance> instances = new ConcurrentHashMap<>();
    /**
     * Holds the PerfLog from the latest createAppInstance call that passed one; each such call
     * overwrites it, and the weak reference does not keep the PerfLog alive.
     */
    private WeakReference<PerfLog> bridgeRef;
    private Handler mainHandler;

    /**
     * The constructor is private, so getInstance is the only way to obtain the manager; it also
     * registers this object with BridgeManager, so JS calls reach it only after the singleton is
     * first obtained.
     */
    private AppInstanceManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        BridgeManager.getInstance().setJsCallNativeBridge(this);
    }

    /**
     * Uses double-checked locking; the volatile field lets other threads see a fully constructed
     * manager.
     */
    public static AppInstanceManager getInstance() {
        if (instance == null){
            synchronized (AppInstanceManager.class){
                if (instance == null){
                    instance = new AppInstanceManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public AppInstance createAppInstance(Context context, RuntimeType runtimeType){
        return createAppInstance(context, runtimeType, null, null);
    }

    @Deprecated
    public AppInstance createAppInstance(Context context, RuntimeType runtimeType,PerfLog mPerfLg){
        return createAppInstance(context, runtimeType, mPerfLg, null);
    }

    /**
     * Returns null when no factory is registered for runtimeType or the factory itself returns
     * null. Only non-null instances are stored, under their getInstanceId().
     */
    public AppInstance createAppInstance(Context context, RuntimeType runtimeType, @Nullable PerfLog mPerfLg, @Nullable PerformanceAnalysis pa) {
        if (factories != null) {
            AppInstanceFactory factory = factories.get(runtimeType);
            if (factory != null) {
                AppInstance appInstance = null;
                if (mPerfLg != null) {
                    bridgeRef = new WeakReference<>(mPerfLg);
                    appInstance = factory.createAppInstance(context, bridgeRef);
                } else {
                    appInstance = factory.createAppInstance(context);
                }
                Log.e("WRuntime-native","createNewApp instance get: "+appInstance );
                if (appInstance != null) {
                    appInstance.registerPagePerformanceUT(pa);
                    // A later instance that reports the same id replaces the earlier one in the
                    // map.
                    instances.put(appInstance.getInstanceId(), appInstance);
                }
                return appInstance;
            }
        }
        return null;
    }

    /**
     * The key is the value getInstanceId returned at registration; postMessage and dispatchInvoke
     * pass their appId argument here.
     */
    public AppInstance getInstanceById(String appId) {
        return instances.get(appId);
    }


    public void removeAppInstance(AppInstance app) {
        if(app != null){
            instances.remove(app.getInstanceId());
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void registerFactory(@NonNull RuntimeType type, @NonNull AppInstanceFactory factory) {
        factories.put(type, factory);
    }

    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public AppInstanceFactory getFactory(RuntimeType runtimeType) {
         return factories.get(runtimeType);
    }

    public Object dispatchInvoke(String appId, String currentPageName, String api, String bridgeParam) {
        AppInstance appInstance = getInstanceById(appId);
        Object retValue = null;
        if (appInstance != null) {
            retValue = appInstance.dispatchInvokeBridge(currentPageName, api, bridgeParam);
        }
        return retValue;
    }

    /**
     * Runs the task at once when already on the main thread and otherwise queues it on the main
     * looper, so callers cannot assume it has finished when this returns.
     */
    public void runOnUiThread(Runnable runnable){
        if (Looper.getMainLooper() == Looper.myLooper()){
            runnable.run();
        }else{
            mainHandler.post(runnable);
        }
    }
}
