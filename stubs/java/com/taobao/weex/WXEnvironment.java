/* Stand-in for the Weex engine's environment flags and custom options. */
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    public static final String SYS_VERSION = Build.VERSION.RELEASE;
    public static final String SYS_MODEL = Build.MODEL;
    /**
     * The SDK version is a fixed string in this stub, whereas Weex takes it from its own build
     * configuration.
     */
    public static final String WXSDK_VERSION = "0.20.0";
    public static Application sApplication;
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    public static boolean JsFrameworkInit;
    public static com.taobao.weex.utils.LogLevel sLogLevel = com.taobao.weex.utils.LogLevel.DEBUG;
    private static final Map<String, String> OPTIONS = new HashMap<>();

    public static boolean isApkDebugable() {
        return sApplication != null && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static synchronized void addCustomOptions(String key, String value) {
        OPTIONS.put(key, value);
    }

    public static synchronized Map<String, String> getCustomOptions() {
        return new HashMap<>(OPTIONS);
    }
}
