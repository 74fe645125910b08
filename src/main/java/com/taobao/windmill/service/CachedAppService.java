/*
 * Turns mini-app packages into directories on disk, either through ZCache via AppStorageProvider
 * or by fetching a zip over HTTP and unpacking it under <storage>/wml_cache/package_cache/<id>/.
 * downLoadApp picks the route, and a failed ZCache load can fall back to HTTP when a URL exists.
 * appPathMap links an app id to the directory id its files were unpacked under; closeApp and
 * setDamage consult it to decide what to delete. The static cacheDir is resolved lazily by
 * ensureCacheDir and shared by every instance.
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.packageapp.zipapp.data.WMLWrapData;
import android.taobao.windvane.packageapp.zipapp.utils.WMLAppManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.ErrorUtils.ErrorCode;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FileUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.http.UrlFetcher;
import com.taobao.windmill.bundle.network.request.appinfo.AppCodeRequest;
import com.taobao.windmill.bundle.network.request.appinfo.AppInfoClient;
import com.taobao.windmill.bundle.network.request.appinfo.SessionAppInfoClient;
import com.taobao.windmill.rt.web.storage.AppStorageProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 主要负责小程序的包缓存，可配置本地资源缓存及ZCache缓存
 * <p>
 * 缓存小程序zip、存放小程序目录
 */

public class CachedAppService implements IWMLAppService {
    /**
     * Chunk size in bytes used when copying each zip entry to its output file.
     */
    public static final int BUFFER_SIZE = 2048;

    /**
     * 缓存目录
     */
    private static final String WML_CACHE_DIR_NAME = "wml_cache";
    /**
     * 包缓存文件夹
     */
    private static final String PACKAGE_CACHE_DIR_NAME = "package_cache";

    /**
     * 缓存目录存储
     */
    private static File cacheDir;

    /**
     * Maps an app id to the directory id (temAppId) its package was unpacked under;
     * downloadAppFromUrl adds an entry only when that id is non-empty. It is a plain HashMap held
     * per instance.
     */
    private Map<String, String> appPathMap = new HashMap<>();

    /**
     * 获取小程序信息 用户态用
     *
     * @param appCode 小程序编码
     * @return 小程序结果数据
     */
    @Override
    public AppResult<AppLaunchResult> getAppCodeInfo(String appCode) {
        AppCodeRequest request = new AppCodeRequest(appCode);
        AppInfoClient client = new AppInfoClient(request);
        // Returns whatever the client's execute() yields for an AppCodeRequest built from the
        // given code.
        return client.execute();
    }

    @Override
    public IWMLAppService.AppResult<AppLaunchResult> getPreViewAppCodeInfo(String appCode) {
        // Builds the same AppCodeRequest as getAppCodeInfo and differs only in running it through
        // SessionAppInfoClient.
        AppCodeRequest request = new AppCodeRequest(appCode);
        SessionAppInfoClient client = new SessionAppInfoClient(request);
        return client.execute();
    }

    @Override
    public IWMLAppService.AppResult<File> downLoadApp(Context context, String appId, String zCacheKey, String url,
                                                      String appDir) {
        AppResult<File> downLoadResult;
        // ZCache is skipped when switched off or when no key is given; for example, an empty
        // zCacheKey goes straight to the HTTP download, with appDir used as the directory id.
        if (FeatureSwitch.isCloseZCache() || TextUtils.isEmpty(zCacheKey)) {
            downLoadResult = downloadAppFromUrl(context, appId, url, appDir);
        } else {
            downLoadResult = downloadAppFromZCache(context, appId, zCacheKey, url, appDir);
        }

        return downLoadResult;
    }

    @Override
    public void closeApp(String appId, String storageKey) {
        // With no mapping, the app id itself names the unpacked directory, which is removed. A
        // mapped directory is kept while the local package cache switch is on, so
        // downloadAppFromUrl can reuse it on the next launch.
        if (appPathMap.get(appId) == null) {
            deleteApp(appId);
        } else {
            if (!FeatureSwitch.isOpenLocalPackageCache()) {
                deleteApp(appPathMap.get(appId));
            }
        }
        // Storage-provider state is released only when a storage key was supplied.
        if (!TextUtils.isEmpty(storageKey)) {
            AppStorageProvider.getInstance().closeApp(storageKey);
        }

    }

