/* Stand-in for WindVane's plug-in registry: name -> plug-in class, plus alias mapping of (object, method). */
package android.taobao.windvane.jsbridge;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> PLUGINS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ALIASES = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, true);
    }

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean isPublic) {
        if (name != null && cls != null) PLUGINS.put(name, cls);
    }

    public static void unregisterPlugin(String name) {
        PLUGINS.remove(name);
    }

    public static Class<? extends WVApiPlugin> getPluginClass(String name) {
        return name == null ? null : PLUGINS.get(name);
    }

    public static void registerAlias(String aliasObject, String aliasMethod, String object, String method) {
        Map<String, String> info = new HashMap<>();
        info.put("name", object);
        info.put("method", method);
        ALIASES.put(aliasObject + "::" + aliasMethod, info);
    }

    /** The (name, method) an alias stands for, or null when it is no alias. */
    public static Map<String, String> getOriginalPlugin(String object, String method) {
        return ALIASES.get(object + "::" + method);
    }
}
