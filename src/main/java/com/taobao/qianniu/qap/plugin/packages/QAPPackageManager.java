/*
 * Deploys QAP app packages (zip or .7z archives) into local directories and resolves files inside
 * them. Installed packages live under root/packages/md5(spaceId)/md5(appId)/<packageMD5 or
 * "debug">, a path built by getSpaceDirectory, then getAppDirectory, then getPackageDirectory. The
 * deploy methods extract into that path and, after a release deploy succeeds, delete every sibling
 * version directory except "debug". Full deploys check extracted JS files against the decrypted
 * QAP_INDEX.LIST and re-extract once from a copy taken beforehand. Assets deploys first copy a
 * bundled zip from the APK into a zip cache under ".pkg", read its qap.json, deploy it, then
 * register the app.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.utils.FeatureSwitch;
import com.taobao.qianniu.qap.utils.FileUtils2;
import com.taobao.qianniu.qap.utils.FileUtils3;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.devtools.common.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class QAPPackageManager {

    /**
     * Log tag for messages that are not tied to one app; per-app messages use the app id as tag
     * instead.
     */
    private String mTAG = QAPPackageManager.class.getSimpleName();

    /**
     * debug下调试包的目录。
     */
    public static final String DEBUG_PACKAGE_PATH = "debug";

    /**
     * Name of the zip-cache directory created by lazyInit under the chosen storage root; cached
     * archives sit below it at md5(appId)/<version>/package.zip.
     */
    private static final String BUNDLE_DIRECTORY = ".pkg";

    /**
     * QAP 部署的目录名字。
     */
    static final String QAP_DIRECTORY = "/qap";
    /**
     * Strips the leading slash from "/qap" and appends one, giving "qap/". checkUnzipDir matches
     * this prefix against the relative keys of the index list.
     */
    static final String QAP_PREFIX = QAP_DIRECTORY.substring(1) + "/";
    /**
     * Together with QAP_PREFIX, selects which index-list entries checkUnzipDir requires to exist
     * on disk.
     */
    static final String JS_ENDWITH = ".js";
    /**
     * 在应用在线/离线包解压完成后，放置 H5 资源的目录名
     */
    protected static final String DEPLOYED_H5_ROOT = "h5";
    /**
     * 空间目录格式：{@code 根目录/packages/$SpaceIdMD5/}
     */
    protected static final String DEPLOYED_PACKAGE_SPACE_PATH_FORMAT = "%1$s/packages/%2$s/";
    /**
     * WebApp 资源清单文件位置：{@code /META-INF/QAP_INDEX.LIST}
     */
    public static final String DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH = "/META-INF/QAP_INDEX.LIST";

    /**
     * QAP_INDEX.LIST 文件路径到解密后清单内容的缓存
     */
    private WeakHashMap<String, Map<String, String>> mIndexListCache = new WeakHashMap<>();

    /**
     * 最近一次 cacheIndexListFile 得到的清单内容
     */
    private Map<String, String> mLastIndexList;

    /**
     * Created eagerly at class load. With the private constructor, every caller shares this
     * instance, along with its index-list cache and zip-root field.
     */
    private static QAPPackageManager sInstance = new QAPPackageManager();

    private QAPPackageManager() {
        // empty.
    }

    /**
     * Returns the instance built at class load; it never returns null.
     */
    public static QAPPackageManager getInstance() {
        return sInstance;
    }

    /**
     * Extracts into the shared "debug" directory instead of an md5-named one. Because
     * deployAndClean skips the cleanup step in debug mode, installed release versions are kept.
     */
    @Nullable
    @WorkerThread
    public QAPPackageManager.UnzipResult deployFullDebugPackage(QAPApp qapApp, File sourceFile) {
        return this.deployFullPackage(qapApp, sourceFile, true);
    }

    /**
     * Extracts into the directory named by the app's packageMD5. On success, every other version
     * directory of the app except "debug" is removed.
     */
    @Nullable
    @WorkerThread
    public QAPPackageManager.UnzipResult deployFullPackage(QAPApp qapApp, File sourceFile) {
        return this.deployFullPackage(qapApp, sourceFile, false);
    }

    /**
     * When isDebug is false and packageMD5 is empty, this returns null, because
     * getPackageDirectory does so in that case.
     */
    public File getDeployDirectory(String spaceId, String appId, String packageMD5, boolean isDebug) {
        if (isDebug) {
            return this.getDebugPackageDirectory(spaceId, appId);
        } else {
            return this.getPackageDirectory(spaceId, appId, packageMD5);
        }
    }

    /**
     * 将包解压到应用的包目录中，完整性校验失败时重新解压一次，然后部署 icon font。
     *
     * @param qapApp    : 要部署的 WebApp
     * @param unZipFile : 要解压的包文件
     * @return 解压结果
     */
    private QAPPackageManager.UnzipResult deployFullPackage(QAPApp qapApp, File unZipFile, boolean isDebug) {
        // The copy must be taken first: deployAndClean deletes the archive after extracting it, so
        // the copy is the only source left for a retry. It is null when the input is not a regular
        // file or copying fails, and deployAndClean then returns a failed result for it.
        File retryZipFile = this.copyZipForRetry(unZipFile);
        QAPPackageManager.UnzipResult result = this.deployAndClean(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), unZipFile, isDebug);
        // The integrity check runs only when extraction reported success and the target directory
        // exists; a failed extraction is returned without any retry.
        if (result != null && result.success && null != result.absPath && result.absPath.exists()) {
            try {
                this.checkUnzipDir(result.absPath);
            } catch (Exception e) {
                QapLogUtils.error(mTAG, e.getMessage() + "", e);
                // The retry extracts into the same directory as the first attempt, and its result
                // replaces the first one entirely, including success and errorMsg.
                result = this.deployAndClean(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), retryZipFile, isDebug);
                QapLogUtils.error(mTAG, "重试解压。");
            }
        }
        // The retry copy is deleted whether or not it was used, so no "retry_" file is left beside
        // the archive.
        if (null != retryZipFile && retryZipFile.exists()) {
            retryZipFile.delete();
        }
        // Icon fonts are deployed only onto a successful final result and only when the app
        // carries qap.json text. Parse or deploy errors are logged and leave the result unchanged.
        if (result != null && result.success && null != result.absPath && result.absPath.exists()) {
            String json = qapApp.getQAPJson();
            if (!TextUtils.isEmpty(json)) {
                QAPJsonParser jsonParser = new QAPJsonParser(QAPSdk.getApplication(), qapApp.getSpaceId(), qapApp.getId());
                try {
                    QAPJson qapJson = jsonParser.parse(json);
                    FileUtils2.deployIconfonts(result.absPath, qapJson.getIconfontsMap());
                } catch (Exception e) {
                    QapLogUtils.error(mTAG, "Deploy icon font 失败 !", e);
                }
            }
        }

        return result;
    }

    /**
     * Copies the archive byte for byte into "retry_<name>" in the same folder. On IOException the
     * partial copy is removed and null is returned. The finally block closes the sink before the
     * source.
     */
    @Nullable
    private File copyZipForRetry(File zipFile) {
        if (null == zipFile || !zipFile.isFile()) {
            return null;
        }
        // Okio.sink opens the file for writing from the start, so an existing file of the same
        // name is replaced.
        File copy = new File(zipFile.getParentFile(), "retry_" + zipFile.getName());
        BufferedSource source = null;
        BufferedSink sink = null;
        try {
            source = Okio.buffer(Okio.source(zipFile));
            sink = Okio.buffer(Okio.sink(copy));
            sink.writeAll(source);
            // The flush pushes buffered bytes to the file before the copy is handed out; closing
            // happens in the finally block.
            sink.flush();
            return copy;
        } catch (IOException e) {
            QapLogUtils.error(mTAG, "Copy zip file 失败:", e);
            copy.delete();
            return null;
        } finally {
            FileUtils3.closeQuietly(sink);
            FileUtils3.closeQuietly(source);
        }
    }

    /**
     * 增量包解压处理：先把旧包目录复制到新目录，再把增量包解压进去，成功后清理其它版本目录
     *
     * @param previousPackageMD5 旧包目录名
     * @param newPackageMD5      新包目录名
     * @param unZipFile          增量包文件
     * @return 解压结果
     */
    public QAPPackageManager.UnzipResult deployIncrementAndClean(String spaceId, final String appId, String previousPackageMD5, String newPackageMD5, File unZipFile) {

        // Starts as success=false with absPath null, and is returned unchanged when the input
        // archive is rejected.
        final QAPPackageManager.UnzipResult result = new QAPPackageManager.UnzipResult();

        // Requires an existing, readable regular file. A null argument still yields a message,
        // because string concatenation prints it as "null".
        if (null == unZipFile || !unZipFile.exists() || !unZipFile.isFile() || !unZipFile.canRead()) {
            result.errorMsg = "ZipFile:" + unZipFile + " not correct!";
            return result;
        }

        // The previous version's directory is the base: its whole tree is copied first and the
        // increment is extracted over it.
        File previousDirectory = this.getPackageDirectory(spaceId, appId, previousPackageMD5);
        final File packageDirectory = this.getPackageDirectory(spaceId, appId, newPackageMD5);

        QapLogUtils.debug(appId, "Start unzip QAP App package:" + appId + "[" + unZipFile + "] 到:[" + packageDirectory + "]...");
        // Extraction helpers report their outcome as a string. Only "true" counts as success, and
        // any other value is kept as errorMsg.
        String unzipResult = "false";

        try {
            // The copy must come before extraction so that files absent from the increment are
            // carried over from the previous version.
            FileUtils3.copyDirectory(previousDirectory, packageDirectory);
            // The archive type is chosen by extension: a path ending in ".7z" goes to the 7-Zip
            // extractor, and anything else is treated as a zip.
            if (unZipFile != null && unZipFile.getAbsolutePath().endsWith(".7z")) {
                unzipResult = FileUtils3.extractSevenZip(unZipFile, packageDirectory);
            } else {
                unzipResult = FileUtils3.unzipFile(unZipFile, packageDirectory);
            }
            // The archive is deleted after any extraction attempt that returns, whether it
            // succeeded or not; only an exception thrown by the extractor skips the deletion.
            unZipFile.delete();
            result.success = TextUtils.equals("true", unzipResult);
            result.absPath = packageDirectory;
            result.errorMsg = unzipResult;
        } catch (Exception e) {
            result.success = false;
            // Packs the exception into one string, for example an IOException with message "m" and
            // no cause becomes "IOException_m_null".
            result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage() + "_" + e.getCause();
            result.stackPrint = Log.getStackTraceString(e);
            QapLogUtils.error(appId, "unzip file 失败:", e);
        } finally {
            QapLogUtils.debug(appId, "Unzip 成功, result is：" + unzipResult);
        }

        try {
            // On success every sibling of the new directory except "debug" is deleted, including
            // the previous version that served as the base. Example: siblings A, B and debug with
            // new directory B leaves B and debug.
            if (TextUtils.equals(unzipResult, "true")) {
                File appBaseDirectory = packageDirectory.getParentFile();
                File[] versionDirectoryArrays = appBaseDirectory.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        return !packageDirectory.getName().equals(filename) && !"debug".equals(filename);
                    }
                });
                if (versionDirectoryArrays != null) {
                    for (File directory : versionDirectoryArrays) {
                        FileUtils2.deleteRecursively(directory);
                    }
                }
            } else {
                // On failure the partly filled new directory is removed so later lookups by this
                // md5 do not find an incomplete package.
                QapLogUtils.error(appId, "Unzip file 失败，remove dir: " + packageDirectory);
                // clear the dirty directory
                if (packageDirectory.exists()) {
                    FileUtils2.deleteRecursively(packageDirectory);
                }
            }
        } catch (Exception e) {
            // Cleanup failures are only logged; the result already computed above is returned as
            // is.
            QapLogUtils.error(appId, "Remove old qap directories 失败:", e);
        }
        return result;
    }


    /**
     * Extracts a full archive into the debug or md5 directory without copying any previous
     * version. Files already present in an existing target directory are not removed first. The
     * archive is always deleted after an extraction attempt that returns.
     */
    public UnzipResult deployAndClean(String spaceId, final String appId, String packageMD5, File unZipFile, boolean isDebug) {
        final UnzipResult result = new UnzipResult();
        File packageDirectory;

        if (null == unZipFile || !unZipFile.exists() || !unZipFile.isFile() || !unZipFile.canRead()) {
            result.errorMsg = "ZipFile:" + unZipFile + " not correct!";
            return result;
        }

        //debug解压
        if (isDebug) {
            // Debug packages always go to the "debug" subdirectory of the app, whatever packageMD5
            // is.
            packageDirectory = this.getDebugPackageDirectory(spaceId, appId);
        } else {
            packageDirectory = this.getPackageDirectory(spaceId, appId, packageMD5);
        }
        QapLogUtils.debug(appId, "Start unzip QAP App package:" + appId + "[" + unZipFile + "] 到:[" + packageDirectory + "]...");
        String unzipResult = "false";

        try {
            // Creates the target tree when missing; an existing directory is used as it is.
            if (packageDirectory != null) {
                if (!packageDirectory.exists()) {
                    packageDirectory.mkdirs();
                } else {
                    // 已有的旧资源保持原样
                    File[] oldFiles = packageDirectory.listFiles();
                    if (oldFiles != null && oldFiles.length > 0) {
                    }
                }
            }
            if (packageDirectory != null && !packageDirectory.exists()) {
                packageDirectory.mkdirs();
            }
            if (unZipFile != null && unZipFile.getAbsolutePath().endsWith(".7z")) {
                unzipResult = FileUtils3.extractSevenZip(unZipFile, packageDirectory);
            } else {
                unzipResult = FileUtils3.unzipFile(unZipFile, packageDirectory);
            }
            // The source is deleted here, which is why deployFullPackage keeps its own copy for a
            // retry.
            unZipFile.delete();
            result.success = TextUtils.equals("true", unzipResult);
            result.absPath = packageDirectory;
            result.errorMsg = unzipResult;
        } catch (Exception e) {
            result.success = false;
            result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage() + "_" + e.getCause();
            result.stackPrint = Log.getStackTraceString(e);
            QapLogUtils.error(appId, "unzip file 失败:", e);
        } finally {
            QapLogUtils.debug(appId, "Unzip 成功, result is：" + unzipResult);
        }

        try {
            if (TextUtils.equals("true", unzipResult)) {
                File appBaseDirectory = null;
                // Old version directories are cleared only for release deploys; a debug deploy
                // leaves every md5 directory in place.
                if (!isDebug) {
                    appBaseDirectory = packageDirectory.getParentFile();
                    File[] oldPackageDirectoryArrays = appBaseDirectory.listFiles(new FilenameFilter() {

                        @Override
                        public boolean accept(File dir, String filename) {
                            return !packageDirectory.getName().equals(filename) && !"debug".equals(filename);
                        }
                    });
                    if (oldPackageDirectoryArrays != null) {
                        for (File directory : oldPackageDirectoryArrays) {
                            FileUtils2.deleteRecursively(directory);
                        }
                    }
                }
            } else {
                // A failed extraction removes the target directory in both debug and release mode.
                QapLogUtils.error(appId, "Unzip file 失败，remove dir: " + packageDirectory);
                // clear the dirty directory
                if (packageDirectory.exists()) {
                    FileUtils2.deleteRecursively(packageDirectory);
                }
            }
        } catch (Exception e) {
            QapLogUtils.error(appId, "Remove old qap directories 失败:", e);
        }
        return result;
    }

    /**
     * 增量包解压、部署逻辑：解压到新目录后重命名为新的 cversion 目录
     *
     * @param spaceId     空间id
     * @param preCVersion 上一个安装包的cversion
     * @param cVersion    新的cversion
     * @return 部署结果，重命名失败时返回 null
     */
    public UnzipResult deployIncrementPackage(String spaceId, String appId, String preCVersion, String cVersion, String zipMd5, File unzipFile) {
        // The increment is built in a directory named zipMd5, seeded from the directory named
        // preCVersion, and then renamed below.
        UnzipResult unzipResult = this.deployIncrementAndClean(spaceId, appId, preCVersion, zipMd5, unzipFile);
        // Log.DEBUG is 3, so this detail is logged only at DEBUG or VERBOSE level.
        if (DebugManager.getLogLevel() <= Log.DEBUG) {
            QapLogUtils.debug(appId, "Deploy increment package,spaceId: " + spaceId
                    + ", appId: " + appId
                    + ",oldCVersion: " + preCVersion
                    + ", newCVersion: " + cVersion
                    + ", unzip to old directory result: " + unzipResult);
        }
        // Renames the extracted directory to a sibling named cVersion, for example app/<zipMd5>
        // becomes app/<cVersion>. The rename is attempted only when the directory exists.
        if (null != unzipResult && null != unzipResult.absPath && unzipResult.absPath.exists()) {
            File deployPath = new File(unzipResult.absPath.getParentFile(), cVersion);
            File tmpFile = unzipResult.absPath;
            // File.renameTo returns false instead of throwing. In that case, or when no directory
            // exists, the method returns null, and any extracted files stay under the zipMd5 name.
            if (tmpFile.renameTo(deployPath)) {
                if (DebugManager.getLogLevel() <= Log.DEBUG) {
                    QapLogUtils.debug(appId, "Deploy increment package, rename old dir to new dir 成功:" + cVersion);
                }
                unzipResult.absPath = deployPath;
                return unzipResult;
            }
        }
        QapLogUtils.debug(appId, "Deploy increment package, rename old dir to new dir 失败");
        return null;
    }


    /**
     * Getting space directory for the specified space, WebAppSpace related files (packages) will be located within this directory.
     *
     * @param id : The id of the {@link QAPSpace}
     * @return
     */
    @Nullable
    public File getSpaceDirectory(@NonNull String id) {

        // An empty or null id throws IllegalArgumentException, so a non-null File is always
        // returned.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("QAPSpace id can not be null !");
        }

        // Fills the format with the root path and the MD5 of the id, for example root "/r" gives
        // "/r/packages/<md5(id)>/".
        String path = String.format(DEPLOYED_PACKAGE_SPACE_PATH_FORMAT,
                FileUtils2.getRootDirectory().getAbsolutePath(),
                Md5Utils.getMD5String(id)
        );
        return new File(path);
    }


    @Nullable
    public UnzipResult deployAssetsPackage(final QAPApp qapApp) {

        final UnzipResult result = new UnzipResult();
        // H5 and OLD app types cannot be deployed from assets and get success=false with an error
        // message.
        if (null == qapApp || TextUtils.equals(qapApp.getAppType(), "H5") || TextUtils.equals(qapApp.getAppType(), "OLD")) {
            result.errorMsg = "app type not correct!";
            return result;
        }

        try {
            // Null when the APK has no assets folder for this app id, in which case bundleVersion
            // also stays null.
            final String assetsBundleFilePath = this.getAssetsPackagePath(qapApp.getId());
            String bundleVersion = null;
            if (!TextUtils.isEmpty(assetsBundleFilePath)) {
                bundleVersion = this.getAssetsPackageVersion(qapApp.getId());
                QapLogUtils.debug(mTAG, "---> found **assets** package file: " + assetsBundleFilePath);
            }

            final String spaceId = qapApp.getSpaceId();

            String qapSpaceExist = null;
            File deployedQAPFile = null;

            if (qapApp != null) {
                // Holds the app's declared version name despite the variable's name; it is
                // compared against the bundled version below.
                qapSpaceExist = qapApp.getVersionName();
                // Only computes the expected install path, which may not exist; it is null when
                // the app has no packageMD5.
                deployedQAPFile = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5());
                QapLogUtils.debug(mTAG, "---> found qap deployed package file: " + deployedQAPFile);
            }

            boolean hasAssetsPackage = false;
            // 已部署包的版本，未部署时为 null
            String deployedVersion = null;

            // The bundled package is used when it exists and is at least as new as the declared
            // version, or when no version is declared. Example: bundled "1.2.0" against declared
            // "1.1.0" compares >= 0, so the assets are used.
            if (bundleVersion != null) {
                if (qapSpaceExist == null) {
                    hasAssetsPackage = true;
                } else {
                    hasAssetsPackage = VersionUtils.compareVersion(bundleVersion, qapSpaceExist) >= 0;
                }
            }

            // A deployed version is assumed to equal the declared version whenever the install
            // directory exists.
            if (deployedQAPFile != null && deployedQAPFile.exists()) {
                deployedVersion = qapSpaceExist;
            }

            if (hasAssetsPackage) {
                // Deployment is skipped when the bundled version equals the one already deployed.
                if (TextUtils.equals(bundleVersion, deployedVersion)) {
                    result.success = true;
                } else {
                    // The MD5 of the version string becomes the packageMD5, so the install
                    // directory is named after the bundle version.
                    result.success = this.unzipFromAssetsAndRegister(spaceId, qapApp.getId(), bundleVersion, Md5Utils.getMD5String(bundleVersion), assetsBundleFilePath);
                }
            } else {

                // With no usable bundle, an already-deployed declared version counts as success.
                // When no version is declared and nothing is installed, both values are null and
                // TextUtils.equals treats them as equal, so this also reports success.
                if (TextUtils.equals(qapSpaceExist, deployedVersion)) {
                    result.success = true;
                } else {
                    final String finalBundleVersion = bundleVersion;
                    // In this branch result.success stays false on return; the download's outcome
                    // is handled only inside these callbacks.
                    QAPPackageDownloader.getInstance().downloadPackage("", qapApp, new UpdateCallback() {
                        @Override
                        public void onDownloadStart() {

                        }

                        @Override
                        public void onDownloadSuccess(File zipFile) {

                        }

                        @Override
                        public void onDownloadFail(String code, String message) {
                            // A failed download falls back to the bundled assets package.
                            // Registration errors here are printed and not reported to the caller.
                            try {
                                unzipFromAssetsAndRegister(spaceId, qapApp.getId(), finalBundleVersion, Md5Utils.getMD5String(finalBundleVersion), assetsBundleFilePath);
                            } catch (RegisterAppException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onUnzipSuccess(File packageFile) {
                            // After the downloaded package is unzipped, the app manager reloads
                            // this app's qap.json.
                            QAPAppManager.getInstance().refreshQAPJSON(qapApp.getSpaceId(), qapApp.getId(), qapApp.getQAPJson());
                        }

                        @Override
                        public void onUnzipFail(String code, String message) {
                            try {
                                unzipFromAssetsAndRegister(spaceId, qapApp.getId(), finalBundleVersion, Md5Utils.getMD5String(finalBundleVersion), assetsBundleFilePath);
                            } catch (RegisterAppException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the result is returned with whatever success value was
            // set so far.
            QapLogUtils.error(mTAG, e);
        }
        return result;
    }


    /**
     * Deploys only when the install directory for the app's packageMD5 is missing; an empty
     * packageMD5 also counts as missing. The app's package URL serves as the assets path and its
     * version name as the bundle version. An existing directory reports success without its
     * contents being checked.
     */
    public UnzipResult deployAssetsIfNotExist(final QAPApp qapApp) {
        final UnzipResult result = new UnzipResult();
        File deployedQAPFile = QAPPackageManager.getInstance().getInstalledPackage(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5());
        if (deployedQAPFile == null || !deployedQAPFile.exists()) {
            try {
                result.success = unzipFromAssetsAndRegister(qapApp.getSpaceId(), qapApp.getId(), qapApp.getVersionName(), qapApp.getPackageMD5(), qapApp.getPackageUrl());
            } catch (RegisterAppException e) {
                // Registration failures turn into success=false with errorMsg
                // "<ExceptionClass>_<message>".
                result.errorMsg = e.getClass().getSimpleName() + "_" + e.getMessage();
                QapLogUtils.error(mTAG, "Register assets package 失败:", e);
            }
        } else {
            result.success = true;
        }
        return result;
    }


    /**
     * Copies the asset into the zip cache, prunes other cached versions, reads qap.json from the
     * zip root, and deploys synchronously with deployFullPackage before registering the app. It
     * returns false when the copy fails or the deploy fails. It throws RegisterAppException type 5
     * when qap.json cannot be read, and the registration's own type when registration fails.
     */
    private boolean unzipFromAssetsAndRegister(String spaceId, String appId, String bundleVersion, String packageMD5, String assetsBundleFilePath) throws RegisterAppException {

        String assetsBundleName = null;
        File zipFile = null;

        Closeable target = null;
        BufferedSource source = null;

        try {
            AssetManager assetManager = QAPSdk.getApplication().getAssets();
            assetsBundleName = FeatureSwitch.stripPrefix(assetsBundleFilePath, "assets://");
            // Target is <zip root>/md5(appId)/<bundleVersion>/package.zip, taken from
            // getZipPackageFilePath.
            zipFile = new File(QAPPackageManager.getInstance().getLocalZipPackageRootDirectory(), QAPPackageManager.getInstance().getZipPackageFilePath(String.valueOf(appId), bundleVersion));
            // Parent folders are created only when the zip is missing; an existing zip at this
            // path is overwritten by the sink.
            if (!zipFile.exists()) {
                zipFile.getParentFile().mkdirs();
            }
            BufferedSink sink = Okio.buffer(Okio.sink(zipFile));

            target = sink;
            source = Okio.buffer(Okio.source(assetManager.open(assetsBundleName)));
            sink.writeAll(source);
            sink.flush();

            //删除旧的压缩包
            this.cleanZipPackageDirectory(appId, bundleVersion);
            StringBuilder json = new StringBuilder();

            LogUtil.d(mTAG, "---> register **assets** package file to QAP !");

            String zipFilePath = zipFile.getAbsolutePath();
            if (TextUtils.isEmpty(zipFilePath)) {
                throw new RegisterAppException(5);
            }
            File tempZipFile = new File(zipFilePath);
            ZipFile zipfile = null;
            InputStream inputStream = null;
            ZipInputStream zipInputStream = null;

            try {
                // Two readers over one file: ZipInputStream walks the entry list, and ZipFile
                // opens the content of the entry that matches.
                zipfile = new ZipFile(tempZipFile);
                inputStream = new BufferedInputStream(new FileInputStream(tempZipFile));
                zipInputStream = new ZipInputStream(inputStream);
                java.util.zip.ZipEntry ze;
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    // Only a root-level entry named qap.json (any case) matches, while
                    // "dir/qap.json" does not. Lines are appended without separators, so the JSON
                    // ends up on one line.
                    if ("qap.json".equalsIgnoreCase(ze.getName())) {
                        BufferedReader br = new BufferedReader
                                (new InputStreamReader(zipfile.getInputStream(ze)));
                        String line;
                        while ((line = br.readLine()) != null) {
                            json.append(line);
                        }
                        br.close();
                    }
                }

                zipInputStream.closeEntry();
            } catch (IOException e) {
                // Any read error becomes RegisterAppException type 5, and the method exits without
                // deploying.
                throw new RegisterAppException(5);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (zipInputStream != null) {
                        zipInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (zipfile != null) {
                        zipfile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The registered app is built from the arguments alone, with versionCode "0" and a
            // base MD5 equal to the package MD5.
            QAPApp qapApp = new QAPApp();
            qapApp.setAppType("QAP");
            qapApp.setId(String.valueOf(appId));
            qapApp.setSpaceId(spaceId);
            qapApp.setQAPJson(json.toString());
            qapApp.setVersionCode("0");
            qapApp.setVersionName(bundleVersion);
            qapApp.setPackageMD5(packageMD5);
            qapApp.setBasePackageMD5(qapApp.getPackageMD5());
            // When the zip is missing, deployment is skipped with a warning but registration below
            // still runs.
            if (tempZipFile.exists()) {
                //同步解压
                UnzipResult deployResult = QAPPackageManager.getInstance().deployFullPackage(qapApp, tempZipFile);
                if (null == deployResult || !deployResult.success) {
                    QapLogUtils.warn(qapApp.getId(), "部署离线包失败");
                    return false;
                }
            } else {
                QapLogUtils.warn(qapApp.getId(), "注册离线包失败，zip file not exist");
            }
            try {
                QAPSdk.getInstance().registerApp(qapApp);
            } catch (RegisterAppException e) {
                // Registration errors are rethrown as a new exception carrying the same type
                // value.
                throw new RegisterAppException(e.getType());
            }
            return true;
        } catch (IOException e) {
            // Reached for IOExceptions from copying the asset, for example a missing asset name.
            QapLogUtils.error(mTAG, "Can not unzip nest package from assets:", e);
            return false;
        } finally {
            // Closes the asset copy streams even when registration or deployment threw.
            FileUtils3.closeQuietly(target);
            FileUtils3.closeQuietly(source);
        }
    }


    /**
     * Getting app directory for the specified application, WebApp related files (packages) will be located within this directory.
     *
     * @param spaceId       : App's  {@link QAPSpace}
     * @param appId : App ID
     * @return
     */
    @Nullable
    public File getAppDirectory(@NonNull String spaceId, @NonNull String appId) {
        // Returns <space dir>/md5(appId). An empty spaceId reaches getSpaceDirectory and throws,
        // while getPackageDirectory substitutes the default space before calling here.
        File spaceDirectory = this.getSpaceDirectory(spaceId);
        return new File(spaceDirectory, Md5Utils.getMD5String(appId));
    }

    /**
     * packageMD5 is ignored; this always gives the app's "debug" directory.
     */
    @Nullable
    public File getInstalledDebugPackage(String spaceId, String appId, String packageMD5) {
        return getDebugPackageDirectory(spaceId, appId);
    }

    /**
     * Same as getPackageDirectory, so it returns null for an empty packageMD5.
     */
    @Nullable
    public File getInstalledPackage(String spaceId, String appId, String packageMD5) {
        return getPackageDirectory(spaceId, appId, packageMD5);
    }

    /**
     * Getting the directory for the specified App's debug package.
     */
    @WorkerThread
    public File getDebugPackageDirectory(String spaceId, String appId) {
        return getPackageDirectory(spaceId, appId, null, true);
    }

    /**
     * Getting the directory for the specified App's package, which can be located by its md5 version.
     */
    @WorkerThread
    public File getPackageDirectory(String spaceId, String appId, String packageMD5) {
        return getPackageDirectory(spaceId, appId, packageMD5, false);
    }

    /**
     * Getting the directory for the specified App's package, which can be located by its md5 version.
     * Returns null when no md5 is given for a non-debug package.
     */
    private File getPackageDirectory(String spaceId, String appId, @NonNull String packageMD5, boolean isDebug) {
        // A missing space id falls back to the default space, so apps without a space still get a
        // path.
        if (TextUtils.isEmpty(spaceId)) {
            spaceId = QAPSpace.DEFAULT.getSpaceId();
        }
        // A release lookup needs an md5 and returns null without one; a debug lookup ignores it.
        if (TextUtils.isEmpty(packageMD5)) {
            if (!isDebug) {
                return null;
            }
        }

        File appDirectory = this.getAppDirectory(spaceId, appId);

        if (isDebug) {
            // Every debug build shares this one "debug" folder, which the cleanup filters in the
            // deploy methods also spare.
            packageMD5 = DEBUG_PACKAGE_PATH;
        }

        File versionedAppDirectory = new File(appDirectory, packageMD5);
        // When FileUtils2.shouldDelete reports true, the entry is deleted before the path is
        // returned. File.delete removes only a file or an empty directory.
        if (FileUtils2.shouldDelete(versionedAppDirectory)) {
            versionedAppDirectory.delete();
        }
        return versionedAppDirectory;
    }

    @Nullable
    @WorkerThread
    public File getH5Directory(QAPApp qapApp, boolean useDebugPackage) {

        if (null == qapApp) {
            return null;
        }

        // The h5 resources live at <package dir>/h5. Null is returned when the package directory
        // cannot be computed, or when h5 is missing or is not a directory.
        File target = getPackageDirectory(qapApp.getSpaceId(), qapApp.getId(), qapApp.getPackageMD5(), useDebugPackage);
        if (null == target) {
            return null;
        }
        File h5Path = new File(target, DEPLOYED_H5_ROOT);
        return h5Path.exists() && h5Path.isDirectory() ? h5Path : null;
    }


    /**
     * 根据 WebResource 的Uri，获取本地 QAP 包里对应的资源文件
     *
     * @param qapApp    WebApp {@link QAPApp}
     * @param resourceUri :  资源的 {@link Uri}
     */
    public File getLocalH5Resource(QAPApp qapApp, Uri resourceUri) {

        // The debug package is served while DebugManager reports this app as pending; a null app
        // uses release mode and then yields null.
        return this.getLocalH5Resource(qapApp, resourceUri, qapApp != null ? DebugManager.getInstance().isPending(qapApp.getSpaceId(), qapApp.getId()) : false);

    }

    /**
     * A null app yields null before any lookup. Under QAPSdk.isDebug each resolution is logged.
     */
    public File getLocalH5ResourceWithDefault(QAPApp qapApp, Uri resourceUri) {

        if (qapApp == null) {
            return null;
        }

        File res = getLocalH5Resource(qapApp, resourceUri);
        if (QAPSdk.isDebug) {
            Log.d(mTAG, "use package, uri: " + resourceUri + ", res: " + res);
        }

        return res;

    }

    /**
     * 根据 WebResource 的Uri，获取本地 QAP 包里对应的资源文件
     *
     * @param qapApp    WebApp {@link QAPApp}
     * @param resourceUri :  资源的 {@link Uri}
     */
    private File getLocalH5Resource(QAPApp qapApp, Uri resourceUri, boolean useDebugPackage) {

        File h5Folder = getH5Directory(qapApp, useDebugPackage);
        if (null != h5Folder) {
            int port = resourceUri.getPort();
            // Maps the URI onto h5/<host>[_<port>]<path>. Example: host "h", port 8080 and path
            // "/a/b.js" give <h5>/h_8080/a/b.js. With no port getPort returns -1, so no suffix is
            // added; a null host adds no segment.
            String path = h5Folder.getPath() + (resourceUri.getHost() == null ? "" : File.separator + resourceUri.getHost()) + (port > 0 ? "_" + port : "") + resourceUri.getPath();
            File file = new File(path);
            try {
                // The canonical-path comparison keeps only files whose resolved location lies
                // strictly inside the h5 folder. A path with "../" segments that escapes it, or
                // the folder itself, yields null.
                if (file.exists() && file.getCanonicalPath().startsWith(h5Folder.getCanonicalPath() + File.separator)) {
                    return file;
                }
            } catch (IOException e) {
                QapLogUtils.error(mTAG, "getLocalH5Resource() 失败:", e);
            }
        }

        return null;

    }


    /**
     * Deletes the whole app tree, including every version and the debug package. An empty spaceId
     * throws inside getSpaceDirectory, which is caught here and returns false.
     */
    public boolean cleanAppDir(String spaceId, String appId) {
        try {
            File appDirectory = this.getAppDirectory(spaceId, appId);
            if (null != appDirectory) {
                FileUtils2.deleteRecursively(appDirectory);
            }
        } catch (Exception e) {
            Log.e(mTAG, "cleanPackageDir failed:", e);
            return false;
        }
        return true;
    }

    /**
     * When the md5 is empty no directory is resolved, nothing is deleted, and true is still
     * returned.
     */
    public boolean removePackageDir(String spaceId, String appId, String packageMd5) {
        try {
            File packageDirectory = this.getPackageDirectory(spaceId, appId, packageMd5);
            if (null != packageDirectory) {
                FileUtils2.deleteRecursively(packageDirectory);
            }
        } catch (Exception e) {
            QapLogUtils.error(mTAG, "removePackageDir 失败:", e);
            return false;
        }
        return true;
    }


    /**
     * Loads, decrypts and parses the package's QAP_INDEX.LIST into mLastIndexList. It returns
     * false for a missing, empty, undecryptable or empty-after-parsing list. With no security
     * adapter it returns true but leaves mLastIndexList null, which callers treat as nothing to
     * check.
     */
    public synchronized boolean cacheIndexListFile(@NonNull File packageDirectory) {
        // Cleared first so a failed call never leaves the previous package's list for callers to
        // read.
        mLastIndexList = null;
        File indexFile = new File(packageDirectory, DEPLOYED_PACKAGE_INDEX_FILE_RELATIVE_PATH);

        if (!indexFile.exists() || indexFile.length() < 1) {
            QapLogUtils.error(null == packageDirectory ? mTAG : packageDirectory.getAbsolutePath(), "QAP_INDEX.LIST file not exists or is empty!");
            return false;
        }
        final String indexFilePath = indexFile.getAbsolutePath();

        // Parsed lists are cached per absolute index path in a WeakHashMap; a hit skips both
        // reading and decryption. Entries can disappear once their key string is no longer
        // referenced.
        Map<String, String> properties = mIndexListCache.get(indexFilePath);
        if (null == properties) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(indexFile));
                String encryptedIndexStr = source.readUtf8();
                IQAPSecurityGuardAdapter adapter = QAPContext.getInstance().getSecurityGuardAdapter();
                // Without an adapter nothing is decrypted or cached, and the call still reports
                // true.
                if (null == adapter) {
                    return true;
                }
                String decryptIndexStr = adapter.decryptQAPIndexList(encryptedIndexStr);
                properties = this.readQAPIndexList(decryptIndexStr);

                mIndexListCache.put(indexFilePath, properties);
            } catch (Exception e) {
                // Any read, decryption or parse exception makes the list unusable and returns
                // false.
                QapLogUtils.error(packageDirectory.getAbsolutePath(), "Check security failed:", e);
                return false;
            } finally {
                FileUtils3.closeQuietly(source);
            }
        }
        // Rejects both a null map (a parse IOException) and a list with no key=value lines.
        if (null == properties || properties.isEmpty()) {
            QapLogUtils.error(packageDirectory.getAbsolutePath(), "QAP_INDEX.LIST file is invalid !");
            return false;
        }
        mLastIndexList = properties;
        return true;
    }


    /**
     * 检查完整性
     *
     * @param packageDirectory
     * @throws FileNotFoundException
     */
    public void checkUnzipDir(@NonNull File packageDirectory) throws FileNotFoundException {
        long t = System.currentTimeMillis();
        Map<String, String> properties;
        // Holds the same monitor as the synchronized cacheIndexListFile, so the mLastIndexList
        // read below belongs to this call and not to another thread's. The reentrant lock lets the
        // nested call proceed.
        synchronized (this) {
            // A missing or invalid list skips the check without throwing, so deployFullPackage
            // retries only when listed files are missing.
            if (!cacheIndexListFile(packageDirectory)) {
                return;
            }
            properties = mLastIndexList;
        }
        if (null == properties) {
            return;
        }

        String rootPath = packageDirectory.getAbsolutePath() + "/";

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            // Only keys starting with "qap/" and ending with ".js" are checked, and only for
            // existence, not MD5. Example: "qap/pages/index.js" must exist at
            // <root>/qap/pages/index.js, while "qap/a.css" is ignored.
            if (entry.getKey() != null && entry.getKey().startsWith(QAP_PREFIX) && entry.getKey().endsWith(JS_ENDWITH)) {
                File f = new File(rootPath + entry.getKey());
                if (!f.exists()) {
                    throw new FileNotFoundException("文件" + entry.getKey() + "不存在");
                }
            }
        }
        QapLogUtils.debug(mTAG, "检查完整性耗时：" + (System.currentTimeMillis() - t));
    }

    /**
     * Returns true (accept) when there is no usable list or no adapter, or when the page has no
     * listed MD5. Otherwise it returns whether the file's MD5 matches the listed value.
     */
    public boolean checkPageIsSecurity(@NonNull QAPAppPage page, @NonNull File packageFolder, @NonNull File pageFile) throws IOException {

        Map<String, String> properties;
        synchronized (this) {
            if (!cacheIndexListFile(packageFolder)) {
                return true;
            }
            properties = mLastIndexList;
        }
        if (null == properties) {
            return true;
        }

        // The page's path relative to the package folder is the lookup key, so it must be written
        // the same way as the list's keys.
        String pagePath = FileUtils2.getRelativePath(pageFile, packageFolder);
        String expectedMD5 = properties.get(pagePath);
        if (TextUtils.isEmpty(expectedMD5)) {
            QapLogUtils.warn(page.getAppId(), "Can not found page's MD5 value in QAP_INDEX.LIST! " + page.getValue());
            return true;
        }
        String pageMD5 = Md5Utils.getFileMd5(pageFile);
        // Case-insensitive, so hex digests in upper or lower case compare equal.
        return expectedMD5.equalsIgnoreCase(pageMD5);
    }

    /**
     * 读取 QAP_INDEX.LIST  文件里的 文件列表
     *
     * @param indexString
     * @return
     */
    @Nullable
    private Map<String, String> readQAPIndexList(String indexString) {
        BufferedReader reader = null;

        Map<String, String> map = new HashMap<>();

        try {
            reader = new BufferedReader(new StringReader(indexString));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {

                    int equalIndex = line.lastIndexOf('=');
                    if (equalIndex != -1) {
                        String key = line.substring(0, equalIndex);
                        String value = line.substring(equalIndex + 1);
                        map.put(key, value);
                    }
                }
            }
        } catch (IOException e) {
            QapLogUtils.error(mTAG, "readQAPIndexList() 失败!", e);
            map = null;
        } finally {
            FileUtils3.closeQuietly(reader);
        }

        return map;
    }


    /**
     * Getting the provider assets bundle path for the specified application.
     * This method returns an assets URI string like {@code assets://package/AppId/bundleversion/package.zip}
     *
     * @param appId
     * @return
     */
    @Nullable
    public String getAssetsPackagePath(String appId) {

        String path = null;
        try {
            AssetManager assetManager = QAPSdk.getApplication().getAssets();

            String assetPackagePath = "package/" + appId;
            String[] assetsBundleVersions = assetManager.list(assetPackagePath);
            if (null != assetsBundleVersions && assetsBundleVersions.length > 0) {
                String bundleVersion = assetsBundleVersions[0];
                path = "assets://" + assetPackagePath + "/" + bundleVersion + "/package.zip";
            }
        } catch (Exception e) {
            QapLogUtils.error(mTAG, "getAssetsBundlePath() encountered exception for bundle: %1$s", e);
        }
        return path;
    }

    /**
     * Reads the same listing as getAssetsPackagePath and returns its first entry, so the path and
     * the version refer to the same folder.
     */
    @Nullable
    public String getAssetsPackageVersion(String appId) {
        String version = null;
        try {
            AssetManager assetManager = QAPSdk.getApplication().getAssets();

            String assetPackagePath = "package/" + appId;
            String[] assetsBundleVersions = assetManager.list(assetPackagePath);
            if (null != assetsBundleVersions && assetsBundleVersions.length > 0) {
                version = assetsBundleVersions[0];
            }
        } catch (Exception e) {
            QapLogUtils.error(mTAG, "call getAssetsBundleVersion() failed:", e);
        }
        return version;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 离线/在线压缩包缓存
    ///////////////////////////////////////////////////////////////////////////

    private File mLocalZipPackageRootDirectory;

    /**
     * With an SD card it uses the app's external cache dir, or the external storage root if that
     * is null; without one it uses the internal files dir. ".pkg" is appended and the folder is
     * created if missing.
     */
    private void lazyInit() {
        if (FileUtils2.hasSDCard()) {
            File root = null;
            root = FileUtils2.getExternalCacheDir(QAPSdk.getApplication());
            if (null == root) {
                root = FileUtils2.getExternalStorageDirectory();
            }
            mLocalZipPackageRootDirectory = new File(root, BUNDLE_DIRECTORY);
        } else {
            mLocalZipPackageRootDirectory = new File(QAPSdk.getApplication().getFilesDir(), BUNDLE_DIRECTORY);
        }
        if (!mLocalZipPackageRootDirectory.exists()) {
            mLocalZipPackageRootDirectory.mkdirs();
        }
    }

    /**
     * The root is resolved on first use; later calls return the same File without checking storage
     * again.
     */
    public File getLocalZipPackageRootDirectory() {
        if (null == mLocalZipPackageRootDirectory) {
            lazyInit();
        }
        return mLocalZipPackageRootDirectory;
    }

    @Nullable
    private String getLastedLocalZipPackageVersion(long appId) {
        if (null == mLocalZipPackageRootDirectory) {
            lazyInit();
        }
        File localAppFolder = new File(mLocalZipPackageRootDirectory, getZipPackageFileGrandpaPath(String.valueOf(appId)));
        if (localAppFolder.exists()) {
            String[] localVersions = localAppFolder.list();
            if (null != localVersions && localVersions.length > 0) {
                return VersionUtils.maxVersion(localVersions);
            }
        }
        return null;
    }

    /**
     * Removes every entry in the app's zip-cache folder whose name differs from versionName. A
     * null versionName matches no name, so all entries are removed.
     */
    public void cleanZipPackageDirectory(String appId, @Nullable final String versionName) {

        if (null == mLocalZipPackageRootDirectory) {
            this.lazyInit();
        }
        if (!mLocalZipPackageRootDirectory.exists()) {
            return;
        }

        File zipPackageDir = new File(mLocalZipPackageRootDirectory, getZipPackageFileGrandpaPath(appId));
        if (zipPackageDir.exists()) {
            // delete files
            File[] children = zipPackageDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return !TextUtils.equals(name, versionName);
                }
            });

            if (null != children && children.length > 0) {
                for (File child : children) {
                    boolean isSuccess = false;
                    try {
                        // Files and directories go through separate FileUtils2 helpers; an
                        // IOException is logged and the child is reported with isSuccess=false.
                        isSuccess = child.isFile() ? FileUtils2.deleteFileOnly(child) : FileUtils2.deleteDirectoryOnly(child);
                    } catch (IOException e) {
                        QapLogUtils.warn(mTAG, "", e);
                    }
                    LogUtil.v(mTAG, "Delete non [%1$s] version file: %2$s, delete result: %3$s", versionName, child.getPath(), isSuccess);
                }
            }
        }
    }

    /**
     * Path relative to the zip root, for example appId "42" and version "1.0.0" give
     * md5("42")/1.0.0/package.zip.
     */
    public String getZipPackageFilePath(String appId, String bundleVersion) {
        return getZipPackageFileParentPath(appId, bundleVersion) + File.separator + "package.zip";
    }

    private String getZipPackageFileParentPath(String appId, String bundleVersion) {
        return getZipPackageFileGrandpaPath(appId) + bundleVersion;
    }

    private String getZipPackageFileGrandpaPath(String appId) {
        // The trailing separator lets getZipPackageFileParentPath append the version directly.
        return Md5Utils.getMD5String(appId) + File.separator;
    }

    /**
     * Outcome of one extraction. success defaults to false. absPath is the target directory once
     * an extraction attempt returns. errorMsg holds the extractor's result string or an exception
     * summary. stackPrint is filled only when an exception was caught.
     */
    public static class UnzipResult {
        public boolean success = false;
        public File absPath = null;
        public String errorMsg;
        public String stackPrint;
        public int errorCode;
    }

}
