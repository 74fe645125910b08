/* Stand-in for WindVane's package-app service: keeps the registered config. */
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig packageAppConfig) {
        config = packageAppConfig;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return config;
    }
}
