/*
 * Keeps process-wide Android state in static fields: the context and application, a Handler for
 * posting work, debug and test flags, host interfaces, scheme, host, version and a string extras
 * map. The builder gathers values and build() writes them into those statics, so an AppContext
 * object is only a handle and every reader sees the last values written. post, postDelayed and
 * removeCallbacks all go through the stored Handler, so one must be set before they are called.
 */
package com.sc.lazada.kit.context;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class AppContext {

    private static Context mContext;
    private static boolean isDebug;
    private static boolean testEnv;
    private static Application application;
    private static Handler mHandler;
    private static AppContext instance;
    private static AppInterface appInterface;
    private static ILoginInterface loginInterface;
    private static boolean mIsMainProcess;
    private static ILeakCanaryInterface leakCanaryInterface;
    private static String appKey;
    /**
     * Stays null until the first putExtra; getExtra checks for that.
     */
    private static HashMap<String,String> extras;

    private AppContext() {
    }

    public static void setInstance(AppContext instance) {
        AppContext.instance = instance;
    }

    /**
     * Throws NullPointerException if neither build() nor setHandler has stored a Handler.
     */
    public static void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * This is an instance method, yet it writes the shared static field, so calling it on any
     * AppContext changes the Handler for every caller.
     */
    public void setHandler(Handler handler) {
        AppContext.mHandler = handler;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * this.application resolves to the static field, so this changes what getApplication returns
     * everywhere.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        AppContext.mContext = context;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isTestEnv() {
        return testEnv;
    }

    public static void setTestEnv(boolean testEnv) {
        AppContext.testEnv = testEnv;
    }

    public static AppInterface getAppInterface() {
        return appInterface;
    }

    public static void setAppInterface(AppInterface appInterface) {
        AppContext.appInterface = appInterface;
    }

    /**
     * build() does not set this; it must be registered separately.
     */
    public static void setLoginInterface(ILoginInterface loginInterface2) {
        loginInterface = loginInterface2;
    }

    public static ILoginInterface getLoginInterface() {
        return loginInterface;
    }

    /**
     * False until setMainProcess(true) is called, because a static boolean defaults to false.
     */
    public static boolean isMainProcess() {
        return mIsMainProcess;
    }

    public static void setMainProcess(boolean mainProcess) {
        mIsMainProcess = mainProcess;
    }

    public static void setLeakCanaryInterface(ILeakCanaryInterface leakCanaryInterface) {
        AppContext.leakCanaryInterface = leakCanaryInterface;
    }

    public static String getAppKey() {
        return AppContext.appKey;
    }

    public static void setAppKey(String appKey) {
        AppContext.appKey = appKey;
    }

    public static ILeakCanaryInterface getLeakCanaryInterface() {
        return leakCanaryInterface;
    }

    /**
     * Returns null both when nothing was ever put and when the key is absent.
     */
    public static String getExtra(String key){
        if (extras != null){
            return extras.get(key);
        }
        return null;
    }

    /**
     * The map is created on the first put; putting an existing key replaces its value.
     */
    public static void putExtra(String key,String value){
        if (extras == null){
            extras = new HashMap<>();
        }
        extras.put(key,value);
    }

    public static void setScheme(String scheme) {
        AppContext.mScheme = scheme;
    }

    public static String getScheme() {
        return mScheme;
    }

    /**
     * Scheme, host and version are set by build() or by their own setters and read back unchanged.
     */
    private static String mScheme;

    public static void setHost(String host) {
        AppContext.mHost = host;
    }

    public static String getHost() {
        return mHost;
    }

    private static String mHost;

    public static String getVersion() {
        return mVersion;
    }

    public static void setVersion(String version) {
        AppContext.mVersion = version;
    }

    private static String mVersion;

    /**
     * Collects values before they are published; any field left unset stays null or false.
     */
    public static class AppContextBuilder {
        boolean testEnv;
        AppInterface appInterface;
        boolean isDebug;
        Application application;
        Context context;
        Handler handler;
        String scheme;
        String host;
        String version;

        public AppContextBuilder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public AppContextBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AppContextBuilder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public AppContextBuilder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public AppContextBuilder setAppInterface(AppInterface appInterface) {
            this.appInterface = appInterface;
            return this;
        }

        public AppContextBuilder setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public AppContextBuilder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public AppContextBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public AppContextBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Each build overwrites all nine values listed here, so an unset builder field clears the
         * matching static; for example, host becomes null. The login and leak interfaces, app key,
         * main-process flag and extras are left untouched.
         */
        public AppContext build() {
            // The constructor is private, so outside code can only get an instance through this
            // builder.
            AppContext appContext = new AppContext();
            appContext.setApplication(application);
            appContext.setContext(context);
            appContext.setHandler(handler);
            appContext.setDebug(isDebug);
            appContext.setAppInterface(appInterface);
            appContext.setTestEnv(testEnv);
            appContext.setScheme(scheme);
            appContext.setHost(host);
            appContext.setVersion(version);
            return appContext;
        }
    }
}
