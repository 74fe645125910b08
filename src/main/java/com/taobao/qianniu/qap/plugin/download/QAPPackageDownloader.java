/*
 * Downloads, verifies and deploys plugin packages, choosing between a full package and an
 * increment applied to an installed one. The public downloadPackage lets only one job per appKey
 * run at a time, storing extra callers' callbacks in simpleCallbackMap and fanning every event out
 * to all of them until a terminal event removes the entry. downloadPackageInternal decides between
 * full, increment, or full-then-increment. The private downloadPackage builds tracking data and a
 * callback that deploys the file once downloaded, then calls download, which reuses a cached file
 * whose MD5 matches or hands the job to QAPDownloader.
 */
package com.taobao.qianniu.qap.plugin.download;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPResource;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.utils.FeatureSwitch;
import com.taobao.qianniu.qap.utils.Md5Utils;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件下载
 */

public class QAPPackageDownloader {
    /**
     * Log tag used by download and checkPackageFileMD5.
     */
    private static String mTAG = QAPPackageDownloader.class.getSimpleName();
    private static final int STATUS_START = 1;
    private static final int STATUS_SUCCESS = 2;
    private static final int STATUS_FAIL = 3;


    /**
     * Eager singleton, so simpleCallbackMap below is shared by every caller.
     */
    private static QAPPackageDownloader sInstance = new QAPPackageDownloader();

    public static QAPPackageDownloader getInstance() {
        return sInstance;
    }

    /**
     * Maps each appKey to the callbacks waiting on that app's job; a key being present means a job
     * is in flight. It is read and written only while holding downLoadSync.
     */
    private Map<String, List<UpdateCallback>> simpleCallbackMap = new HashMap<>();
    private Object downLoadSync = new Object();

    private QAPPackageDownloader() {
    }

