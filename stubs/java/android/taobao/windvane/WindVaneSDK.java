/* Stand-in for WindVane's SDK entry: keeps the params, env and log flag it is given. */
package android.taobao.windvane;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;

public class WindVaneSDK {
    private static Application application;
    private static WVAppParams params;
    private static EnvEnum envMode = EnvEnum.ONLINE;
    private static boolean log;

    public static void init(Application app, WVAppParams appParams) {
        application = app;
        params = appParams;
        android.taobao.windvane.config.GlobalConfig.getInstance().setAppParams(appParams);
    }

    public static void setEnvMode(EnvEnum env) {
        envMode = env;
    }

    public static EnvEnum getEnvMode() {
        return envMode;
    }

    public static void openLog(boolean open) {
        log = open;
    }

    public static boolean isInitialized() {
        return application != null;
    }
}
