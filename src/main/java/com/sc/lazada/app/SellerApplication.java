/*
 * Picks this process's startup delegate from the process name, fills the shared AppContext and
 * config singletons, and then forwards the framework's two startup callbacks to that delegate.
 * attachBaseContext does all the setup. onCreate only registers lifecycle callbacks and passes
 * them on. The main process gets MainApplication, a ":channel" process gets ChannelApplication,
 * and a ":plugin" process gets PluginApplicationHost. The plug-in delegate is created only after
 * AppContext and ConfigManager2 are filled. Any other process has no delegate and runs only the
 * shared setup.
 */
package com.sc.lazada.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.sc.lazada.SellerConfig;
import com.sc.lazada.app.channel.ChannelApplication;
import com.sc.lazada.app.main.MainApplication;
import com.sc.lazada.app.plugin.PluginApplicationHost;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.context.ILeakCanaryInterface;
import com.sc.lazada.kit.env.AliAppConfig;
import com.sc.lazada.kit.util.ProcessUtils;
import com.sc.lazada.platform.login.LoginInterfaceImpl;

/**
 * The app's Application: sets up AppContext and the build's config, then hands attachBaseContext
 * and onCreate to the AppBase of this process (main, push channel or plug-in).
 */
public class SellerApplication extends Application {

    /**
     * Given to AppContext as its scheme; the package name is used as the host.
     */
    public static final String SCHEME = "lazada";
    /**
     * APP_NAME and CHANNEL are passed only to AliAppConfig below.
     */
    public static final String APP_NAME = "sellerapp";
    public static final String CHANNEL = "Google";
    /**
     * Both suffixes are matched with endsWith on the full process name.
     */
    private static final String CHANNEL_PROCESS = ":channel";
    private static final String PLUGIN_PROCESS = ":plugin";

    /**
     * Stays null in a process that is not main, channel or plug-in; both lifecycle methods then
     * skip the delegate.
     */
    private AppBase appBase;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String processName = ProcessUtils.getProcessName(base);
        // A null name counts as main. For package "p", the process "p" is main and "p:channel" is
        // the channel process.
        boolean isMain = processName == null || processName.equals(base.getPackageName());
        if (isMain) {
            appBase = new MainApplication(this);
        } else if (processName.endsWith(CHANNEL_PROCESS)) {
            appBase = new ChannelApplication(this);
        }

        String version = null;
        try {
            // On NameNotFoundException the version stays null and AppContext is built with a null
            // version.
            version = base.getPackageManager().getPackageInfo(base.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Debug mode follows the installed build's debuggable flag, not a constant.
        boolean debug = (base.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // In the plug-in process appBase is still null here, so the interface is set again below
        // once the host exists.
        new AppContext.AppContextBuilder()
                .setApplication(this)
                .setContext(this)
                .setHandler(new Handler(Looper.getMainLooper()))
                .setDebug(debug)
                .setTestEnv(false)
                .setAppInterface(appBase)
                .setScheme(SCHEME)
                .setHost(base.getPackageName())
                .setVersion(version)
                .build();
        AppContext.setLoginInterface(new LoginInterfaceImpl());
        AppContext.setMainProcess(isMain);
        // Leak watching is a no-op: watch ignores its object.
        AppContext.setLeakCanaryInterface(new ILeakCanaryInterface() {
            @Override
            public void watch(Object object) {
            }
        });

        // A single SellerConfig instance serves as all five config kinds.
        SellerConfig config = new SellerConfig();
        ConfigManager2 configManager = ConfigManager2.getInstance();
        configManager.setAppConfig(config);
        configManager.setMtopConfig(config);
        configManager.setQapConfig(config);
        configManager.setAccsConfig(config);
        configManager.setMessageConfig(config);

        AliAppConfig.initConfig(new AliAppConfig.AliAppConfigBuilder()
                .setAppName(APP_NAME)
                .setChannel(CHANNEL)
                .build());

        // processName cannot be null here: a null name makes the process main, and appBase is then
        // already set.
        if (appBase == null && processName.endsWith(PLUGIN_PROCESS)) {
            // Binds the main process's service at once, so AppContext must be ready first.
            appBase = new PluginApplicationHost(this);
            AppContext.setAppInterface(appBase);
        }
        if (appBase != null) {
            appBase.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LaActivityLifecycleCallbacks callbacks = new LaActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(callbacks);
        if (appBase != null) {
            // The callbacks are handed over before the delegate's onCreate runs.
            appBase.setLifecycleCallbacks(callbacks);
            appBase.onCreate();
        }
    }
}
