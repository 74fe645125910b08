/*
 * Prepares a mini-app package for launch and records where it lives. `execute` looks up the app
 * service and creates a web app instance if the launch is not yet finished. It then picks one of
 * four strategies by the identity's run mode. Each strategy resolves app metadata, downloads or
 * opens the package, and on success writes the loader, metadata and storage type into the shared
 * `LauncherContext`. On any failure it reports a `LauncherError` through `onJobError`, logs to the
 * analyzer, usually sends tracker alarms, and returns false. `checkLoadingUpdate` pushes a
 * resolved name and logo to the job's listeners on the main thread so they can refresh while
 * launch continues.
 */
package com.taobao.windmill.bundle.container.launcher.job;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.Analyzer.AnalyzerLogger;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.RunMode;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.file.LoaderFactory;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.launcher.AbstractLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.bundle.container.utils.FileIndexUtils;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.runtime.RuntimeType;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launcher job whose only public entry is `execute`; the private `package*` methods share the
 * helpers at the bottom and never throw for expected failures, turning them into reported errors
 * and a false result instead.
 */
public class PackageLauncherJob extends AbstractLauncherJob {
  /**
   * Passes the job name and owning launcher to the base job.
   */
  public PackageLauncherJob(String jobName, AppLauncher argLauncher) {
    super(jobName, argLauncher);
  }

  /**
   * Returns true only when the strategy chosen for the run mode succeeded. The annotation tags
   * this job as the package-preparation step and ties its tracking to "packageComplete".
   */
  @LauncherMode(
    desc = "prepare package",
    tag = "PreparePackage",
    thread = ThreadMode.Launcher,
    track = "packageComplete")
  @Override
  public boolean execute(Context arg, final IWMLContext wmlContext, LauncherContext launcherContext) {
    final AppIdentity identity = launcherContext.appContainer;
    RunMode runMode = identity.runMode;

    // A missing app service means the environment was never configured, so the job fails with a
    // fixed init error before touching the context; `launcherContext.appService` then stays unset.
    IWMLAppService appService = WMLEnvironment.getInstance().getService(IWMLAppService.class);
    if (appService == null) {
      LauncherError launcherError = new LauncherError();
      launcherError.errorCode = "AC_WINDMILL_INIT_ERROR";
      launcherError.errorMsg = "com.taobao.windmill.bundle.WML.Config.appAdapter must initialed";
      this.onJobError(launcherError);
      return false;
    }
    // Stored on the shared context so code holding the context can reach the same service
    // instance.
    launcherContext.appService = appService;

    // The instance is created only while `launchFinished` is false, so an instance already on the
    // context is not replaced. The bridge is passed as the instance's perf log, and
    // `RuntimeType.WEB` is fixed here regardless of run mode.
    if (!launcherContext.launchFinished) {
      launcherContext.appInstance = AppInstanceManager.getInstance().createAppInstance(arg,
          RuntimeType.WEB,
          launcherContext.bridge,
          new PerformanceAnalysis() {
            @Override
            public void commitPagePerformance(@NonNull PageParams pageParams, @NonNull String currentUrl, @NonNull String targetUrl, @Nullable String extra) {
              WMLUTUtils.PerfTracker.reportPagePerformance(wmlContext, pageParams, currentUrl, targetUrl, extra, RuntimeType.WEB.toString());
            }

            @Override
            public void commitBridgeInvoke(@NonNull String action, @NonNull String instanceId, @NonNull String epoch, @NonNull String extra) {
              WMLUTUtils.PerfTracker.reportBridgeInvoke(wmlContext, action, instanceId, epoch, extra);
            }

            @Override
            public void commitBridgeLazyRegisterNotFound(@NonNull String instanceId,
                                                         @NonNull String epoch,
                                                         @Nullable String action,
                                                         @Nullable String extra) {
              WMLUTUtils.AlarmTracker.reportBridgeNotFound(wmlContext,instanceId, epoch, action, extra);
            }
          });
    }

    boolean result = false;
    // `ONLINE_PLUS`, `PREVIEW` and `DEBUG` have their own strategies; every other mode falls to
    // `packageOnline`. A null `runMode` would throw `NullPointerException` here, as switching on a
    // null enum does in Java.
    switch (runMode) {
      case ONLINE_PLUS:
        result = this.packagePlus(arg, wmlContext, launcherContext, appService, identity);
        break;
      case PREVIEW:
        result = this.packagePreview(arg, wmlContext, launcherContext, appService, identity);
        break;
      case DEBUG:
        result = this.packageDebug(arg, wmlContext, launcherContext, appService, identity);
        break;
      default:
        result = this.packageOnline(arg, wmlContext, launcherContext, appService, identity);
        break;
    }

    // Success side effects run only after a strategy returned true, so `storageType` has already
    // been written to the context. An empty or null storage type is recorded as the text "null";
    // for example "" becomes "null".
    if (result) {
      if (null != launcherContext.bridge) {
        launcherContext.bridge.markPoint("appLoaded");
      }
      if (null != launcherContext.timingLogger) {
        launcherContext.timingLogger.addProperty("storage", TextUtils.isEmpty(launcherContext.storageType) ? "null" : launcherContext.storageType);
      }

      AnalyzerLogger.logEvent(this.getLogId(), "launch", "PACKAGE",
          LogLevel2.SUCCESS, "包准备已完成");
      return true;
    } else {
      return result;
    }
  }


