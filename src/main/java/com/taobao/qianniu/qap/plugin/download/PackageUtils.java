/*
 * Picks and creates directories on external or internal app storage for downloaded package files.
 * getZipRootCategory resolves the package directory once and keeps it in the static rootCategory,
 * so later calls return that same File even if storage state changes. It prefers the app's
 * external cache folder, then the external storage root, and falls back to the internal files
 * directory when no card is mounted.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PackageUtils {
    /**
     * Null until the first getZipRootCategory call, then returned as-is by every later call.
     */
    static File rootCategory;
    private static final String BUNDLE_DIRECTORY = ".pkg";

    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(status);
    }

    public static File getExternalCacheDir(Context con) {

        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File externalStorageDirectory = Environment
                .getExternalStorageDirectory();

        File dataDir = new File(new File(externalStorageDirectory, "Android"),
                "data");

        // The path is <external root>/Android/data/<package name>/cache; null is returned if the
        // folder is missing and mkdirs fails.
        File appDir = new File(new File(dataDir, con.getPackageName()), "cache");
        if (!appDir.exists()) {
            if (!appDir.mkdirs()) {
                return null;
            }
        }

        return appDir;
    }

    // 获取Application cache目录
    // 外部存储可用时返回外部缓存目录，否则返回null
    public static File getCacheDirectory(Context con) {
        File appCacheDir;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir(con);
        } else {
            appCacheDir = null;
        }

        return appCacheDir;
    }


    public static File getZipRootCategory(Context con) {
        if (rootCategory != null) {
            return rootCategory;
        }
        if(hasSDCard()) {
            File external = getExternalCacheDir(con);
            if(external == null) {
                // External storage is mounted but the cache folder could not be made, so .pkg is
                // placed directly under the external root.
                external = Environment.getExternalStorageDirectory();
            }
            rootCategory = new File(external, BUNDLE_DIRECTORY);
        } else {
            rootCategory = new File(con.getFilesDir(), BUNDLE_DIRECTORY);
        }
        if(!rootCategory.exists()) {
            // The mkdirs result is not checked, so the returned File may not exist on disk.
            rootCategory.mkdirs();
        }
        return rootCategory;
    }
}
