/* Stand-in for WindVane's config manager: keeps the application it was initialised with. */
package android.taobao.windvane.extra.config;

import android.app.Application;

public class TBConfigManager {
    private static final TBConfigManager INSTANCE = new TBConfigManager();
    private Application application;

    public static TBConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }
}