  /**
   * Cache-first strategy. It downloads by the identity's cache key and reads app info from the
   * package. It falls back to a metadata request plus a URL download either when the cache
   * download fails, or when the package is isolated by app key or by `minSdkVersion`.
   */
  private boolean packagePlus(Context arg, final IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appService, AppIdentity identity) {
    PerfLog perfLog = launcherContext.bridge;
    // Set from the identity before any download, so the cache key stays on the context even when a
    // fallback later supplies the package from a URL.
    launcherContext.cacheKey = identity.getZCacheKey();

    LogUtil2.trace("PackageJob DownloadApp begin");
    // Only the cache key is given: no URL and no local file index. The result's storage type is
    // kept for every later report on this path.
    IWMLAppService.AppResult<File> zcacheResult = appService.downLoadApp(arg, identity.getAppId(), identity.getZCacheKey(), null, null);
    LogUtil2.trace("PackageJob DownloadApp end");

    String storageType = zcacheResult.storageType;
    if (zcacheResult.success) {
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_PACKAGE",
          LogLevel2.SUCCESS, null);
      WMLUTUtils.AlarmTracker.reportZCacheSuccess(identity.getAppId(), "", identity.getVersion());

      LogUtil2.trace("PackageJob loadAppInfo begin");
      // The loader wraps the downloaded file; reading `app.info.json` from it is the only source
      // of metadata on the cache path.
      BaseLoader fileLoader = LoaderFactory.create(arg, zcacheResult.data);
      String appInfo = fileLoader.loadAppInfo();
      LogUtil2.trace("PackageJob loadAppInfo End");

      AppLaunchResult.AppInfo2 appInfo2;
      // Empty or null app info is the only failure here that also marks the cached package
      // damaged; the parse failures below do not.
      if (TextUtils.isEmpty(appInfo)) {
        LauncherError launcherError = new LauncherError();
        launcherError.errorCode = ErrorUtils.ErrorCode.ZCACHE_LOAD_APP_ERROR.errorCode;
        launcherError.errorMsg = "未找到app.info.json";
        this.onJobError(launcherError);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_APPINFO",
            LogLevel2.ERROR, ErrorUtils.ErrorCode.APP_INFO_NOT_FOUND.errorCode, "未找到app.info.json文件", null);
        WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_APPINFO_EMPTY", "");
        WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_APPINFO_EMPTY", "");
        // mark the cached package as damaged
        appService.setDamage(identity.getAppId(), identity.getZCacheKey(), ErrorUtils.ErrorCode.APP_INFO_NOT_FOUND.errorCode);
        return false;
      } else {
        // A null parse result and a thrown exception are separate failures, reported as
        // `FAIL_APPINFO_PARSE` and `FAIL_APPINFO_EXCEPTION`. The exception path also carries the
        // exception message.
        try {
          appInfo2 = JSON.parseObject(appInfo, AppLaunchResult.AppInfo2.class);
          if (null == appInfo2) {
            LauncherError launcherError = new LauncherError();
            launcherError.errorCode = ErrorUtils.ErrorCode.JSON_PARSE_ERROR.errorCode;
            launcherError.errorMsg = "app.info.json解析失败";
            this.onJobError(launcherError);
            AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_APPINFO",
                LogLevel2.ERROR, launcherError.errorCode, launcherError.errorMsg, null);
            WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_APPINFO_PARSE", "");
            WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_APPINFO_PARSE", "");
            return false;
          }
        } catch (Exception parseException) {
          LauncherError launcherError = new LauncherError();
          launcherError.errorCode = ErrorUtils.ErrorCode.JSON_PARSE_ERROR.errorCode;
          launcherError.errorMsg = "app.info.json parse error " + parseException.getMessage();
          this.onJobError(launcherError);
          AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_APPINFO",
              LogLevel2.ERROR, launcherError.errorCode, launcherError.errorMsg, null);
          WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_APPINFO_EXCEPTION", parseException.getMessage());
          WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_APPINFO_EXCEPTION", parseException.getMessage());
          return false;
        }
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_APPINFO",
            LogLevel2.SUCCESS, null);
        // Name and logo from the cached package go to listeners now. They are sent again if the
        // isolation fallback below replaces the metadata.
        this.checkLoadingUpdate(launcherContext, appInfo2);
        // Isolation by app key applies only when the feature switch is on, the package lists
        // `supportAppkeys`, the auth service exists and it returns a non-empty key. It is then
        // true when that key is absent from the list. For example, key "k2" with list ["k1"]
        // isolates, and an empty list always isolates. A null list leaves it false.
        boolean isolation = false;
        if (FeatureSwitch.isOpenAppKeySupport()) {
          if (appInfo2.supportAppkeys != null) {
            IWMLAuthService service = WMLServiceManager.getService(IWMLAuthService.class);
            if (service != null) {
              String appKey = service.getAppKey();
              if (!TextUtils.isEmpty(appKey)) {
                boolean found = false;
                // The loop keeps running after a match; this changes nothing, since `found` is
                // only ever set to true.
                for (String supportAppkey : appInfo2.supportAppkeys) {
                  if (appKey.equals(supportAppkey)) {
                    found = true;
                  }
                }

                isolation = !found;
              }
            }
          }
        }

        // A `minSdkVersion` above 8 also forces the fallback, whatever the app key result. For
        // example, 9 takes this branch and 8 does not.
        if (isolation || appInfo2.minSdkVersion > 8) {
          AnalyzerLogger.logEvent(this.getLogId(), "launch", "ISOLATION",
              LogLevel2.NORMAL, "minSdkVersion:" + appInfo2.minSdkVersion);
          new IWMLAppService.AppResult<>().success = false;
          // Metadata is fetched by app code. A null reply is turned into a failed result so the
          // checks below and `onGetAppInfoError` can read its fields.
          IWMLAppService.AppResult<AppLaunchResult> isolationResult = appService.getAppCodeInfo(identity.appCode);
          if (isolationResult == null) {
            isolationResult = new IWMLAppService.AppResult<AppLaunchResult>();
            isolationResult.success = false;
          }
          if (isolationResult.success && isolationResult.data != null && isolationResult.data.appInfo != null) {
            AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
                LogLevel2.SUCCESS, "触发版本隔离逻辑，采用mtop补偿");
            // The fetched metadata replaces the package's own; from here on the alarms use the
            // fetched app id, template id and version.
            appInfo2 = isolationResult.data.appInfo;
            this.checkLoadingUpdate(launcherContext, appInfo2);
            // Downloads by the fetched zip URL with no cache key and no file index. `storageType`
            // is overwritten so the context and reports reflect this download.
            IWMLAppService.AppResult<File> cdnResult = appService.downLoadApp(arg, identity.getAppId(), null, appInfo2.zipUrl, null);
            storageType = cdnResult.storageType;
            if (!cdnResult.success) {
              LauncherError launcherError = new LauncherError();
              launcherError.errorCode = cdnResult.errorCode;
              launcherError.errorMsg = cdnResult.errorMsg;
              this.onJobError(launcherError);
              AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
                  LogLevel2.ERROR, launcherError.errorCode, launcherError.errorMsg, "cdn:" + appInfo2.zipUrl + " 触发版本隔离逻辑，cdn补偿失败");
              WMLUTUtils.AlarmTracker.reportLaunchRaw(appInfo2.appId, appInfo2.templateAppId, appInfo2.version, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
              WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
              return false;
            }

            // Replacing `fileLoader` makes the context point at the URL-downloaded package rather
            // than the cached one.
            fileLoader = LoaderFactory.create(arg, cdnResult.data);
            AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
                LogLevel2.SUCCESS, "触发版本隔离逻辑，cdn补偿成功");
          } else {
            // Builds the error with the "AI_" prefix and any error-page fields from the reply.
            this.onGetAppInfoError(isolationResult);
            AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
                LogLevel2.ERROR, isolationResult.errorCode, isolationResult.errorMsg, "触发版本隔离逻辑，mtop补偿失败");
            WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_MTOP_" + isolationResult.errorCode, isolationResult.errorMsg);
            WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_MTOP_" + isolationResult.errorCode, isolationResult.errorMsg);
            return false;
          }
        }

        // On the cache path a fresh `AppLaunchResult` wraps only the app info. The
        // metadata-request path instead stores the service's whole result.
        AppLaunchResult appLaunchResult = new AppLaunchResult();
        appLaunchResult.appInfo = appInfo2;
        Map tagMap = new HashMap<>();
        tagMap.put("wmlVersion", appInfo2.version);
        tagMap.put("appKey", appInfo2.appKey);
        tagMap.put("licenseEnable", "" + appInfo2.licenseEnable);
        Analyzer.logMap(this.getLogId(), tagMap);
        // The three context fields are written together, and only after every check passed, so a
        // failed launch leaves them as they were.
        launcherContext.containerRef = fileLoader;
        launcherContext.pageContainer = appLaunchResult;
        launcherContext.storageType = storageType;
      }
    } else {
      // Cache failure is logged and alarmed as a cache error before the fallback. The launch only
      // fails if the fallback also fails.
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_PACKAGE",
          LogLevel2.ERROR, zcacheResult.errorCode, zcacheResult.errorMsg, "zcahce加载失败，通过mtop接口补偿");
      WMLUTUtils.AlarmTracker.reportZCache(identity.getAppId(), "", identity.getVersion(), zcacheResult.errorCode, zcacheResult.errorMsg);
      new IWMLAppService.AppResult<>().success = false;
      IWMLAppService.AppResult<AppLaunchResult> mtopResult;
      // Same null-to-failed normalisation as the isolation branch, so one condition covers null,
      // unsuccessful, missing data and missing app info.
      mtopResult = appService.getAppCodeInfo(identity.appCode);
      if (mtopResult == null) {
        mtopResult = new IWMLAppService.AppResult<AppLaunchResult>();
        mtopResult.success = false;
      }
      if (mtopResult.success && mtopResult.data != null && mtopResult.data.appInfo != null) {
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
            LogLevel2.SUCCESS, "mtop补偿成功");
        AppLaunchResult appLaunchResult = mtopResult.data;
        AppLaunchResult.AppInfo2 mtopAppInfo = appLaunchResult.appInfo;
        this.checkLoadingUpdate(launcherContext, mtopAppInfo);
        // Unlike the isolation fallback, this download passes a local file index built from the
        // fetched app id and version.
        IWMLAppService.AppResult<File> cdnResult = appService.downLoadApp(arg, identity.getAppId(), null, mtopAppInfo.zipUrl, this.getLocalFileIndex(mtopAppInfo.appId, mtopAppInfo.version));
        storageType = cdnResult.storageType;
        if (!cdnResult.success) {
          LauncherError launcherError = new LauncherError();
          launcherError.errorCode = cdnResult.errorCode;
          launcherError.errorMsg = cdnResult.errorMsg;
          this.onJobError(launcherError);
          AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
              LogLevel2.ERROR, launcherError.errorCode, launcherError.errorMsg, mtopAppInfo.zipUrl + " cdn补偿包失败");
          WMLUTUtils.AlarmTracker.reportLaunchRaw(mtopAppInfo.appId, mtopAppInfo.templateAppId, mtopAppInfo.version, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
          WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_DOWNLOAD_" + cdnResult.errorCode, cdnResult.errorMsg);
          return false;
        }

        // The loader and the service's full `AppLaunchResult` become the context's package and
        // metadata.
        BaseLoader cdnLoader = LoaderFactory.create(arg, cdnResult.data);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
            LogLevel2.SUCCESS, "cdn补偿成功");
        launcherContext.containerRef = cdnLoader;
        launcherContext.pageContainer = appLaunchResult;
        launcherContext.storageType = storageType;
      } else {
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
            LogLevel2.ERROR, mtopResult.errorCode, mtopResult.errorMsg, null);
        this.onGetAppInfoError(mtopResult);
        WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_MTOP_" + mtopResult.errorCode, mtopResult.errorMsg);
        WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, perfLog, storageType, "FAIL_MTOP_" + mtopResult.errorCode, mtopResult.errorMsg);
        return false;
      }
    }

    return true;
  }

  /**
   * Metadata-first strategy. It requests app info by app code, then downloads with the derived
   * cache key, the zip URL and a local file index. Which of these the service uses is up to
   * `downLoadApp`.
   */
  private boolean packageOnline(Context arg, final IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appService, AppIdentity identity) {
    PerfLog performance = launcherContext.bridge;
    IWMLAppService.AppResult<AppLaunchResult> appCodeInfo;
    AppLaunchResult appLaunchResult = null;
    IWMLAppService.AppResult<File> result;
    String storageType;
    BaseLoader loader;
    new IWMLAppService.AppResult<>().success = false;
    appCodeInfo = appService.getAppCodeInfo(identity.appCode);
    // Any of the four conditions fails the launch. A null reply gets the fixed code
    // `AI_RESULT_NULL` with an empty message; a non-null failed reply goes through
    // `onGetAppInfoError`. Both report an empty storage type, since no download was attempted.
    if (appCodeInfo == null || !appCodeInfo.success || appCodeInfo.data == null
        || appCodeInfo.data.appInfo == null) {
      if (appCodeInfo != null) {
        this.onGetAppInfoError(appCodeInfo);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
            LogLevel2.ERROR, appCodeInfo.errorCode, appCodeInfo.errorMsg, null);
        WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_MTOP_" + appCodeInfo.errorCode, appCodeInfo.errorMsg);
        WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, performance, "", "FAIL_MTOP_" + appCodeInfo.errorCode, appCodeInfo.errorMsg);
        return false;
      } else {
        LauncherError error = new LauncherError();
        error.errorCode = "AI_RESULT_NULL";
        error.errorMsg = "";
        this.onJobError(error);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
            LogLevel2.ERROR, error.errorCode, error.errorMsg, null);
        WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), "", identity.getVersion(), "FAIL_MTOP_RESULT_NULL", "");
        WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, performance, "", "FAIL_MTOP_RESULT_NULL", "");
        return false;
      }
    } else {
      // Marks when the metadata request finished, separate from the later download time.
      if (null != launcherContext.timingLogger) {
        launcherContext.timingLogger.addSplit("appInfoMtopComplete");
      }
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
          LogLevel2.SUCCESS, null);
      appLaunchResult = appCodeInfo.data;
      Map tagMap = new HashMap<>();
      tagMap.put("wmlVersion", appLaunchResult.appInfo.version);
      tagMap.put("appKey", appLaunchResult.appInfo.appKey);
      tagMap.put("licenseEnable", appLaunchResult.appInfo.licenseEnable + "");
      Analyzer.logMap(this.getLogId(), tagMap);
      // `pageContainer` is set before the download, so it remains on the context even if the
      // download then fails.
      launcherContext.pageContainer = appLaunchResult;
      this.checkLoadingUpdate(launcherContext, appLaunchResult.appInfo);
      // The cache key depends on the app's type (see `getZCacheKey`), and the context records it
      // before downloading.
      String zCacheKey = this.getZCacheKey(appLaunchResult.appInfo);
      launcherContext.cacheKey = zCacheKey;
      result = appService.downLoadApp(arg, appLaunchResult.appInfo.appId, zCacheKey, appLaunchResult.appInfo.zipUrl, this.getLocalFileIndex(appLaunchResult.appInfo.appId, appLaunchResult.appInfo.version));
      storageType = result.storageType;
      // A failed download sends two alarms: a raw launch failure tagged `FAIL_DOWNLOAD_` plus the
      // code, and a cache failure with the same code and message.
      if (!result.success) {
        LauncherError error = new LauncherError();
        error.errorCode = result.errorCode;
        error.errorMsg = result.errorMsg;
        this.onJobError(error);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_PACKAGE",
            LogLevel2.ERROR, error.errorCode, error.errorMsg, "storageType:" + storageType);
        WMLUTUtils.AlarmTracker.reportLaunchRaw(identity.getAppId(), appLaunchResult.appInfo.templateAppId, appLaunchResult.appInfo.version, "FAIL_DOWNLOAD_" + result.errorCode, result.errorMsg);
        WMLUTUtils.PerfTracker.reportAppLaunch(arg, wmlContext, performance, storageType, "FAIL_DOWNLOAD_" + result.errorCode, result.errorMsg);
        WMLUTUtils.AlarmTracker.reportZCache(identity.getAppId(), appLaunchResult.appInfo.templateAppId, appLaunchResult.appInfo.version, result.errorCode, result.errorMsg);
        return false;
      } else {
        // Success reports use the identity's version, while the failure alarms above use the
        // metadata's version.
        loader = LoaderFactory.create(arg, result.data);
        WMLUTUtils.AlarmTracker.reportZCacheSuccess(identity.getAppId(), appLaunchResult.appInfo.templateAppId, identity.getVersion());
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "ZCACHE_PACKAGE",
            LogLevel2.SUCCESS, "storageType:" + storageType);
        launcherContext.containerRef = loader;
        launcherContext.storageType = storageType;
        return true;
      }
    }
  }

  /**
   * Preview strategy: the same shape as `packageOnline`, but it uses the preview metadata request
   * and passes no file index. It reports only to the analyzer, with no tracker alarms.
   */
  private boolean packagePreview(Context arg, final IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appService, AppIdentity identity) {
    IWMLAppService.AppResult<AppLaunchResult> appCodeInfo = appService.getPreViewAppCodeInfo(identity.appCode);
    BaseLoader loader;
    // A null reply is normalised to a failed result, so the error branch below can read its
    // fields.
    if (appCodeInfo == null) {
      appCodeInfo = new IWMLAppService.AppResult<AppLaunchResult>();
      appCodeInfo.success = false;
    }

    if (appCodeInfo.success && appCodeInfo.data != null && appCodeInfo.data.appInfo != null) {
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
          LogLevel2.SUCCESS, null);
      AppLaunchResult appLaunchResult = appCodeInfo.data;
      Map tagMap = new HashMap<>();
      tagMap.put("wmlVersion", appLaunchResult.appInfo.version);
      tagMap.put("appKey", appLaunchResult.appInfo.appKey);
      tagMap.put("licenseEnable", appLaunchResult.appInfo.licenseEnable + "");
      Analyzer.logMap(this.getLogId(), tagMap);
      launcherContext.pageContainer = appLaunchResult;
      this.checkLoadingUpdate(launcherContext, appLaunchResult.appInfo);
      String zCacheKey = this.getZCacheKey(appLaunchResult.appInfo);
      launcherContext.cacheKey = zCacheKey;
      IWMLAppService.AppResult<File> result = null;
      // Both branches pass the zip URL; they differ only in turning an empty cache key into null.
      // For example, "" is sent as null and "k" as "k".
      if (!TextUtils.isEmpty(zCacheKey)) {
        result = appService.downLoadApp(arg, appLaunchResult.appInfo.appId, zCacheKey, appLaunchResult.appInfo.zipUrl, null);
      } else {
        result = appService.downLoadApp(arg, appLaunchResult.appInfo.appId, null, appLaunchResult.appInfo.zipUrl, null);
      }

      String storageType = result.storageType;
      if (!result.success) {
        LauncherError error = new LauncherError();
        error.errorCode = result.errorCode;
        error.errorMsg = result.errorMsg;
        this.onJobError(error);
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
            LogLevel2.ERROR, error.errorCode, error.errorMsg, "storageType:" + storageType);
        return false;
      } else {
        AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
            LogLevel2.SUCCESS, "storageType:" + storageType);
        loader = LoaderFactory.create(arg, result.data);
        launcherContext.containerRef = loader;
        launcherContext.storageType = storageType;
        return true;
      }
    } else {
      this.onGetAppInfoError(appCodeInfo);
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "APPINFO_REQUEST",
          LogLevel2.ERROR, appCodeInfo.errorCode, appCodeInfo.errorMsg, null);
      return false;
    }
  }

  /**
   * Debug strategy: downloads straight from the identity's original URL with no metadata request.
   * It never fails on missing or bad app info and falls back to identity values instead.
   */
  private boolean packageDebug(Context arg, final IWMLContext wmlContext, LauncherContext launcherContext, IWMLAppService appService, AppIdentity appContainer) {
    IWMLAppService.AppResult<File> result = appService.downLoadApp(arg, appContainer.getAppId(), null, appContainer.orgUrl, null);
    if (!result.success) {
      LauncherError launcherError = new LauncherError();
      launcherError.errorCode = result.errorCode;
      launcherError.errorMsg = result.errorMsg;
      this.onJobError(launcherError);
      // This path logs only to the analyzer, with no tracker alarms.
      AnalyzerLogger.logError(this.getLogId(), "launch", "CDN_PACKAGE",
          LogLevel2.ERROR, "debug package down error:" + result.errorCode);
      return false;
    } else {
      AnalyzerLogger.logEvent(this.getLogId(), "launch", "CDN_PACKAGE",
          LogLevel2.SUCCESS, null);
      AppLaunchResult appLaunchResult = null;
      String storageType = result.storageType;
      BaseLoader loader = LoaderFactory.create(arg, result.data);
      // App info is optional here; when it is empty, the default metadata block below is used.
      String appInfo = loader.loadAppInfo();
      if (!TextUtils.isEmpty(appInfo)) {
        AppLaunchResult.AppInfo2 appInfo2 = null;
        try {
          appInfo2 = JSON.parseObject(appInfo, AppLaunchResult.AppInfo2.class);
        } catch (Exception parseException) {
          AnalyzerLogger.logError(this.getLogId(), "launch", "CDN_PACKAGE",
              LogLevel2.ERROR, "app.info.config json parse error");
          LogUtil2.e("PackageJob", "packageDebug parseObject error", parseException);
          appInfo2 = new AppLaunchResult.AppInfo2();
        }

        // Listeners are notified before the blanks are filled, so they see only what the package
        // itself declared.
        this.checkLoadingUpdate(launcherContext, appInfo2);
        appLaunchResult = new AppLaunchResult();
        appLaunchResult.appInfo = appInfo2;
        // Each blank field is filled from the identity. The frame template type is converted with
        // `FrameTempUtils` to match the metadata form.
        if (appInfo2 != null) {
          if (TextUtils.isEmpty(appInfo2.appName)) {
            appInfo2.appName = appContainer.getAppName();
          }

          if (TextUtils.isEmpty(appInfo2.appId)) {
            appInfo2.appId = appContainer.getAppId();
          }

          if (TextUtils.isEmpty(appInfo2.appLogo)) {
            appInfo2.appLogo = appContainer.getAppLogo();
          }

          if (TextUtils.isEmpty(appInfo2.frameTempType)) {
            appInfo2.frameTempType = FrameTempUtils.toFrameTempType(appContainer.getFrameTempType());
          }
        }
      }

      // Reached only when the package had no app info. Defaults come from the identity, with the
      // drawer and favourites enabled and footprint disabled.
      if (null == appLaunchResult) {
        appLaunchResult = new AppLaunchResult();
        appLaunchResult.appInfo = new AppLaunchResult.AppInfo2();
        appLaunchResult.appInfo.appId = appContainer.getAppId();
        appLaunchResult.appInfo.appName = appContainer.getAppName();
        appLaunchResult.appInfo.appLogo = appContainer.getAppLogo();
        appLaunchResult.appInfo.frameTempType = FrameTempUtils.toFrameTempType(appContainer.getFrameTempType());
        appLaunchResult.appInfo.drawerEnable = true;
        appLaunchResult.appInfo.footPrintEnable = false;
        appLaunchResult.appInfo.favorEnable = true;
      }

      // Debug always succeeds once the download succeeded, writing the loader, metadata and
      // storage type.
      launcherContext.containerRef = loader;
      launcherContext.pageContainer = appLaunchResult;
      launcherContext.storageType = storageType;
      return true;
    }
  }

  /**
   * Does nothing unless listeners exist, `appInfo2` is non-null and it has a non-empty name or
   * logo. When it runs, it writes both fields on the calling thread, even if one is empty.
   * Listeners are then notified on the main thread through a `Handler`, using the list captured
   * when this method was called.
   */
  private void checkLoadingUpdate(final LauncherContext launcherContext, AppLaunchResult.AppInfo2 appInfo2) {
    final List<LauncherJobListener> listeners = this.getListener();
    if (listeners != null && appInfo2 != null && (!TextUtils.isEmpty(appInfo2.appName) || !TextUtils.isEmpty(appInfo2.appLogo))) {
      launcherContext.appLogo = appInfo2.appLogo;
      launcherContext.appName = appInfo2.appName;
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          for (LauncherJobListener listener : listeners) {
            // Each listener gets an empty first argument and the shared context, whose `appName`
            // and `appLogo` were written just before the post.
            listener.update("", launcherContext);
          }
        }
      });
    }
  }

  /**
   * Converts a failed metadata reply into a `LauncherError` with the code prefixed "AI_". For
   * example, code "TIMEOUT" becomes "AI_TIMEOUT", and a null code becomes "AI_null" through string
   * concatenation.
   */
  private void onGetAppInfoError(IWMLAppService.AppResult<AppLaunchResult> result) {
    LauncherError launcherError = new LauncherError();
    launcherError.errorCode = "AI_" + result.errorCode;
    launcherError.errorMsg = result.errorMsg;
    // The error-page fields are copied only when the reply carries data with non-empty
    // `errorInfo`. Otherwise the sub-info falls back to the reply's message.
    if (result.data != null && !TextUtils.isEmpty(result.data.errorInfo)) {
      launcherError.errorLogo = result.data.errorLogo;
      launcherError.errorSubInfo = result.data.errorSubInfo;
      launcherError.errorInfo = result.data.errorInfo;
      launcherError.errorPage = result.data;
    } else {
      launcherError.errorSubInfo = result.errorMsg;
    }

    this.onJobError(launcherError);
  }

  /**
   * Type "2" selects the template cache key; "1", any other value and null all select `zCacheKey`.
   * A null `appInfo` would throw, but every caller checks it first.
   */
  private String getZCacheKey(AppLaunchResult.AppInfo2 appInfo) {
    if ("1".equals(appInfo.type)) {
      return appInfo.zCacheKey;
    } else {
      return "2".equals(appInfo.type) ? appInfo.templateZcacheKey : appInfo.zCacheKey;
    }
  }

  /**
   * The index key is the app id and version joined by "_"; for example "a1" and "2.0" give
   * "a1_2.0". A null part becomes "null" through string concatenation.
   */
  private String getLocalFileIndex(String appId, String version) {
    return FileIndexUtils.buildIndex(appId + "_" + version);
  }
}