    /**
     * 下载插件包，同一appKey正在下载时只追加回调
     *
     * @param bridgeAdapterId         问题排查标识
     * @param qapApp                  qapApp信息
     * @param updateCallback          回调结果
     */
    public void downloadPackage(final String bridgeAdapterId, final QAPApp qapApp, @Nullable final UpdateCallback updateCallback) {
        // A null app is reported as a download failure with code "qapApp null", and nothing is
        // registered.
        if (qapApp == null) {
            if (updateCallback != null) {
                updateCallback.onDownloadFail("qapApp null", "");
            }
            return;
        }
        synchronized (downLoadSync) {
            // A job is already running for this appKey: the callback is appended to the existing
            // list and this call returns without starting a second download, so it receives only
            // the remaining events of the running job.
            if (simpleCallbackMap.containsKey(qapApp.getAppKey())) {
                List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (updateCallback != null) {
                    list.add(updateCallback);
                }
                return;
            } else {
                List<UpdateCallback> list = new ArrayList<>();
                // First caller for this appKey: the entry is created even when updateCallback is
                // null, so later callers still join this job.
                if (updateCallback != null) {
                    list.add(updateCallback);
                }
                simpleCallbackMap.put(qapApp.getAppKey(), list);
            }
        }
        // Called outside the lock with one fan-out callback; each event goes to the current list
        // for the appKey, including callbacks appended after the job started.
        downloadPackageInternal(bridgeAdapterId, qapApp, new UpdateCallback() {
            @Override
            public void onDownloadStart() {
                // Callbacks run while holding downLoadSync, so another downloadPackage for the
                // same appKey blocks until they return and cannot change the list mid-loop.
                synchronized (downLoadSync) {
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback updateCallback : list) {
                        updateCallback.onDownloadStart();
                    }
                }
            }

            @Override
            public void onDownloadSuccess(File packageFile) {
                // The entry is kept after download success because deploy still follows; callers
                // arriving now still join and get the unzip result.
                synchronized (downLoadSync) {
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback updateCallback : list) {
                        updateCallback.onDownloadSuccess(packageFile);
                    }
                }
            }

            @Override
            public void onUnzipSuccess(File distDirectory) {
                // Unzip success, download failure and unzip failure are the terminal events: each
                // notifies the list and then removes the entry, so the next downloadPackage for
                // this appKey starts a new job.
                synchronized (downLoadSync) {
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback updateCallback : list) {
                        updateCallback.onUnzipSuccess(distDirectory);
                    }
                    // 回调完成后删除本次监听
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }

            @Override
            public void onDownloadFail(String code, String message) {
                synchronized (downLoadSync) {
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback updateCallback : list) {
                        updateCallback.onDownloadFail(code, message);
                    }
                    // 回调完成后删除本次监听
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }

            @Override
            public void onUnzipFail(String zipFilePath, String message) {
                synchronized (downLoadSync) {
                    List<UpdateCallback> list = simpleCallbackMap.get(qapApp.getAppKey());
                    for (UpdateCallback updateCallback : list) {
                        updateCallback.onUnzipFail(zipFilePath, message);
                    }
                    // 回调完成后删除本次监听
                    simpleCallbackMap.remove(qapApp.getAppKey());
                }
            }
        });
    }

    /**
     * 下载插件包
     *
     * @param bridgeAdapterId         问题排查标识
     * @param qapApp                  qapApp信息
     * @param updateCallback          回调结果
     */
    @WorkerThread
    private void downloadPackageInternal(String bridgeAdapterId, QAPApp qapApp, @Nullable UpdateCallback updateCallback) {
        // Invoked on every request before the installed-package check, including requests that end
        // at once with an installed package.
        QapNativePackageManager.unzipPackage(qapApp);
        String spaceId = qapApp.getSpaceId();
        String pluginId = qapApp.getId();

        // isIncremental: 是否下发了增量包；isUseIncrement: 是否直接使用增量包
        boolean isIncremental = (!TextUtils.isEmpty(qapApp.getIncrPackageUrl())) && (!TextUtils.isEmpty(qapApp.getIncrPackageMD5()));
        boolean isUseIncrement = false;

        // 直接使用增量包的条件：增量包url和md5都存在，且插件已经安装到本地
        File localFile = QAPPackageManager.getInstance().getInstalledPackage(spaceId, pluginId, qapApp.getPackageMD5());
        // The lookup is keyed by spaceId, pluginId and the full package MD5; null or a missing
        // path means the current full package is not installed.
        if (localFile != null && localFile.exists()) {

            // Installed, and incrBasePackageMD5 already equals incrPackageMD5, so the increment
            // was merged earlier; this is reported as done with no download. Two null values also
            // compare equal here, so an installed app with no increment info ends here too.
            if (TextUtils.equals(qapApp.getIncrBasePackageMD5(), qapApp.getIncrPackageMD5())) {
                if (updateCallback != null) {
                    //插件已经安装好，直接回调
                    updateCallback.onUnzipSuccess(localFile);
                }
                return;
            }
            // Installed, and no increment is offered (url or md5 empty): nothing to download.
            if (!isIncremental) {
                if (updateCallback != null) {
                    //插件已经安装好，直接回调
                    updateCallback.onUnzipSuccess(localFile);
                }
                // 不使用增量更新，插件已经下载过，直接回调
                return;
            }
            // Installed, and an increment not yet merged is offered: only the increment is
            // fetched.
            isUseIncrement = true;
        }
        // Example: app not installed with increment url and md5 present gives the full package
        // first, then the increment from its onUnzipSuccess; installed with an unmerged increment
        // gives the increment only; no increment offered gives the full package only.
        if (isUseIncrement) {
            downloadPackage(bridgeAdapterId, qapApp, true, updateCallback);
        } else if (isIncremental) {
            // 本地未安装时先下载全量包，解压成功后再下载增量包
            downloadPackage(bridgeAdapterId, qapApp, false, new UpdateCallback() {
                // Start and download-success events of the full package are swallowed, so the
                // caller sees them only for the increment download that follows.
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadSuccess(File packageFile) {
                }

                // The increment is fetched only after the full package has deployed; its own
                // events then go straight to updateCallback.
                @Override
                public void onUnzipSuccess(File distDirectory) {
                    //下载全量包成功后，再去下载增量包（递归调用）
                    downloadPackage(bridgeAdapterId, qapApp, true, updateCallback);
                }

                // Failures of the full-package stage are passed through as-is and end the chain;
                // the increment is never tried.
                @Override
                public void onDownloadFail(String code, String message) {
                    if (updateCallback != null) {
                        updateCallback.onDownloadFail(code, message);
                    }
                }

                @Override
                public void onUnzipFail(String zipFilePath, String message) {
                    if (updateCallback != null) {
                        updateCallback.onUnzipFail(zipFilePath, message);
                    }
                }
            });
        } else {
            // No increment offered: plain full download.
            downloadPackage(bridgeAdapterId, qapApp, false, updateCallback);
        }
    }

    /**
     * 下载解压插件资源,或增量包合并
     *
     * @param bridgeAdapterId         问题排查标识
     * @param qapApp                  qapApp信息
     * @param updateCallback          回调结果
     * @param finalIsUseIncrement     是否是增量包
     */
    private void downloadPackage(final String bridgeAdapterId, final QAPApp qapApp, final boolean finalIsUseIncrement, @Nullable final UpdateCallback updateCallback) {
        final String spaceId = qapApp.getSpaceId();
        final String pluginId = qapApp.getId();
        // params describes the request (appKey, version, type "1" for increment or "0" for full,
        // url) and is attached to every alarm below.
        final JSONObject params = new JSONObject();

        if (qapApp != null) {
            params.put("appKey", qapApp.getAppKey());
            params.put("qapAppVersion", qapApp.getVersionName());
        }
        // result starts with code QAP_SUCCESS; the failure paths overwrite code and message before
        // it is sent to onTroubleShooting.
        final BridgeResult result = new BridgeResult();
        final JSONObject urlParams = new JSONObject();
        result.setErrorCode("QAP_SUCCESS");

        String tmpUrl, tmpMd5;
        // Selects the url and MD5 of either the increment or the full package; these go to
        // download and so decide the cache file name.
        if (finalIsUseIncrement) {
            urlParams.put("url", qapApp.getIncrPackageUrl());
            params.put("type", "1");
            params.put("url", qapApp.getIncrPackageUrl());
            tmpUrl = qapApp.getIncrPackageUrl();
            tmpMd5 = qapApp.getIncrPackageMD5();
        } else {
            params.put("type", "0");
            urlParams.put("url", qapApp.getPackageUrl());
            params.put("url", qapApp.getPackageUrl());
            tmpUrl = qapApp.getPackageUrl();
            tmpMd5 = qapApp.getPackageMD5();
        }

        final String url = tmpUrl;
        final String md5 = tmpMd5;

        // Monotonic start time; package_time below reports the milliseconds from here to a
        // successful deploy, including a cached-file hit that skips the network.
        final long start = SystemClock.elapsedRealtime();

        // Wraps updateCallback: it forwards start and download events, performs the deploy itself
        // on download success, and reports tracking. Its own onUnzipSuccess and onUnzipFail stay
        // empty, since deploy results are sent straight to updateCallback.
        final UpdateCallback downloadUpdateCallback = new UpdateCallback() {
            @Override
            public void onDownloadStart() {
                if (updateCallback != null) {
                    updateCallback.onDownloadStart();
                }
            }

            //下载成功后，再压缩包解压
            @Override
            public void onDownloadSuccess(File packageFile) {
                // The caller hears of the download before deploy starts, whether the file came
                // from the network or from the cache.
                if (updateCallback != null) {
                    updateCallback.onDownloadSuccess(packageFile);
                }
                // A success with no file on disk ends as a "file_not_exist" download failure.
                if (packageFile != null && packageFile.exists()) {
                    QAPPackageManager.UnzipResult unzipResult;

                    if (finalIsUseIncrement) {
                        // The merge takes basePackageMD5, packageMD5 and incrPackageMD5 together
                        // with the downloaded file.
                        unzipResult = QAPPackageManager.getInstance().deployIncrementPackage(spaceId, pluginId, qapApp.getBasePackageMD5(),
                                qapApp.getPackageMD5(), qapApp.getIncrPackageMD5(), packageFile);

                        // Failed merge: the full package is downloaded instead with the same
                        // updateCallback, so the caller may receive onDownloadStart and
                        // onDownloadSuccess a second time; no unzip failure is reported for the
                        // merge.
                        if (unzipResult == null || !unzipResult.success || !unzipResult.absPath.exists()) {
                            // 增量合并失败，改为下载全量包
                            downloadPackage(bridgeAdapterId, qapApp, false, updateCallback);

                            return;
                        }
                        // 增量合并成功后更新incrBasePackageMD5，并写入插件列表数据库
                        qapApp.setIncrBasePackageMD5(qapApp.getIncrPackageMD5());
                        // After a merge, incrBasePackageMD5 equals incrPackageMD5, which makes the
                        // check in downloadPackageInternal skip this increment next time; the
                        // record is then saved under spaceId.
                        QAPApp.Mapper mapper = new QAPApp.Mapper();
                        List<QAPAppEntity> qapAppEntities = new ArrayList<>();
                        qapAppEntities.add(mapper.toEntity(qapApp));
                        QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), qapAppEntities);
                    } else {
                        //全量更新，去解压原始的zip包
                        unzipResult = QAPPackageManager.getInstance().deployFullPackage(qapApp, packageFile);
                    }

                    // Shared check for both paths; for a merged increment it passes again, so the
                    // success branch below saves the record a second time with basePackageMD5 also
                    // updated.
                    if (unzipResult == null || !unzipResult.success || unzipResult.absPath == null || !unzipResult.absPath.exists()) {
                        if (updateCallback != null) {
                            // The caller is told first; alarm, error tracking and the
                            // troubleshooting report follow.
                            updateCallback.onUnzipFail("ERR_UNZIP_FAILED", "Unzip package failed!");
                        }

                        JSONObject monitorArg = new JSONObject();
                        monitorArg.put("isSuccess", false);
                        monitorArg.put("increment", finalIsUseIncrement);
                        monitorArg.put("arg", params);
                        monitorArg.put("errorMsg", "UNZIP_FAIL");
                        if (unzipResult != null && unzipResult.stackPrint != null) {
                            // errorCode is errorMsg plus "_" plus the first 30 characters of the
                            // stack text; without a stack it is just "_".
                            String stack = TextUtils.substring(unzipResult.stackPrint, 0, 30);
                            monitorArg.put("errorCode", unzipResult.errorMsg + "_" + stack);
                        } else {
                            monitorArg.put("errorCode", "_");
                        }
                        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap",
                                "package", monitorArg);

                        IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
                        if (qapApp != null) {
                            trackParams.appKey = qapApp.getAppKey();
                            trackParams.page = qapApp.getAppType();
                        }
                        QAPContext.getInstance().getUserTrackAdapter().onPackageDownloadError("QAP_UNZIP_FAIL", "UNZIP_FAIL", trackParams);

                        result.setErrorCode("QAP_UNZIP_FAIL");
                        result.setErrorMsg(QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_unzipping_full_package_failed)
                                + "UNZIP_FAIL");
                        result.setData(urlParams);

                        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(bridgeAdapterId,
                                QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_offline_package_download),
                                false, result.getResult());
                        QapLogUtils.error(pluginId, "downloadPackageAndRegQAP() zip package\u89e3\u538b\u5931\u8d25 !");
                    } else {
                        // 部署成功后更新basePackageMD5，并写入插件列表数据库
                        qapApp.setBasePackageMD5(qapApp.getPackageMD5());
                        // basePackageMD5 = packageMD5 records the deployed full version, the value
                        // the increment merge takes as its base.
                        QAPApp.Mapper mapper = new QAPApp.Mapper();
                        List<QAPAppEntity> qapAppEntities = new ArrayList<>();
                        qapAppEntities.add(mapper.toEntity(qapApp));
                        QAPRepository.getInstance().updatePlugins(qapApp.getSpaceId(), qapAppEntities);
                        //增量包更新成功或者非增量包更新
                        if (finalIsUseIncrement) {
                            result.setErrorMsg(QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_increment_package_downloaded));
                        } else {
                            result.setErrorMsg(QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_full_package_downloaded));
                        }
                        result.setData(urlParams);

                        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(bridgeAdapterId,
                                QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_offline_package_download),
                                true, result.getResult());

                        JSONObject monitorArg = new JSONObject();
                        monitorArg.put("isSuccess", true);
                        monitorArg.put("increment", finalIsUseIncrement);
                        monitorArg.put("arg", params);
                        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap",
                                "package", monitorArg);

                        IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
                        if (qapApp != null) {
                            trackParams.appKey = qapApp.getAppKey();
                            trackParams.page = qapApp.getAppType();
                        }
                        QAPContext.getInstance().getUserTrackAdapter().onPackageDownloadSuccess(trackParams);
                        // 监控统计
                        JSONObject dimensions = new JSONObject();
                        dimensions.put("appKey", qapApp.getId());
                        dimensions.put("increment", String.valueOf(finalIsUseIncrement));

                        JSONObject measures = new JSONObject();
                        measures.put("time", SystemClock.elapsedRealtime() - start);

                        JSONObject args = new JSONObject();
                        args.put("dimensionValues", dimensions);
                        args.put("measureValues", measures);

                        QAPContext.getInstance().getUserTrackAdapter().trackStat("qn-qap",
                                "package_time", args);
                        QapLogUtils.debug(pluginId, "downloadPackageAndRegQAP() \u6210\u529f !");
                        // The caller's onUnzipSuccess comes last, after saving and all tracking,
                        // with the deployed directory.
                        if (updateCallback != null && unzipResult != null) {
                            updateCallback.onUnzipSuccess(unzipResult.absPath);
                        }
                    }
                } else {
                    if (updateCallback != null) {
                        updateCallback.onDownloadFail("file_not_exist", "");
                    }
                }
            }

            @Override
            public void onUnzipSuccess(File distDirectory) {

            }

            // Only QAPDownloader failures arrive here: its numeric error code as a string,
            // "download_fail" or "cancel".
            @Override
            public void onDownloadFail(String code, String message) {
                if (updateCallback != null) {
                    updateCallback.onDownloadFail(code, message);
                }
                // Code "-23" skips only the alarm; the troubleshooting report and error tracking
                // below still run.
                if (!code.equals("-23")) {
                    JSONObject monitorArg = new JSONObject();
                    monitorArg.put("isSuccess", false);
                    monitorArg.put("increment", finalIsUseIncrement);
                    monitorArg.put("arg", params);
                    monitorArg.put("errorCode", code);
                    monitorArg.put("errorMsg", message);

                    QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap",
                            "package", monitorArg);
                }
                result.setErrorCode(code);
                result.setErrorMsg(message);
                result.setData(urlParams);

                QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(bridgeAdapterId,
                        QAPSdk.getApplication().getString(QAPResource.string.qappackage_updater_offline_package_download),
                        false, result.getResult());

                IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
                if (qapApp != null) {
                    trackParams.appKey = qapApp.getAppKey();
                    trackParams.page = qapApp.getAppType();
                }
                QAPContext.getInstance().getUserTrackAdapter().onPackageDownloadError(String.valueOf(code), message, trackParams);
            }

            @Override
            public void onUnzipFail(String distDirectory, String stackPrint) {

            }
        };

        // With an empty url nothing is downloaded and a download failure is reported.
        if (TextUtils.isEmpty(url)) {
            if (updateCallback != null) {
                updateCallback.onDownloadFail("url_empty", "");
            }
            return;
        }
        // Runs the download with the wrapping callback; the empty-url case above returns before
        // any tracking.
        download(QAPSdk.getApplication(), pluginId, url, md5, downloadUpdateCallback);
    }

    /**
     * 开始下载插件zip
     *
     * @param context  context
     * @param pluginId 插件id
     * @param url      插件包下载url
     * @param md5      插件包的md5用于插件包完整性校验
     */
    public void download(Context context, final String pluginId,
                         String url, String md5,
                         @Nullable final UpdateCallback callback) {

        // Shared package directory from PackageUtils, resolved once per process.
        File file = PackageUtils.getZipRootCategory(context);

        // The file name depends only on the MD5 and the url's ending: md5 "abc" with a url ending
        // in ".7z" gives "abc_package.7z", any other url gives "abc_package.zip", including one
        // with a query after ".7z".
        String fileName = md5 + "_package";
        if (url.endsWith(".7z")) {
            fileName += ".7z";
        } else {
            fileName += ".zip";
        }

        File packageFile = new File(file, fileName);
        // A cached file is reused only when its MD5 matches; a mismatching file is deleted by
        // checkPackageFileMD5 and downloaded again. A hit calls onDownloadSuccess synchronously on
        // this thread, with no onDownloadStart.
        if (packageFile.exists()) {
            // 存在且校验通过直接返回
            if (checkPackageFileMD5(md5, packageFile)) {
                if (callback != null) {
                    callback.onDownloadSuccess(packageFile);
                }
                return;
            }
        }

        QapLogUtils.debug(mTAG, "--->Start downloadPackage plugin package url:" + url);
        // Saved into the same directory and name checked above, so the next call with this MD5 can
        // hit the cache.
        QAPDownloader.getInstane().download(context, pluginId, url, md5, file.getAbsolutePath(), fileName, callback);
    }

    /**
     * True only for a readable regular file whose computed MD5 equals packageMd5 per
     * FeatureSwitch.equals; a mismatch deletes the file, while an exception during hashing returns
     * false without deleting it.
     */
    private boolean checkPackageFileMD5(@NonNull String packageMd5, File pkgFile) {
        if (pkgFile.exists() && pkgFile.canRead() && pkgFile.isFile()) {
            try {
                String fileMd5 = Md5Utils.getFileMd5(pkgFile);
                if (FeatureSwitch.equals(packageMd5, fileMd5)) {
                    //文件完整
                    return true;
                } else {
                    pkgFile.delete();
                    QapLogUtils.error(mTAG, "Download qap package failed, file md5 not same! file: "
                            + pkgFile + " ,md5: " + packageMd5);
                    return false;
                }
            } catch (Exception e) {
                QapLogUtils.error(mTAG, "checkPackageFileMD5() failed !", e);
            }
        }
        return false;
    }
}