    @Override
    public void setDamage(String appId, String storageKey, String appVersion) {
        // Marks the storage entry as damaged. When local caching is on, it also removes the mapped
        // directory, so the next download unpacks the package again instead of reusing it.
        if (!TextUtils.isEmpty(storageKey)) {
            AppStorageProvider.getInstance().setDamage(storageKey, true);
        }

        if (FeatureSwitch.isOpenLocalPackageCache() && appPathMap.get(appId) != null) {
            deleteApp(appPathMap.get(appId));
        }
    }

    @Override
    public void commitVisit(String appId, String storageKey) {
        if (!TextUtils.isEmpty(storageKey)) {
            AppStorageProvider.getInstance().commitVisit(storageKey);
        }
    }

    /**
     * Resolves cacheDir from the application's storage directory and creates it on disk. If no
     * storage directory is available, it returns early and cacheDir keeps its previous value,
     * possibly null, which getPackageCacheRoot checks.
     */
    private void ensureCacheDir() {
        if (!FileUtils2.isValidFile(cacheDir)) {
            File storage = FileUtils2.getStorageDir(WMLEnvironment.getInstance().getApplication());
            if (storage == null) {
                return;
            }
            cacheDir = new File(storage, WML_CACHE_DIR_NAME);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String temp = path.replace("file://", "");
        if (new File(temp).exists()) {
            return true;
        }
        return false;
    }

    /**
     * 获取小程序存储目录
     */
    private String getAppDir(String appId) {
        String packageCacheRoot = getPackageCacheRoot();
        if (TextUtils.isEmpty(packageCacheRoot)) {
            return null;
        }
        // For example, root "/x/wml_cache/package_cache" and id "42" give
        // "/x/wml_cache/package_cache/42/"; the trailing separator lets unzipApp append entry
        // names directly.
        return packageCacheRoot + File.separator + appId + File.separator;
    }

    /**
     * 包缓存的根目录
     */
    private String getPackageCacheRoot() {
        ensureCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Builds the path from cacheDir's string form; null when no storage directory could be
        // found.
        return cacheDir + File.separator + PACKAGE_CACHE_DIR_NAME;
    }

    /**
     * 是否已有该小程序缓存文件
     *
     * @param appId 小程序ID
     * @return true - 存在  false - 不存在
     */
    private boolean hasCachedApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        String appDir = getAppDir(appId);
        if (TextUtils.isEmpty(appDir)) {
            return false;
        }
        // A directory counts as cached only if it exists and lists at least one child; an empty
        // directory is treated as absent.
        File appFile = new File(appDir);
        if (appFile.exists()) {
            File[] fileList = appFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unpacks an in-memory zip into the app's directory after wiping any earlier copy, and returns
     * that directory. Entries are written as they are read, so an exception part-way leaves some
     * files behind; downloadAppFromUrl deletes the directory in that case.
     */
    public File unzipApp(String appId, byte[] data) throws IOException {
        // 如果要替换一个已经存在的小程序文件，则删除原来缓存
        if (hasCachedApp(appId)) {
            deleteApp(appId);
        }

        String appDir = getAppDir(appId);
        // Canonical form with a trailing separator, so the prefix test below does not match a
        // sibling such as ".../42x" when the directory is ".../42".
        String appDirCanonicalPath = new File(appDir).getCanonicalPath() + File.separator;

        InputStream is = new ByteArrayInputStream(data);
        ZipInputStream zipStream = new ZipInputStream(is);
        try {
            ZipEntry zEntry;
            while ((zEntry = zipStream.getNextEntry()) != null) {
                String entryFileName = zEntry.getName();
                // Entries with no name, or containing "../", are skipped outright.
                if (TextUtils.isEmpty(entryFileName) || entryFileName.contains("../")) {
                    continue;
                }
                String entryFilePath = appDir + entryFileName;
                // Each '*' in the path becomes '/'; for example, entry "a*b.js" is written to
                // "<appDir>a/b.js".
                entryFilePath = entryFilePath.replaceAll("\\*", "/");
                // Second guard: any entry whose resolved path falls outside the app directory is
                // dropped.
                if (!new File(entryFilePath).getCanonicalPath().startsWith(appDirCanonicalPath)) {
                    continue;
                }
                // 保证这个文件的父文件夹必须要存在
                String filePath = entryFilePath.substring(0, entryFilePath.lastIndexOf('/'));
                File fileZz = new File(filePath);

                if (!fileZz.exists()) {
                    fileZz.mkdirs();
                }
                // 文件夹直接跳过
                File saveFile = new File(entryFilePath);
                if (saveFile.isDirectory()) {
                    continue;
                }

                FileOutputStream out = new FileOutputStream(entryFilePath);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length = 0;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry per outer pass.
                    while ((length = zipStream.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }

                    out.flush();
                    // Forces the written bytes to the storage device before closing.
                    out.getFD().sync();
                } finally {
                    out.close();
                }

            }
        } finally {
            zipStream.close();
        }

        return new File(appDir);
    }

    /**
     * Takes a directory id: closeApp and setDamage pass mapped ids here as well as plain app ids.
     * Empty ids and missing directories are ignored.
     */
    public void deleteApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        String appDir = getAppDir(appId);
        if (TextUtils.isEmpty(appDir)) {
            return;
        }
        File appFile = new File(appDir);
        if (appFile.exists()) {
            deleteFile(appFile);
        }
    }

    /**
     * 递归删除文件或目录
     */
    private void deleteFile(File file) {
        // Children are deleted before the directory itself, because File.delete does not remove a
        // non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteFile(child);
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * 清理所有小程序缓存
     */
    public void clearCache() {
        // Removes the whole package_cache tree, including its root folder, for every app.
        String packageCacheRoot = getPackageCacheRoot();
        if (TextUtils.isEmpty(packageCacheRoot)) {
            return;
        }
        deleteFile(new File(packageCacheRoot));
    }

    /**
     * A non-empty temAppId replaces appId as the directory id and is recorded in appPathMap; for
     * example, appId "A" with temAppId "T" unpacks to ".../package_cache/T/".
     */
    public AppResult<File> downloadAppFromUrl(Context context, String appId, String url, String temAppId) {
        if (!TextUtils.isEmpty(temAppId)) {
            appPathMap.put(appId, temAppId);
        }
        // With local caching on, an existing non-empty directory is returned without any fetch,
        // tagged "Backup" instead of "Backup-D".
        if (FeatureSwitch.isOpenLocalPackageCache() && hasCachedApp(temAppId)) {
            AppResult<File> result = new AppResult();
            result.success = true;
            result.data = new File(getAppDir(temAppId));
            result.storageType = "Backup";
            return result;
        }
        appId = TextUtils.isEmpty(temAppId) ? appId : temAppId;

        AppResult<File> result = new AppResult();
        try {
            UrlFetcher fetcher = new UrlFetcher();
            byte[] data = fetcher.fetch(url);
            if (data != null && data.length > 0) {
                File appDir;
                try {
                    appDir = unzipApp(appId, data);
                } catch (Exception e) {
                    // A failed unzip removes the partly written directory before rethrowing. The
                    // outer catch then reports APP_UNZIP_ERROR with the exception's message.
                    deleteApp(appId);
                    throw e;
                }
                if (appDir == null) {
                    result.success = false;
                    result.errorCode = ErrorCode.APP_UNZIP_ERROR.errorCode;
                    result.errorMsg = ErrorCode.APP_UNZIP_ERROR.errorMsg;
                } else {
                    result.success = true;
                    result.data = appDir;
                    result.storageType = "Backup-D";
                }
            } else {
                // 下载的data的zip包为空
                result.success = false;
                result.errorCode = ErrorCode.INVALID_APP_URL.errorCode;
                result.errorMsg = ErrorCode.INVALID_APP_URL.errorMsg;
            }
        } catch (Exception e) {
            result.success = false;
            result.errorCode = ErrorCode.APP_UNZIP_ERROR.errorCode;
            result.errorMsg = e.getMessage();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks the storage provider for the package on a background thread and waits on a one-count
     * latch. Whichever of onLoaded or onError runs first fills downloadResult and releases the
     * latch. On failure it either returns an error or, when a URL exists and the code is not
     * "-100", falls back to downloadAppFromUrl.
     */
    public AppResult<File> downloadAppFromZCache(final Context context, String appId, final String zCacheKey,
                                                 String url, final String temAppId) {
        // Performance markers are recorded only when the caller's context is an IWMLContext.
        if (context instanceof IWMLContext) {
            ((IWMLContext)context).addPerLog("storageLoading");
        }
        final AppResult<File> downloadResult = new AppResult<>();

        // With neither a key nor a URL there is nothing to try, so it fails at once.
        if (TextUtils.isEmpty(zCacheKey) && TextUtils.isEmpty(url)) {
            downloadResult.success = false;
            downloadResult.errorMsg = ErrorCode.INVALID_ZCACHEKEY_AND_APP_URL.errorMsg;
            downloadResult.errorCode = ErrorCode.INVALID_ZCACHEKEY_AND_APP_URL.errorCode;
            return downloadResult;
        }
        try {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            loadApp(zCacheKey, new WMLAppManager.LoadAppCallback() {
                @Override
                public void onLoaded(WMLWrapData data) {
                    // Checking the count under the latch's lock makes the callbacks and the
                    // post-wait release mutually exclusive; a callback that arrives after the
                    // release leaves downloadResult untouched.
                    synchronized (countDownLatch) {
                        if (countDownLatch.getCount() == 0) {
                            return;
                        }
                        downloadResult.success = true;
                        downloadResult.data = data.getRootDir();
                        downloadResult.storageType = data.getStorage();
                        countDownLatch.countDown();
                    }
                    Log.d("CachedStorage", "onLoaded:" + data.getRootDir().getPath());
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    // Same first-writer rule as onLoaded; errCode is stored as given and may be
                    // prefixed or replaced later.
                    synchronized (countDownLatch) {
                        if (countDownLatch.getCount() == 0) {
                            return;
                        }
                        downloadResult.success = false;
                        downloadResult.errorCode = errCode;
                        downloadResult.errorMsg = errMsg;
                        countDownLatch.countDown();
                    }
                    Log.d("CachedStorage", "message:" + errMsg);
                }

                @Override
                public void onProgress(int i) {

                }
            });

            try {
                // Blocks the calling thread for at most FeatureSwitch.getZCacheTimeOut() seconds. On
                // timeout neither callback has run, so success stays false and errorCode stays
                // empty.
                countDownLatch.await(FeatureSwitch.getZCacheTimeOut(), TimeUnit.SECONDS);
            } catch (final InterruptedException e) {
                LogUtil2.e("[CachedStorage]", "zCacheKey:" + zCacheKey + " download thread dispatch error", e);
            }
            // Forces the count to zero under the lock, so any later callback sees zero and returns
            // without writing.
            synchronized (countDownLatch) {
                countDownLatch.countDown();
            }
            if (context instanceof IWMLContext) {
                ((IWMLContext)context).addPerLog("storageLoaded");
            }

            Log.d("CachedStorage", "loadApp finish");
            // A reported success with a null root directory is also treated as failure.
            if (!downloadResult.success || downloadResult.data == null) {
                downloadResult.success = false;
                if (CommonUtils2.isHostDebuggable()) {
                    // Toast is posted to the main looper because the calling thread is not known
                    // to have a Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "zcache下载失败,将执行http补偿逻辑!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // No fallback for code "-100" or when there is no URL. For example, code "7"
                // becomes "ZC_7", while an empty code from a timeout becomes ZCACHE_TIMEOUT_ERROR.
                // Any other failure with a URL retries over HTTP.
                if ("-100".equals(downloadResult.errorCode) || TextUtils.isEmpty(url)) {
                    // 超时时没有错误码
                    if (TextUtils.isEmpty(downloadResult.errorCode)) {
                        downloadResult.errorCode = ErrorCode.ZCACHE_TIMEOUT_ERROR.errorCode;
                        downloadResult.errorMsg = ErrorCode.ZCACHE_TIMEOUT_ERROR.errorMsg;
                    } else {
                        downloadResult.errorCode = "ZC_" + downloadResult.errorCode;
                    }
                    return downloadResult;
                } else {
                    return downloadAppFromUrl(context, appId, url, temAppId);
                }
            }
            return downloadResult;
        } catch (Exception e) {
            // Exceptions thrown around the wait are reported as ZCACHE_LOAD_APP_ERROR, with no
            // HTTP retry.
            downloadResult.success = false;
            downloadResult.errorMsg = e.getMessage();
            downloadResult.errorCode = ErrorCode.ZCACHE_LOAD_APP_ERROR.errorCode;
            LogUtil2.e("CachedStorage", "loadApp error", e);

        }
        return downloadResult;

    }

    /**
     * Runs the provider call on AsyncTask's shared thread pool so the caller can block on its
     * latch. A thrown exception becomes onError, with the message used as both code and text, and
     * downloadAppFromZCache handles it like any other provider error.
     */
    protected void loadApp(final String zCacheKey, final WMLAppManager.LoadAppCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    LogUtil2.trace("WMLAppServiceImpl loadApp begin");
                    AppStorageProvider.getInstance().loadApp(zCacheKey, callback);
                    LogUtil2.trace("WMLAppServiceImpl loadApp end");
                } catch (Exception e) {
                    callback.onError(e.getMessage(), e.getMessage());
                }

                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
