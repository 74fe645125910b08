package com.taobao.qianniu.qap.plugin.download;

import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Built-in plug-in packages shipped in assets (package/&lt;appId&gt;/&lt;version&gt;/package.zip) and
 * the app's list of them (key, value) from its config.
 */
public class QapNativePackageManager {
    private static List<NativePackageConfig> sConfigs = new ArrayList<>();

    public static void setNativePackageConfig(List<NativePackageConfig> configs) {
        sConfigs = configs == null ? new ArrayList<NativePackageConfig>() : configs;
    }

    public static List<NativePackageConfig> getNativePackageConfig() {
        return sConfigs;
    }

    /**
     * Deploys the app's built-in package when the config lists the app (by app key or id) and
     * assets hold a package at least as new as the app's version; otherwise does nothing.
     */
    public static QAPPackageManager.UnzipResult unzipPackage(QAPApp app) {
        QAPPackageManager manager = QAPPackageManager.getInstance();
        String assetsVersion = manager.getAssetsPackageVersion(app.getId());
        if (isListed(app) && assetsVersion != null
                && VersionUtils.compareVersion(assetsVersion, app.getVersionName()) >= 0) {
            return manager.deployAssetsPackage(app);
        }
        return new QAPPackageManager.UnzipResult();
    }

    /** Deploys the built-in (assets) package of the app (used when the network is too slow). */
    public static QAPPackageManager.UnzipResult unzipBuiltinPackage(QAPApp app) {
        return QAPPackageManager.getInstance().deployAssetsPackage(app);
    }

    private static boolean isListed(QAPApp app) {
        for (NativePackageConfig config : sConfigs) {
            if (config.getKey() != null && (config.getKey().equals(app.getAppKey()) || config.getKey().equals(app.getId()))) {
                return true;
            }
        }
        return false;
    }

    public static class NativePackageConfig {
        private final String key;
        private final String value;

        public NativePackageConfig(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
