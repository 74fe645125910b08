/*
 * Keeps process-wide registries of bridge module factories keyed by module name, filled both by
 * direct registerModule calls and from JSON asset files. Each registered module gets a
 * TypedBridgeFactory, which creates a new instance per call. Singleton modules also get a
 * SingletonBridgeFactory, which reuses one instance. loadApiConfigs scans the app's assets once.
 * It registers each listed module as non-singleton, records its method names in moduleMethods and
 * passes scope-to-API mappings to WMLEnv. hasModule and getModuleFactory read the same static
 * maps.
 */
package com.taobao.windmill.rt.module;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;
import com.taobao.windmill.rt.module.base.SingletonBridgeFactory;
import com.taobao.windmill.rt.module.base.TypedBridgeFactory;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础Module管理
 *
 */
public class WMLModuleManager {

    /**
     * 接口注册回调
     */
    public interface ModuleRegisterCallback {
        /**
         * 接口注册
         */
        <T extends BridgeModule> void afterModuleRegistered(String moduleName, Class<T> clazz, boolean singleton);
    }

    /**
     * Notified only for singleton registrations, and not for modules registered before it is set.
     */
    private static ModuleRegisterCallback registerCallback;

    private static final Map<String, JSBridgeFactory<? extends BridgeModule>> singletonFactories = new HashMap<>();
    private static final Map<String, JSBridgeFactory<? extends BridgeModule>> typedFactories = new HashMap<>();

    private static List<ModuleConfig> moduleConfigs = new ArrayList<>();
    private static List<ScopeConfig> scopeConfigs = new ArrayList<>();

    /**
     * Maps each configured module name to a JSONArray of its method names. Filled by
     * loadApiConfigs.
     */
    public static JSONObject moduleMethods = new JSONObject();



    /**
     * 注册接口
     */
    public static <T extends BridgeModule> void registerModule (String moduleName, Class<T> clazz, boolean singleton) {
        // A later registration under the same name replaces the earlier factory. A non-singleton
        // registration leaves any existing singleton factory in place.
        typedFactories.put(moduleName, new TypedBridgeFactory<>(clazz));
        if (singleton) {
            singletonFactories.put(moduleName, new SingletonBridgeFactory<>(clazz));
            if (registerCallback != null) {
                registerCallback.afterModuleRegistered(moduleName, clazz, singleton);
            }
        }
    }

    static boolean initialized = false;
    public static boolean loggingEnabled = false;

    /**
     * 注册配置化接口
     */
    public static void loadApiConfigs(Context ctx) {
        if(initialized) {
            return;
        }
        // The flag is set before the scan, so later calls do not retry a scan that failed partway.
        initialized = true;
        AssetManager assetManager = ctx.getAssets();
        try {
           String[] fileNames = assetManager.list("");
            for(String fileName : fileNames) {
                // The pattern needs at least one character before "windmillapi.json". A file named
                // exactly "windmillapi.json" is not matched, while "shop_windmillapi.json" is.
                if(fileName.matches(".+windmillapi\\.json")) {
                    JSONObject content = JSON.parseObject(com.taobao.windmill.CommonUtils.readAssetAsString(ctx, fileName));
                    JSONArray jsonModuleConfigs = content.getJSONArray("registerApi");
                    JSONObject jsonScopeConfig = content.getJSONObject("registerDsl");
                    if(jsonModuleConfigs != null) {
                        for(int i = 0; i < jsonModuleConfigs.size(); i++) {
                            ModuleConfig moduleConfig = new ModuleConfig();
                            JSONObject module = jsonModuleConfigs.getJSONObject(i);
                            moduleConfig.moduleName = module.getString("moduleName");
                            moduleConfig.moduleClass = module.getString("moduleClass");
                            // The class name is moduleClassPackage and moduleClass joined by a
                            // dot. An unknown class throws, and the outer catch then ends the
                            // whole scan.
                            Class clazz = Class.forName(module.getString("moduleClassPackage")+"."+moduleConfig.moduleClass);
                            registerModule(moduleConfig.moduleName, clazz, false);
                            JSONObject methods = module.getJSONObject("methods");
                            for(Map.Entry<String, Object> e : methods.entrySet()) {
                                moduleConfig.methodNames.add(e.getKey());
                                // Each entry value must be a JSON object, and a module without
                                // "methods" throws here.
                                moduleConfig.methodsByName.put(e.getKey(), (JSONObject) e.getValue());
                            }
                            moduleConfigs.add(moduleConfig);
                            moduleMethods.put(moduleConfig.moduleName, new JSONArray(moduleConfig.methodNames));
                        }
                    }

                    if(jsonScopeConfig != null) {
                        ScopeConfig scopeConfig = new ScopeConfig();
                        scopeConfig.scope = jsonScopeConfig.getString("scope");
                        JSONArray mapList = jsonScopeConfig.getJSONArray("map");
                        for(int i = 0; i < mapList.size(); i ++) {
                            String moduleMethod = mapList.getJSONObject(i).getString("moduleMethod");
                            String apiName = mapList.getJSONObject(i).getString("apiName");
                            scopeConfig.map.put(moduleMethod, apiName);
                            // Each moduleMethod maps to one apiName within the scope. A repeated
                            // moduleMethod overwrites the earlier apiName in this map.
                            WMLEnv.recordApi(moduleMethod,scopeConfig.scope,apiName);
                        }
                        scopeConfigs.add(scopeConfig);
                    }

                }
            }

        }catch (Exception e) {
            // Any exception stops the scan of the remaining entries and files. It is logged only
            // if a log service is registered.
            IWMLLogService logService = WMLServiceManager.getService(IWMLLogService.class);
            if (logService!=null){
                logService.loge("windmill",e.getMessage());
            }
        }

    }


    public static boolean hasModule(String moduleName) {
        return typedFactories.containsKey(moduleName) || singletonFactories.containsKey(moduleName);
    }

    public static JSBridgeFactory<? extends BridgeModule> getModuleFactory (String moduleName) {
        // Typed entries take precedence over singleton ones. Null means no module was registered
        // under the name.
        if(typedFactories.containsKey(moduleName)) {
            return typedFactories.get(moduleName);
        } else if (singletonFactories.containsKey(moduleName)) {
            return singletonFactories.get(moduleName);
        }
        return null;
    }

    public static Iterable<String> getSingletonModuleNames () {
        return singletonFactories.keySet();
    }

    public static Iterable<String> getTypedModuleNames () {
        return typedFactories.keySet();
    }


    public static void setRegisterCallback(ModuleRegisterCallback registerCallback) {
        WMLModuleManager.registerCallback = registerCallback;
    }

    static private class ModuleConfig {
        String moduleName;
        String moduleClass;
        List<Object> methodNames = new ArrayList<>();
        Map<String,JSONObject> methodsByName = new HashMap<>();
    }

    static private class ScopeConfig {
        String scope;
        Map<String, String> map = new HashMap<>();
    }

}
