/* Stand-in for WindVane's global configuration: the app parameters WindVaneSDK.init was given. */
package android.taobao.windvane.config;

public class GlobalConfig {
    private static final GlobalConfig sInstance = new GlobalConfig();
    private WVAppParams params = new WVAppParams();

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void setAppParams(WVAppParams params) {
        if (params != null) {
            this.params = params;
        }
    }

    public String getAppTag() {
        return params.appTag;
    }

    public String getAppVersion() {
        return params.appVersion;
    }

    public String getTtid() {
        return params.ttid;
    }
}
