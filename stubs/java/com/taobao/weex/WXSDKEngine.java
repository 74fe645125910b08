/* Stand-in for the Weex engine entry: module/component/service registries and the init config; reload has no JS to reload. */
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> SERVICES = new ConcurrentHashMap<>();
    private static volatile boolean initialized;

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }

    /**
     * Only records the application and copies the config's adapters into WXSDKManager; unlike
     * Weex, no JS framework starts and no built-in modules or components are registered.
     */
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        if (config != null) {
            WXSDKManager m = WXSDKManager.getInstance();
            m.httpAdapter = config.getHttpAdapter();
            m.imgLoaderAdapter = config.getImgAdapter();
            m.userTrackAdapter = config.getUtAdapter();
            m.uriAdapter = config.getURIAdapter();
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static IWXHttpAdapter getIWXHttpAdapter() {
        return WXSDKManager.getInstance().getIWXHttpAdapter();
    }

    public static boolean registerModule(String name, Class<? extends WXModule> cls) throws WXException {
        return registerModule(name, cls, false);
    }

    /**
     * The global flag is ignored here, and the class is only stored by name, so a later call with
     * the same name replaces it.
     */
    public static boolean registerModule(String name, Class<? extends WXModule> cls, boolean global) throws WXException {
        if (name == null || cls == null) return false;
        MODULES.put(name, cls);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> cls) throws WXException {
        return registerComponent(type, cls, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> cls, boolean appendTree)
            throws WXException {
        if (type == null || cls == null) return false;
        COMPONENTS.put(type, cls);
        return true;
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return MODULES.get(name);
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return COMPONENTS.get(type);
    }

    public static boolean registerService(String name, String serviceScript, Map<String, Object> options) {
        if (name == null) return false;
        SERVICES.put(name, serviceScript == null ? "" : serviceScript);
        return true;
    }

    public static boolean unRegisterService(String name) {
        return name != null && SERVICES.remove(name) != null;
    }

    public static String getService(String name) {
        return SERVICES.get(name);
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    /**
     * Does nothing in this stub, unlike Weex, where reload restarts the JS framework.
     */
    public static void reload() {
    }

    public static void reload(Context context, boolean remoteDebug) {
    }

    public static void reload(Context context, String framework, boolean remoteDebug) {
    }
}
