/* Stand-in for WindVane's package-app (offline zip) manager: no WindVane package apps are used; init keeps the app. */
package android.taobao.windvane.packageapp;

import android.app.Application;

public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();
    private Application application;

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app, boolean isMainProcess) {
        application = app;
    }
}
