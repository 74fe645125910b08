/*
 * Manages the JS service bundle in the `qapjs` directory: it copies the bundled assets, unzips
 * updates, reads `package.json` metadata and registers `module-service.js` with Weex as
 * `qap_module_service`. `reload` is the entry point. It deploys the built-in files when the
 * directory is empty, loads checksums and versions from `package.json` if no module checksum is
 * set yet, then registers the module service. The version caches are static and are cleared after
 * each deploy or update, so the getters re-read `package.json` next time. None of this shared
 * static state is synchronized.
 */
package com.taobao.qianniu.qap.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class JSServiceManager {
    private static final String S_TAG = "JSServiceManager";
    private static boolean serviceLoaded = false;

    /**
     * This cache and the next two are filled lazily from `package.json`; null or empty means they
     * must be read again.
     */
    private static String version = null;
    private static String overwriteVersion = null;
    /**
     * Expected MD5 checksums, set through `setChecksums` or read from the `checkSum` object in
     * `package.json`.
     */
    private static String mainChecksum = null;
    private static String moduleServiceChecksum = null;
    /**
     * MD5 values last computed for the local files, compared against the expected checksums to
     * skip work that is not needed.
     */
    private static String moduleServiceMd5 = null;
    private static String mainFileMd5 = null;
    private static JSONObject fileVersions;

    /**
     * Stores the two expected checksums. Once `moduleServiceChecksum` is non-empty, `reload` no
     * longer reads the `checkSum` object from `package.json`.
     */
    public static void setChecksums(String mainChecksum, String moduleServiceChecksum, String version) {
        JSServiceManager.mainChecksum = mainChecksum;
        JSServiceManager.moduleServiceChecksum = moduleServiceChecksum;
    }

    /**
     * Copies the bundled `built-in` assets into the service directory only when the bundled
     * version compares higher than the deployed one.
     */
    public static void deployBuildIn(Context application) {
        QapLogUtils.logInfo(S_TAG, "deployBuildIn");
        // Stays null if the bundled `package.json` is missing or empty.
        String builtInVersionStr = null;
        String buildInPackage = WXFileUtils.loadAsset("built-in/package.json", application);
        if (!TextUtils.isEmpty(buildInPackage)) {
            JSONObject packageJsonBuiltIn = JSONObject.parseObject(buildInPackage);
            builtInVersionStr = packageJsonBuiltIn.getString("version");
        }

        File jsServiceDir = getServiceDir(application);
        String currentVersionStr = null;
        if (jsServiceDir != null) {
            try {
                File packageJsonFile = new File(jsServiceDir, "package.json");
                if (packageJsonFile.exists()) {
                    // A failure while reading or parsing is only printed, and `currentVersionStr`
                    // keeps whatever value it reached.
                    JSONObject packageJson = JSONObject.parseObject(FileUtils2.readFileToString(packageJsonFile));
                    currentVersionStr = packageJson.getString("version");
                    // 只有当nuke为0.6.45的时候才删除
                    JSONObject fileVersion = packageJson.getJSONObject("fileVersion");
                    if (fileVersion != null && TextUtils.equals(fileVersion.getString("nuke"), "0.6.45")) {
                        if (!FileUtils2.deleteRecursively(jsServiceDir)) {
                            QapLogUtils.warn(S_TAG, "service dir not fully deleted");
                        }
                        // After the delete, nothing counts as deployed, so the built-in copy below
                        // goes ahead.
                        currentVersionStr = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 内置版本不高于已部署版本时不再拷贝
        if (VersionUtils.compareVersion(builtInVersionStr, currentVersionStr) <= 0) {
            QapLogUtils.warn(S_TAG, "service exist");
            return;
        }
        // Each entry listed under `built-in` is copied byte for byte through a 100 KB buffer. An
        // `IOException` stops the remaining copies, but the version caches are still cleared
        // afterwards.
        AssetManager assetMgr = application.getAssets();
        try {
            String[] assetFiles = assetMgr.list("built-in");
            if (assetFiles != null && assetFiles.length > 0) {
                for (String assetFileName : assetFiles) {
                    InputStream inputStream = assetMgr.open("built-in/" + assetFileName);
                    // The directory is created just before the first write, because it may have
                    // been deleted above or may never have existed.
                    if (!jsServiceDir.exists()) {
                        jsServiceDir.mkdirs();
                    }
                    OutputStream fileOutputStream = new FileOutputStream(new File(jsServiceDir, assetFileName).getAbsolutePath());
                    byte[] buffer = new byte[1024 * 100];
                    int length;
                    // The stream returns -1 at its end, and the loop also stops on a read of 0
                    // bytes.
                    while ((length = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                }
            } else {
                QapLogUtils.warn(S_TAG, "assetFiles not exist");
            }
        } catch (IOException e) {
            e.printStackTrace();
            QapLogUtils.warn(S_TAG, "assetFiles not exist" + e);
        }
        //清空缓存的版本号
        JSServiceManager.fileVersions = null;
        JSServiceManager.version = null;
        JSServiceManager.overwriteVersion = null;
    }

    /**
     * Unzips over the existing service directory. Clearing the caches afterwards makes
     * `getVersion`, `getOverwriteVersion` and `getFileVersions` reload from the new
     * `package.json`.
     */
    public static void updateFromFile(Context context, File zipFile) {
        FileUtils3.unzipFile(zipFile, getServiceDir(context));
        //清空缓存的版本号
        JSServiceManager.fileVersions = null;
        JSServiceManager.version = null;
        JSServiceManager.overwriteVersion = null;
    }

    /**
     * An empty cached value counts as missing and is re-read on each call. On a parse failure the
     * method returns whatever is cached, possibly null. `readPackageJson` falls back to the
     * bundled asset, so a version is found even before deployment.
     */
    public static String getVersion() {
        if (!TextUtils.isEmpty(version)) {
            return version;
        }
        try {
            String jsonStr = readPackageJson(QAPSdk.getApplication());
            JSONObject packageJson = JSONObject.parseObject(jsonStr);
            version = packageJson.getString("version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Works like `getVersion`, but caches the `overwriteVersion` key separately.
     */
    public static String getOverwriteVersion() {
        if (!TextUtils.isEmpty(overwriteVersion)) {
            return overwriteVersion;
        }
        try {
            String jsonStr = readPackageJson(QAPSdk.getApplication());
            JSONObject packageJson = JSONObject.parseObject(jsonStr);
            overwriteVersion = packageJson.getString("overwriteVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return overwriteVersion;
    }

    /**
     * The context argument is not used; the path always resolves to the SDK base directory plus
     * `qapjs`.
     */
    public static File getServiceDir(Context application) {
        return new File(FileUtils2.getBaseDir(), "qapjs");
    }

    /**
     * `forceRefresh` is passed on to `loadModuleService`, which then skips its "already loaded"
     * shortcuts.
     */
    public static void reload(Context application, boolean forceRefresh) {
        QapLogUtils.debug(S_TAG, "reload() called with: application = [" + application + "], forceRefresh = [" + forceRefresh + "]");

        File jsServiceDir = getServiceDir(application);
        File[] files = jsServiceDir.listFiles();
        // `listFiles` returns null when the directory does not exist, so a first run also triggers
        // the built-in deployment.
        if (files == null || files.length == 0) {
            deployBuildIn(application);
        }

        // Reads the metadata only while no module checksum is known; the same pass also fills the
        // version and file-version caches.
        if (TextUtils.isEmpty(moduleServiceChecksum)) {
            try {
                String jsonStr = readPackageJson(application);
                JSONObject packageJson = JSONObject.parseObject(jsonStr);
                JSONObject checkSum = packageJson.getJSONObject("checkSum");
                if (checkSum != null) {
                    moduleServiceChecksum = checkSum.getString("module-service");
                    mainChecksum = checkSum.getString("main");
                }
                version = packageJson.getString("version");
                overwriteVersion = packageJson.getString("overwriteVersion");
                fileVersions = packageJson.getJSONObject("fileVersion");
                QapLogUtils.debug(S_TAG, "QAP initialized with jsservice version:" + version);
            } catch (Exception e) {
                QapLogUtils.warn(S_TAG, "loadGlobalService file empty" + e);
                e.printStackTrace();
            }
        }

        refreshAll(application, forceRefresh);
        loadModuleService(application, forceRefresh);
    }

    /**
     * Returns true when the Weex engine was reloaded. Without `forceRefresh` it returns false
     * early when the local main MD5 is known and either matches the checksum or no checksum
     * exists.
     */
    private static boolean loadMain(Context application, boolean forceRefresh) {
        if (!forceRefresh // 非强制刷新
                && (!TextUtils.isEmpty(mainFileMd5) && TextUtils.equals(mainFileMd5, mainChecksum))) {// 文件存在，md5存在且和远程一致
            return false;
        }
        if (!forceRefresh // 非强制刷新
                && !TextUtils.isEmpty(mainFileMd5) // 文件存在
                && TextUtils.isEmpty(mainChecksum) // md5缺失
        ) {
            return false;
        }

        File jsServiceDir = getServiceDir(application);
        if (jsServiceDir != null) {
            try {
                File mainJS = new File(jsServiceDir, "main.js");
                if (!mainJS.exists()) {
                    // 如果main.js没找到，用内置的main
                    File downLoadJS = new File("file://android_assets/built-in/main.js");
                    if (downLoadJS.exists()) {
                        String mainStr = WXFileUtils.loadAsset("built-in/main.js", application);
                        if (!TextUtils.isEmpty(mainStr)) {
                            WXSDKEngine.reload(application, mainStr, false);
                        }
                    } else if (forceRefresh) {
                        WXSDKEngine.reload(application, false);
                    }
                } else {
                    // 先记录下当前文件的md5，然后判断文件是否是最新的
                    mainFileMd5 = Md5Utils.getFileMd5(mainJS);
                    // With no expected checksum, or a matching one, the engine is reloaded with
                    // the file's content; empty content falls back to a plain reload.
                    if (TextUtils.isEmpty(mainChecksum) || TextUtils.equals(mainFileMd5, mainChecksum)) {
                        String mainStr = FileUtils2.readFileToString(mainJS);
                        if (TextUtils.isEmpty(mainStr)) {
                            WXSDKEngine.reload(application, false);
                        } else {
                            WXSDKEngine.reload(application, mainStr, false);
                        }
                    } else {
                        // 重新热启
                        WXSDKEngine.reload(application, false);
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            QapLogUtils.warn(S_TAG, "loadMain file null");
        }
        return false;
    }

    /**
     * Without `forceRefresh`, the method returns early when the known local MD5 equals the
     * expected checksum, or when a local MD5 is known but no checksum exists.
     */
    private static void loadModuleService(Context application, boolean forceRefresh) {
        // 非强制刷新 且 md5一样，就不用重新加载了
        if ((!forceRefresh && !TextUtils.isEmpty(moduleServiceMd5) &&
                TextUtils.equals(moduleServiceMd5, moduleServiceChecksum)
        )) {
            QapLogUtils.warn(S_TAG, "loadModuleService same md5");
            return;
        }
        // md5 本地存在，远程不存在
        if (!forceRefresh &&
                // 本地md5存在
                !TextUtils.isEmpty(moduleServiceMd5) &&
                // 远程md5缺失
                TextUtils.isEmpty(moduleServiceChecksum)
        ) {
            QapLogUtils.warn(S_TAG, "loadModuleService new empty md5");
            return;
        }
        File jsServiceDir = getServiceDir(application);
        if (jsServiceDir != null) {
            QapLogUtils.debug(S_TAG, "loadModuleService file" + jsServiceDir.getAbsolutePath());
            try {
                File moduleJS = new File(jsServiceDir, "module-service.js");
                moduleJS.getAbsolutePath();
                if (!moduleJS.exists()) {
                    registerDefaultModuleService(application);
                    QapLogUtils.logInfo(S_TAG, "module service register default");
                } else {
                    // The MD5 is persisted under `moduleServiceMd5`, so later launches can compare
                    // without hashing the file again.
                    SharedPreferences sp = application.getSharedPreferences("module-service", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
                    moduleServiceMd5 = sp.getString("moduleServiceMd5", "");

                    // On the first run nothing is stored yet, so the file is hashed and the result
                    // saved.
                    if (TextUtils.isEmpty(moduleServiceMd5)) {
                        moduleServiceMd5 = Md5Utils.getFileMd5(moduleJS);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("moduleServiceMd5", moduleServiceMd5);
                        editor.commit();
                    }

                    /// 更新 md5
                    // md5与远程不一致，需要重新计算md5
                    if ((!TextUtils.isEmpty(moduleServiceChecksum)) && !TextUtils.equals(moduleServiceMd5, moduleServiceChecksum)) {
                        // The stored MD5 may be stale after an update replaced the file. For
                        // example, stored "a" and expected "b": if the file now hashes to "b",
                        // loading continues; otherwise the bundled module service is used.
                        moduleServiceMd5 = Md5Utils.getFileMd5(moduleJS);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("moduleServiceMd5", moduleServiceMd5);
                        editor.commit();
                        // 重新计算md5后，依旧不一致则代表文件出错
                        if (!TextUtils.isEmpty(moduleServiceChecksum) && (!TextUtils.equals(moduleServiceMd5, moduleServiceChecksum))) {
                            registerDefaultModuleService(application);
                            QapLogUtils.debug(S_TAG, "module service register md5 wrong");
                            return;
                        }
                    }


                    QapLogUtils.debug("qap-app", "com.taobao.qianniu.qap.js.JSServiceManager.loadModuleService");
                    String moduleService = FileUtils2.readFileToString(moduleJS);
                    // Unregistering first makes the new registration replace any service already
                    // registered under this name.
                    WXSDKEngine.unRegisterService("qap_module_service");
                    WXSDKEngine.registerService("qap_module_service", moduleService, new HashMap());
                    QapLogUtils.debug(S_TAG, "module service register");
                }
            } catch (Exception e) {
                // Any failure, including a read error, leaves the bundled module service
                // registered instead.
                e.printStackTrace();
                registerDefaultModuleService(application);
                QapLogUtils.warn(S_TAG, "module service register error", e);
            }
        } else {
            registerDefaultModuleService(application);
            QapLogUtils.warn(S_TAG, "loadMoudleService file null");
        }

    }

    /**
     * Registers the copy bundled in the APK assets, replacing any earlier registration under the
     * same name.
     */
    private static void registerDefaultModuleService(Context application) {
        String moduleService = WXFileUtils.loadAsset("built-in/module-service.js", application);
        WXSDKEngine.unRegisterService("qap_module_service");
        WXSDKEngine.registerService("qap_module_service", moduleService, new HashMap());
    }

    private static void refreshAll(Context application, boolean forceRefresh) {
    }

    /**
     * Returns the deployed `package.json` when it exists and is non-empty. In every other case it
     * returns the bundled asset's content.
     */
    public static String readPackageJson(Context application) {
        File jsServiceDir = getServiceDir(application);
        if (jsServiceDir != null) {
            try {
                File packageJson = new File(jsServiceDir, "package.json");

                if (packageJson.exists()) {
                    String packageStr = FileUtils2.readFileToString(packageJson);
                    if (!TextUtils.isEmpty(packageStr)) {
                        return packageStr;
                    } else {  // 读不出来，用本地的asset
                        QapLogUtils.warn(S_TAG, "loadGlobalService file empty");
                    }
                }
            } catch (Exception e) {
                QapLogUtils.warn(S_TAG, "loadGlobalService file empty" + e);
                e.printStackTrace();
            }
        } else {
            QapLogUtils.warn(S_TAG, "loadGlobalService file null");
        }
        return WXFileUtils.loadAsset("built-in/package.json", application);
    }

    /**
     * Cached once read; returns null when there is no `fileVersion` object or parsing fails.
     */
    public static JSONObject getFileVersions() {
        if (fileVersions != null) {
            return fileVersions;
        }
        try {
            String jsonStr = readPackageJson(QAPSdk.getApplication());
            JSONObject packageJson = JSONObject.parseObject(jsonStr);
            fileVersions = packageJson.getJSONObject("fileVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileVersions;
    }
}
