/*
 * Hosts one mini-app launch inside an Android activity. onCreate parses the launch intent into an
 * AppIdentity, applies downgrade and code-rewrite config, and builds an AppLauncher of named jobs.
 * The job listeners fill in shared fields (mAppInfo, mFileLoader, mWMLAppManifest,
 * mRuntimeInstance) as each stage reports. Once the config stage ends, a WMLRouterImpl opens the
 * first page, and the activity lifecycle callbacks are forwarded to the runtime instance. In the
 * isOptimized mode, launcher callbacks may arrive before onCreate, so onCreate replays a buffered
 * error and builds the router itself if the config stage already finished.
 */
package com.taobao.windmill.bundle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.basic.BasicEnvironment;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.container.LocalResourceFetcher;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.BaseActivity;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.common.ReservedNames;
import com.taobao.windmill.bundle.container.common.ShareInfo;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.AppDowngradeConfig;
import com.taobao.windmill.bundle.container.launcher.AppLauncher;
import com.taobao.windmill.bundle.container.launcher.LaunchIntentParser;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherErrorListener;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.RenderPool;
import com.taobao.windmill.bundle.container.launcher.job.AppConfigJob;
import com.taobao.windmill.bundle.container.launcher.job.AppInstanceJob;
import com.taobao.windmill.bundle.container.launcher.job.AppJsLaunchJob;
import com.taobao.windmill.bundle.container.launcher.job.PackageLauncherJob;
import com.taobao.windmill.bundle.container.launcher.job.PluginJsLaunchJob;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.bundle.container.router.fragment.IBackSelfFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLFragment;
import com.taobao.windmill.bundle.container.utils.ActivityHelper;
import com.taobao.windmill.bundle.container.utils.AsyncUtils;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.WMLLogUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.debug.ReloadReceiver;
import com.taobao.windmill.bundle.debug.RemoteDebugReceiver;
import com.taobao.windmill.bundle.debug.WXRemoteDebugReceiver;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.file.FileManager;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthService;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLUploadLogService;
import com.taobao.windmill.service.IWMLUserTrackService;
import com.taobao.windmill.timing.TimingLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the context object that the launcher, router, fragments and runtime all query through
 * the implemented interfaces, so most getters simply expose state that the job listeners below
 * populate.
 */
public class WMLActivity extends BaseActivity implements IBasicContext, IWMLContext,
        com.taobao.windmill.bundle.container.core.IWMLContext {

    private static final String TAG = "WMLActivity";

    /**
     * Set only at the end of onDestroy's teardown.
     */
    private boolean destoryed = false;

    /**
     * Cleared on a bad app code, a config downgrade or any launcher error, and set back to true
     * when the AppJs stage finishes; setAppValid can also change it.
     */
    private boolean mValid = true;
    /**
     * Only written and read through setRecentlyInit and isRecentlyInit; this class never changes
     * it on its own.
     */
    private boolean mRecentlyInit = false;
    /**
     * Set by onStop when a runtime exists, so onStart sends onAppShow only after a real hide and
     * not on the first start.
     */
    private boolean isAppHidden = false;

    /**
     * May already be set before onCreate runs, in which case onCreate skips intent parsing and
     * only applies the transition animations.
     */
    protected AppIdentity mAppCode;
    private AppLaunchResult mAppInfo;
    private WMLRouterImpl mWMLRouter;
    private String mAppId;
    private BaseLoader mFileLoader;
    private AppManifest mWMLAppManifest;

    /**
     * Built once in onCreate from an md5 helper and never changed afterwards, unlike mContextId.
     */
    private String mTraceId;
    /**
     * Starts equal to mTraceId and is replaced by the runtime instance id once the Runtime stage
     * finishes, so Analyzer events before and after that point use different ids.
     */
    private String mContextId;

    /**
     * Taken from the intent's dataPrefetchUrl extra; buildBundleUrl appends only its encoded query
     * part.
     */
    private String mDataPrefetchUrl = null;

    /**
     * Bound to the main looper so launcher callbacks from other threads can post router creation
     * onto the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the enter and exit animation pair chosen at open time; finish uses the second element
     * as the closing exit animation.
     */
    private Pair<Integer, Integer> mPendingTransition;

    private BroadcastReceiver mReloadReceiver;
    private BroadcastReceiver mRemoteDebugReceiver;
    private WXRemoteDebugReceiver mWXRemoteDebugReceiver;
    /**
     * elapsedRealtime stamp taken in onResume; zero means no visible period is being timed.
     */
    private long mPageDuration;

    protected PerfLog mPerfLog;
    protected TimingLogger mTimingLogger;
    protected LauncherContext mLauncherContext;

    /**
     * When true, the launcher is not built in onCreate, and launch callbacks may run before
     * onCreate, so errors and router setup are deferred.
     */
    protected boolean isOptimized = false;

    /**
     * Created lazily on the first put; a get before any put returns null, and putting a duplicate
     * key overwrites the old value.
     */
    private Map<String, Object> mMemoryStorage;

    /**
     * Same lazy HashMap rules as mMemoryStorage; despite the name, it lives only as long as this
     * activity.
     */
    private Map<String, Object> mLocalStorage;

    private Map<String, Object> mDrawerInfo;

    private Map<String, Object> mActionSheetMenu;

    /**
     * Keyed by page path; lazily created, and a later addShareInfo for the same path replaces the
     * earlier entry.
     */
    private Map<String, ShareInfo> mShareInfoMap;

    private AppLauncher mLauncher;

    private AppInstance mRuntimeInstance;

    private String mAppName;

    private Map<String, Object> navigationBarMenu;

    //当前launcher的缓存名字
    private String mCurrentCacheKey;
    /**
     * Lets mLaunchErrorListener tell whether onCreate has run yet, so an error arriving earlier
     * can be stored and replayed.
     */
    private boolean isOnCreateCalled;

    /**
     * Runs the launch sequence: trackers and loggers, intent checks, app code parsing, trace ids,
     * downgrade config, launcher setup, and then the loading UI. Each failure path marks the
     * activity invalid and returns early, so later steps may assume that mAppCode is non-null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil2.log("WMLActivity onCreate ");

        super.onCreate(savedInstanceState);
        isOnCreateCalled = true;
        WMLUTUtils.skipActivityTracker(this);
        WMLUTUtils.startExpoTrack(this);
        WMLUTUtils.PerfTracker.markStart(this);
        BasicEnvironment.init(this);
        // In optimized mode, loggers created before onCreate are kept so their earlier timing
        // points survive; otherwise fresh ones always replace any that exist.
        if (isOptimized) {
            if (mPerfLog == null) {
                mPerfLog = new PerfLog();
            }
            if (mTimingLogger == null) {
                mTimingLogger = new TimingLogger(3, "AppLaunch");
                mTimingLogger.addProperty("all_time-begin", String.valueOf(System.currentTimeMillis()));
            }
        } else {
            mPerfLog = new PerfLog();
            mTimingLogger = new TimingLogger(3, "AppLaunch");
            mTimingLogger.addProperty("all_time-begin", String.valueOf(System.currentTimeMillis()));
        }
        Intent intent = getIntent();
        // Without an intent or an initialised environment nothing can be launched; the toast is
        // shown only on debuggable hosts.
        if (intent == null || !WMLEnvironment.isInited()) {
            if (CommonUtils2.isHostDebuggable()) {
                Toast.makeText(this, "启动异常，未初始化或参数不正确", Toast.LENGTH_SHORT).show();
            }
            finish();
            return;
        }
        ActivityHelper.setupWindow(this, true);
        // A null result from onAppOpen means the intent could not be parsed into an app code.
        if (mAppCode == null) {
            mAppCode = onAppOpen(intent);
        } else {
            overridePendingTransition(intent, mAppCode);
        }
        if (mAppCode == null) {
            //启动异常
            setContentView(R2.LayoutRes2.wml_activity_main);
            // The router gets a null manifest because no config was loaded; it only serves to host
            // the error display.
            mWMLRouter = new WMLRouterImpl(this, null, mAppInfo);
            IWMLAppLoadService.AppLoadErrorInfo errorInfo = new IWMLAppLoadService.AppLoadErrorInfo(getResources().getString(R2.StringRes2.wml_default_error_title),
                    "一定是哪里出了问题，再试试", ErrorUtils.ErrorCode.BAD_APP_CODE.errorCode, ErrorUtils.ErrorCode.BAD_APP_CODE.errorMsg, null);
            WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(this, this, errorInfo);
            // Prefers the orgUrl extra and falls back to the intent's data string, so the error
            // log still records which link failed.
            String orgUrl = intent.getStringExtra("orgUrl");
            if (TextUtils.isEmpty(orgUrl)) {
                orgUrl = intent.getDataString();
            }
            Analyzer.AnalyzerLogger.logEvent(intent.getStringExtra("appCode"), "launch", "APP_CODE", LogLevel2.ERROR, ErrorUtils.ErrorCode.BAD_APP_CODE.errorCode, ErrorUtils.ErrorCode.BAD_APP_CODE.errorMsg, orgUrl);
            mValid = false;
            return;
        }

        // With no utdId parameter the trace id is derived from the intent data plus time;
        // otherwise it is derived from the utdId plus a random part.
        String utDid = WMLEnvironment.getInstance().getParam("utdId");
        if (TextUtils.isEmpty(utDid)) {
            mTraceId = CommonUtils2.md5WithTime(intent.getDataString());
        } else {
            mTraceId = CommonUtils2.md5WithRandom(utDid);
        }
        mContextId = mTraceId;
        mDataPrefetchUrl = intent.getStringExtra("dataPrefetchUrl");
        // The analyzer context must be initialised before the first logEvent call that uses
        // getContextId below.
        Analyzer.initContext(getContextId(), mAppCode.getAppId(), mContextId);
        JSONObject data = new JSONObject();
        data.put("url", mAppCode.orgUrl);
        data.put("appCodeType", mAppCode.getStatus());
        String timeOffset = WMLEnvironment.getInstance().getParam("timeOffset");
        if (!TextUtils.isEmpty(timeOffset)) {
            data.put("timeOffset", timeOffset);
        }
        Analyzer.AnalyzerLogger.logEvent(getContextId(), "begin", "COMMON", LogLevel2.NORMAL, data);
        mTimingLogger.addProperty("wmlId", mAppCode.getAppId());
        mTimingLogger.addProperty("appCode", mAppCode.appCode);
        AppDowngradeConfig config = new AppDowngradeConfig();
        // A matching downgrade URL replaces the whole launch: the URL is opened through the router
        // service and this activity finishes.
        if (config.needNav()) {
            String downgradeUrl = config.findDowngradeUrl(mAppCode.getAppId());
            if (!TextUtils.isEmpty(downgradeUrl)) {
                Analyzer.AnalyzerLogger.logEvent(getContextId(), "launch", "APP_CODE", LogLevel2.ERROR, "DOWNGRADE", "app downgrade by config", "downgrade to url: " + downgradeUrl);
                this.onStartActivityByUrl(downgradeUrl);
                // The finish is delayed by 500 ms rather than done at once, and the Handler binds
                // to the calling thread's looper, which is the UI thread in onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                mValid = false;
                return;
            }
        }
        // modifyAppCode may return null, in which case the parsed code is kept unchanged.
        if (config.needModify()) {
            AppIdentity newCode = config.modifyAppCode(mAppCode);
            if (newCode != null) {
                mAppCode = newCode;
            }
        }
        Analyzer.AnalyzerLogger.logEvent(getContextId(), "launch", "APP_CODE", LogLevel2.SUCCESS, "程序码解析成功");
        // mAppId is captured only after any config rewrite, so it matches the code the launcher
        // will use.
        mAppId = mAppCode.getAppId();
        if (EnvUtils.isSubProcess()) {
        Analyzer.AnalyzerLogger.logEvent(getContextId(), "runtime", "WINDMILL_MULTI_PROCESS_START", LogLevel2.SUCCESS, "multi process start");
        }
        if (mPerfLog != null) {
            mPerfLog.addPoint("runtimeReady");
        }
        // In optimized mode the launcher is not created here, so mLauncher stays null unless it is
        // assigned elsewhere.
        if (!isOptimized) {
            LogUtil2.log("WMLActivity onCreate origin launch ");

            if (mTimingLogger != null) {
                mTimingLogger.addSplit("appCodeComplete");
            }
            // Five jobs are registered by name; listeners are attached to four of them, and
            // PluginJs has none, so its progress never reaches this activity.
            mLauncher = new AppLauncher.LauncherBuilder(this, this)
                    .addJob("Package", PackageLauncherJob.class)
                    .addJob("AppConfig", AppConfigJob.class)
                    .addJob("Runtime", AppInstanceJob.class)
                    .addJob("PluginJs", PluginJsLaunchJob.class)
                    .addJob("AppJs", AppJsLaunchJob.class)
                    .addJobListener("Package", mPackageJobListener)
                    .addJobListener("AppConfig", mAppConfigJonListener)
                    .addJobListener("Runtime", mRuntimeJobListener)
                    .addJobListener("AppJs", mAppJsJobListener)
                    .addErrorListener(mLaunchErrorListener)
                    .build();
            // mLauncherContext is passed in as is and may be null here.
            mLauncher.init(mAppCode, mPerfLog, mTimingLogger, mLauncherContext);
        }
        setContentView(R2.LayoutRes2.wml_activity_main);
        Analyzer.AnalyzerLogger.logEvent(getContextId(), "launch", "ROOT_VIEW", LogLevel2.SUCCESS, "根视图添加成功");
        // The loading view is shown after the content view is set, and it is later hidden by
        // hideProgress on success or on error.
        WMLServiceManager.getService(IWMLAppLoadService.class).showAppLoading(this, this);
        mAppName = mAppCode.getAppName();
        // Covers the optimized case where AppConfig finished before onCreate; its afterJob post
        // then sees a non-null router and does not open the page twice.
        if (isOptimized && isAppConfigJobFinish) {
            LogUtil2.log("WMLActivity onCreate installFragment ");

            mWMLRouter = new WMLRouterImpl(this, mWMLAppManifest, mAppInfo);
            mWMLRouter.openInitialPage(mAppCode.startPath, mAppCode.query);
        }
        // Replays an error that mLaunchErrorListener stored because it arrived before onCreate had
        // run.
        if (isOptimized && (optimizedErrorStateName != null || optimizedErrorLauncherError != null || optimizedErrorLauncherContext != null)) {
            mLaunchErrorListener.onError(optimizedErrorStateName, optimizedErrorLauncherContext, optimizedErrorLauncherError);
        }
    }

    /**
     * Returns null until the background task in preLoadFirstPageData has finished loading the
     * file.
     */
    @Override
    public String getFirstPageCode() {
        return firstPageCode;
    }

    /**
     * Works out which page file the launch will open first and loads its contents off the UI
     * thread into firstPageCode. This is only called from the AppConfig listener in optimized
     * mode, after mWMLAppManifest and mFileLoader have been set.
     */
    private void preLoadFirstPageData() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil2.log("WMLActivity preLoadFirstPageData ");

                // A manifest counts as tabbed only when it has a tab model with at least one tab.
                boolean isTabPage = mWMLAppManifest != null && mWMLAppManifest.tabPageModel != null
                        && mWMLAppManifest.tabPageModel.tabs != null && !mWMLAppManifest.tabPageModel.tabs.isEmpty();
                String filePath = null;
                if (isTabPage) {
                    //tab页面
                    int tabIndex = mWMLAppManifest.tabPageModel.isPathInTabs(mAppCode.startPath);
                    // isPathInTabs gives a tab index, or -1 when the start path is not a tab; for
                    // example, a start path matching the second tab yields tabs.get(1).pageName.
                    if (tabIndex > -1) {
                        filePath = mWMLAppManifest.tabPageModel.tabs.get(tabIndex).pageName;
                    } else {
                        //非tab内
                        if (!TextUtils.isEmpty(mAppCode.startPath)) {
                            filePath = mAppCode.startPath;
                        }
                    }
                } else {
                    //非tab页面
                    AppManifest.PageInfo2 homePage = mWMLAppManifest.pageList.get("homePage");
                    // For example, an empty startPath, or one equal to the homePage pageName,
                    // loads homePage.url; any other startPath is loaded as given.
                    if (TextUtils.isEmpty(mAppCode.startPath) || TextUtils.equals(mAppCode.startPath, homePage != null ? homePage.pageName : null)) {
                        //首页path空或者就是首页page，使用首页的url地址
                        if (homePage != null && !TextUtils.isEmpty(homePage.url)) {
                            filePath = homePage.url;
                        }
                    } else {
                        //外部path非首页path,则使用自己自带的path
                        filePath = mAppCode.startPath;
                    }
                }
                // If no path could be chosen, firstPageCode stays null.
                if (!TextUtils.isEmpty(filePath)) {
                    firstPageCode = getFileLoader().loadFile(filePath);
                }

            }
        };
        new AsyncUtils.AsyncTaskBuilder()
                .setRunnable(task)
                .build().execute();
    }

    /**
     * Does nothing when no user-track service is registered.
     */
    private void addFootPrint(String appId) {
        IWMLUserTrackService service = WMLEnvironment.getInstance().getService(IWMLUserTrackService.class);
        if (service != null) {
            service.onAppLaunched(appId);
        }
    }

    /**
     * A current fragment that implements IBackSelfFragment handles back first, and the router pops
     * only when onBack returns false; without a router, the default activity behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (mWMLRouter != null) {
            if (mWMLRouter.getCurrentFragment() instanceof IBackSelfFragment) {
                if (!((IBackSelfFragment) mWMLRouter.getCurrentFragment()).onBack()) {
                    mWMLRouter.pop();
                }
            } else {
                mWMLRouter.pop();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // A failure in the base teardown is logged and swallowed so that the cleanup below still
        // runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.e(TAG, "try to fix no view crash", e);
        }
        // The launcher is stopped first, so no job callback can touch the state being torn down
        // next.
        if (mLauncher != null) {
            mLauncher.destroy();
        }

        if (mRuntimeInstance != null) {
            // The runtime hears onActivityDestroy before closeApp and terminate are called.
            mRuntimeInstance.getActivityLifecycleProxy().onActivityDestroy();
        }
        IWMLAppService appService = WMLEnvironment.getInstance().getService(IWMLAppService.class);
        if (appService != null && mAppCode != null) {
            // mCurrentCacheKey comes from the launcher context seen in the package listener or the
            // error listener, and may still be null.
            appService.closeApp(mAppCode.getAppId(), mCurrentCacheKey);
        }
        if (mRuntimeInstance != null) {
            mRuntimeInstance.terminate();
        }
        //app被销毁时删除文件夹
        if(FileManager.getInstance() != null) {
            // Only the tmp directory is removed; FileManager is initialised per app id in the
            // AppJs listener.
            FileManager.getInstance().deleteDir("tmp");
        }
        destoryed = true;
        // These receivers exist only on debuggable hosts after a successful AppJs stage, hence the
        // null checks.
        if (mReloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
        }
        if (mRemoteDebugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRemoteDebugReceiver);
        }

        if (mWXRemoteDebugReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWXRemoteDebugReceiver);
        }

        // Ends the analyzer context under the current id, which is the runtime instance id if the
        // Runtime stage completed.
        Analyzer.destroy(getContextId());
        try {
            // Failures while pre-building the render pool are logged and ignored, so they cannot
            // break destruction.
            RenderPool.getInstance().preBuild(WMLEnvironment.getInstance().getApplication());
        } catch (Exception e) {
            Log.e(TAG, "onDestroy preBuildRender", e);
        }
        // A log upload happens only when the launch result asked for one, and any exception is
        // swallowed.
        if (mAppInfo != null && mAppInfo.needUploadLog()) {
            //需要上传日志，开始上传
            try {
                IWMLUploadLogService uploadLogService = WMLServiceManager.getService(IWMLUploadLogService.class);
                if (uploadLogService != null) {
                    uploadLogService.uploadLogFile(getApplicationContext(), null);
                }
            } catch (Exception e) {
                Log.e(TAG, "uploadLogFile exception", e);
            }

        }
    }

    /**
     * Forwards onActivityStart to the runtime, then sends onAppShow only if onStop had marked the
     * app hidden.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityStart();
        }

        if(mRuntimeInstance != null && isAppHidden) {
            isAppHidden = false;
            mRuntimeInstance.getAppLifecycleProxy().onAppShow(getLaunchParams());
        }

    }


    /**
     * Every stop with a runtime sends onAppHide and marks the app hidden, pairing with the show
     * check in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityStop();
        }

        if(mRuntimeInstance != null) {
            mRuntimeInstance.getAppLifecycleProxy().onAppHide(getLaunchParams());
            isAppHidden = true;
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not call super: no instance state is saved.
    }

    /**
     * Builds the payload given to onAppShow and onAppHide, and skips each field that is empty. For
     * example, query "a=1" and startPath "pages/index" with nothing else set give
     * {"query":"a=1","path":"pages/index"}.
     */
    private JSONObject getLaunchParams() {
        JSONObject launchParams = new JSONObject();

        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().query)) {
            launchParams.put("query", getAppCode().query);
        }

        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().startPath)) {
            launchParams.put("path", getAppCode().startPath);
        }

        if (getAppCode() != null && !TextUtils.isEmpty(getAppCode().orgUrl)) {
            launchParams.put("url", getAppCode().orgUrl);
        }

        if (getAppInfo() != null && getAppInfo().appInfo != null && !TextUtils.isEmpty(getAppInfo().appInfo.schemaData)) {
            launchParams.put("schemeData", getAppInfo().appInfo.schemaData);
        }

        // A result stored by onActivityResult overrides the intent's own extra data, but only when
        // the intent has an extras bundle at all.
        Object extraData = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("_wml_extra_data")) {
                extraData = bundle.getSerializable("_wml_extra_data");
            }
            if (activityResultExtras != null) {
                extraData = activityResultExtras;
            }
        }

        if (extraData != null) {
            launchParams.put("extraData", extraData);
        }

        return launchParams;
    }

    /**
     * Set in onActivityResult for request code 12131 with RESULT_OK, and then reported by
     * getLaunchParams as extraData.
     */
    private Serializable activityResultExtras;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WMLEnvironment.getInstance().setActivity(WMLActivity.this);
        // Marks this activity as the environment's current one and starts timing the visible
        // period that onPause reports.
        mPageDuration = SystemClock.elapsedRealtime();
        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityResume();
        }
    }

    /**
     * Reports how long the page was visible; for example, a resume at 10000 ms and a pause at
     * 13500 ms report 3500 ms.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WMLUTUtils.pageDisAppearForActivity(this);
        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityPause();
        }
        if (mPageDuration > 0) {
            long du = SystemClock.elapsedRealtime() - mPageDuration;
            WMLUTUtils.PerfTracker.reportAppDuration(this, du);
        }
        // Resetting to zero stops a second pause without a resume from reporting again.
        mPageDuration = 0;
    }

    /**
     * Below API 17, this always returns false, because the base isDestroyed is only called on
     * newer platforms.
     */
    @Override
    public boolean isDestroyed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && super.isDestroyed();
    }

    /**
     * Results are sent to the current fragment first and then to the runtime, after any extra data
     * has been stored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 12131 updates activityResultExtras; other requests
        // leave the stored value unchanged.
        if (requestCode == 12131 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    activityResultExtras = bundle.getSerializable("_wml_extra_data");
                }
            }
        }
        if(mWMLRouter != null && mWMLRouter.getCurrentFragment() != null) {
            mWMLRouter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
        }
        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A WMLFragment sees each touch event before the normal dispatch, and the return value always
     * comes from the base dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mWMLRouter != null && mWMLRouter.getCurrentFragment() != null) {
            Fragment currentFragment = mWMLRouter.getCurrentFragment();
            if(currentFragment instanceof WMLFragment) {
                ((WMLFragment) currentFragment).receiveTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mRuntimeInstance != null) {
            mRuntimeInstance.getActivityLifecycleProxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public AppManifest getManifest() {
        return mWMLAppManifest;
    }

    @Override
    public WMLRouterImpl getRouter() {
        return mWMLRouter;
    }

    @Override
    public void sendGlobalEvent(MessageBuilder event) {
        if(getRuntimeInstance() != null) {
            getRuntimeInstance().sendGlobalEvent(event);
        }
    }

    @Override
    public AppLauncher getAppLauncher() {
        return mLauncher;
    }

    @Override
    public AppInstance getRuntimeInstance() {
        return mRuntimeInstance;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public BaseLoader getFileLoader() {
        return mFileLoader;
    }


    /**
     * Never returns null: before an app code exists, callers get a new empty AppIdentity on each
     * call.
     */
    @Override
    public AppIdentity getAppCode() {
        if (mAppCode == null) {
            return new AppIdentity();
        }
        return mAppCode;
    }

    @Override
    public AppLaunchResult getAppInfo() {
        return mAppInfo;
    }

    /**
     * Returns null when there is no router, or when the current fragment is not a WMLBaseFragment.
     */
    @Override
    public INavBarBridge getCurrentNavBar() {
        if (mWMLRouter != null) {
            Fragment currentFragment = mWMLRouter.getCurrentFragment();
            if (currentFragment instanceof WMLBaseFragment) {
                return ((WMLBaseFragment) currentFragment).getNavBar();
            }
        }

        return null;
    }

    /**
     * Records a named point when a PerfLog exists and returns the log, which may be null.
     */
    @Override
    public PerfLog addPerLog(String key) {
        if(mPerfLog != null) {
            mPerfLog.addPoint(key);
        }
        return mPerfLog;
    }

    /**
     * Joins a fixed https base, the app id and the relative path; for example, app id "abc" and
     * "index.js" end in "/abc/index.js". With carryQuery and a prefetch URL whose query is
     * "x=1&y=2", that encoded query is appended.
     */
    @Override
    public String buildBundleUrl(String relativePath, boolean carryQuery) {
        String url = "https://snipcode.example/" + this.mAppId + "/" + relativePath;
        if (mDataPrefetchUrl != null && carryQuery) {
            String query = Uri.parse(mDataPrefetchUrl).getEncodedQuery();
            url = CommonUtils2.appendQuery(url, query);
        }
        return url;
    }

    @Override
    public String getDataPrefetchUrl() {
        return mDataPrefetchUrl;
    }

    /**
     * Lazily creates the map on first use.
     */
    @Override
    public void putMemoryStorage(String key, Object value) {
        if (mMemoryStorage == null) {
            mMemoryStorage = new HashMap<>();
        }
        mMemoryStorage.put(key,value);
    }

    @Override
    public Object getMemoryStorage(String key) {
        if (mMemoryStorage == null) {
            return null;
        }
        return mMemoryStorage.get(key);
    }

    @Override
    public void putLocalStorage(String key, Object value) {
        if (mLocalStorage == null) {
            mLocalStorage = new HashMap<>();
        }
        mLocalStorage.put(key,value);
    }

    @Override
    public Object getLocalStorage(String key) {
        if (mLocalStorage == null) {
            return null;
        }
        return mLocalStorage.get(key);
    }

    @Override
    public void setDrawerInfo(Map<String, Object> info) {
        this.mDrawerInfo = info;
    }

    @Override
    public Map<String, Object> getDrawerInfo() {
        return mDrawerInfo;
    }

    @Override
    public void setActionSheet(Map<String, Object> info) {
        this.mActionSheetMenu = info;
    }

    @Override
    public Map<String, Object> getActionSheet() {
        return mActionSheetMenu;
    }

    @Override
    public ShareInfo getShareInfo(String url) {
        return findShareInfo(url);
    }

    @Override
    public String getBundleUrl(String relativePath) {
        return buildBundleUrl(relativePath, false);
    }

    /**
     * Entries are stored per path and are read back by findShareInfo or getShareInfo.
     */
    @Override
    public void addShareInfo(String path, ShareInfo info) {
        if (mShareInfoMap == null) {
            mShareInfoMap = new HashMap<>();
        }
        mShareInfoMap.put(path, info);
    }

    @Override
    public ShareInfo findShareInfo(String path) {
        if (mShareInfoMap == null) {
            return null;
        }
        return mShareInfoMap.get(path);
    }

    public void setTaskDescription(String label, Bitmap icon) {

    }

    @Override
    public int getBackStackCount() {
        return mWMLRouter.getBackStackCount();
    }

    @Override
    public long getAppPerfInitTime() {
        return mPerfLog.getInitTime();
    }

    @Override
    public void setAppValid(boolean valid) {
        this.mValid = valid;
    }

    @Override
    public String getTraceId() {
        return mTraceId;
    }

    public boolean onBackToExternalPage(String url) {
        return true;
    }

    /**
     * Returns false, and opens nothing, when no router service is registered.
     */
    public boolean onStartActivityByUrl(String url) {
        IWMLRouterService service = WMLEnvironment.getInstance().getService(IWMLRouterService.class);
        if (service != null) {
            service.openURL(this, url);
            return true;
        }
        return false;
    }

    public void onPopToHome() {
    }

    /**
     * Parses the launch intent and applies its transition animations; subclasses can override it
     * to supply the app code another way.
     */
    protected AppIdentity onAppOpen(Intent intent) {
        AppIdentity fileParams = LaunchIntentParser.parseIntent(intent);
        overridePendingTransition(intent, fileParams);
        return fileParams;
    }

    /**
     * When both the frame template and the _wml_push_in extra apply, the push animations win,
     * because the second assignment overwrites mPendingTransition.
     */
    private void overridePendingTransition(Intent intent, AppIdentity fileParams) {
        if (fileParams != null && FrameTempUtils.isPriFrameTemp(fileParams.getFrameTempType())) {
            mPendingTransition = new Pair<>(R2.AnimRes2.wml_pri_enter_up_in, R2.AnimRes2.wml_pri_exit_down_out);
            overridePendingTransition(mPendingTransition.first, R2.AnimRes2.wml_pri_enter_scale);
        }

        // The enter animation is applied now, and the stored second element is used later by
        // finish.
        if (intent != null && intent.getBooleanExtra("_wml_push_in", false)) {
            mPendingTransition = new Pair<>(R2.AnimRes2.wml_push_left_in, R2.AnimRes2.wml_push_right_out);
            overridePendingTransition(mPendingTransition.first, R2.AnimRes2.wml_pri_enter_scale);
        }
    }


    /**
     * Restarts the current app in place: it clears the page stack, terminates the runtime, and
     * runs a new launcher through the same listeners.
     */
    public void reloadCurrentApp() {
        if (getRouter() == null || getAppCode() == null) {
            finish();
            return;
        }
        // Pages are cleared before the runtime is terminated.
        getRouter().clearFragmentStack();
        if (mRuntimeInstance != null) {
            mRuntimeInstance.terminate();
        }
        mLauncher = new AppLauncher.LauncherBuilder(this, this)
                .addJob("Package", PackageLauncherJob.class)
                .addJob("AppConfig", AppConfigJob.class)
                .addJob("Runtime", AppInstanceJob.class)
                .addJob("PluginJs", PluginJsLaunchJob.class)
                .addJob("AppJs", AppJsLaunchJob.class)
                .addJobListener("Package", mPackageJobListener)
                .addJobListener("AppConfig", mAppConfigJonListener)
                .addJobListener("Runtime", mRuntimeJobListener)
                .addJobListener("AppJs", mAppJsJobListener)
                .addErrorListener(mLaunchErrorListener)
                .build();
        // A fresh PerfLog and TimingLogger are used, so reload timings do not mix with the first
        // launch, while the fields keep the originals.
        mLauncher.init(mAppCode, new PerfLog(), new TimingLogger(3, "AppLaunch"), mLauncherContext);
    }

    @Override
    public void setRecentlyInit(boolean start) {
        mRecentlyInit = start;
    }

    @Override
    public boolean isRecentlyInit() {
        return mRecentlyInit;
    }

    public boolean isValid() {
        return mValid;
    }

    /**
     * Applies the closing animation that matches the opening one, then schedules the runtime to
     * terminate 2 seconds later.
     */
    @Override
    public void finish() {
        super.finish();
        // This must run after super.finish so that the override applies to the closing transition.
        if (mPendingTransition != null) {
            // ABA动画 -- 主动关闭
            overridePendingTransition(R2.AnimRes2.wml_pri_exit_scale, mPendingTransition.second);
        }
        // The delayed task reads mRuntimeInstance when it runs, so it terminates whatever instance
        // is set at that time.
        if (mRuntimeInstance != null) {
            //Delay 2 sec 后彻底结束掉Instance
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRuntimeInstance != null) {
                        mRuntimeInstance.terminate();
                    }
                }
            }, 2000);

        }
    }

    @Override
    public void updatePageName(String name) {
        if (getRouter() != null && getRouter().getCurrentFragment() instanceof IBasicContext) {
            ((IBasicContext) getRouter().getCurrentFragment()).updatePageName(name);
        }
    }

    /**
     * Falls back to "Page_MiniApp" when there is no router or the current fragment is not an
     * IBasicContext.
     */
    @Override
    public String getPageName() {
        if (getRouter() != null && getRouter().getCurrentFragment() instanceof IBasicContext) {
            return ((IBasicContext) getRouter().getCurrentFragment()).getPageName();
        }
        return "Page_MiniApp";
    }

    @Override
    public String getContextId() {
        return mContextId;
    }

    @Override
    public void onRenderSuccess() {
        WMLServiceManager.getService(IWMLAppLoadService.class).onRenderSuccess(this);
    }

    @Override
    public void hideProgress() {
        WMLServiceManager.getService(IWMLAppLoadService.class).hideAppLoading(this);
    }

    /**
     * Set by the AppConfig listener; onCreate checks it to build the router when config finished
     * first.
     */
    private boolean isAppConfigJobFinish = false;
    private String firstPageCode = null;

    /**
     * AppJs 执行结束
     */
    private boolean isAppJsJobFinish = false;

    /**
     * Handles any launch failure. It is stored for later if it arrives before onCreate in
     * optimized mode and ignored once the activity is finishing; otherwise it marks the app
     * invalid and either downgrades to an H5 URL or shows an error page.
     */
    protected LauncherErrorListener mLaunchErrorListener = new LauncherErrorListener() {
        @Override
        public void onError(String stateName, LauncherContext context, LauncherError error) {
            // 出现错误,预加载，需要延迟执行
            if (isOptimized && !isOnCreateCalled) {
                // These three fields are replayed by the end of onCreate.
                optimizedErrorStateName = stateName;
                optimizedErrorLauncherContext = context;
                optimizedErrorLauncherError = error;
                return;
            }

            //当前context已经finish，不再执行
            if (isFinishing()) {
                return;
            }
            // Invalidation and hiding the loader happen before the downgrade check, so both error
            // paths leave no loading view.
            mValid = false;
            hideProgress();

            mCurrentCacheKey = context.cacheKey;

            // 处理降级
            if (error.errorPage != null && !TextUtils.isEmpty(error.errorPage.downgradeUrl)) {
                // H5降级
                WMLActivity.this.onStartActivityByUrl(error.errorPage.downgradeUrl);
                // As in onCreate, finishing 500 ms after opening the downgrade URL, instead of at
                // once, is the order kept here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
                return;// Directlly return.
            }
            // Without a launch result, a minimal one is built from the app code, so the error page
            // can still show the app's name and logo.
            if(mAppInfo == null) {
                mAppInfo = new AppLaunchResult();
                mAppInfo.appInfo = new AppLaunchResult.AppInfo2();
                mAppInfo.appInfo.appId = mAppCode.getAppId();
                mAppInfo.appInfo.frameTempType = FrameTempUtils.parseFrameTempType(mAppCode.getFrameTempType());
                mAppInfo.appInfo.appName = mAppCode.getAppName();
                mAppInfo.appInfo.appLogo = mAppCode.getAppLogo();
            }
            // An existing router is kept; a new one has a null manifest because config may never
            // have loaded.
            if(mWMLRouter == null) {
                mWMLRouter = new WMLRouterImpl(WMLActivity.this, null, mAppInfo);
            }
            // 处理显示
            IWMLAppLoadService.AppLoadErrorInfo errorInfo = new IWMLAppLoadService.AppLoadErrorInfo(error.errorInfo, error.errorSubInfo, error.errorCode, error.errorMsg, error.errorLogo);
            // Button text and URL are copied only when the error page asks for a button.
            if (error.errorPage != null && error.errorPage.needButton) {
                errorInfo.buttonText = error.errorPage.buttonText;
                errorInfo.buttonUrl = error.errorPage.buttonUrl;
            }
            IWMLAppLoadService loadService = WMLServiceManager.getService(IWMLAppLoadService.class);
            loadService.onAppLoadError(WMLActivity.this, WMLActivity.this, errorInfo);
        }
    };


    /**
     * Records the launch result and cache key from the package stage and refreshes the loading
     * view, unless the activity is already finishing.
     */
    protected LauncherJobListener mPackageJobListener = new LauncherJobListener() {
        @Override
        public void update(String stage, LauncherContext context) {
            //当前context已经finish，不再执行
            if(isFinishing()){
                return;
            }
            mCurrentCacheKey = context.cacheKey;
            mAppInfo = context.pageContainer;
            IWMLAppLoadService loadService = WMLServiceManager.getService(IWMLAppLoadService.class);
            loadService.updateAppLoading(WMLActivity.this, WMLActivity.this);
        }

        @Override
        public void afterJob(LauncherContext context) {
            LogUtil2.log("WMLActivity package afterjob ");

        }
    };

    /**
     * Listener for the config stage: update stores the manifest, loader and launch result, and
     * afterJob installs the first page on the UI thread.
     */
    protected LauncherJobListener mAppConfigJonListener = new LauncherJobListener() {
        @Override
        public void update(String stage, LauncherContext context) {
            // Only the AppConfigCreateFinish stage carries the config outputs; other stage names
            // are ignored.
            if (TextUtils.equals(stage, "AppConfigCreateFinish")) {
                mAppInfo = context.pageContainer;
                mFileLoader = context.containerRef;
                mWMLAppManifest = context.pageConfig;
                isAppConfigJobFinish = true;
                // In optimized mode the first page file starts loading as soon as the loader and
                // manifest are known.
                if (isOptimized) {
                    preLoadFirstPageData();
                }
            }
        }

        // The post moves router creation onto the main thread, since this callback is not assumed
        // to run there.
        @Override
        public void afterJob(LauncherContext context) {
            LogUtil2.log("WMLActivity config afterjob ");

            // AppConfig结束了
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted task may run after the activity closed, so it checks before
                    // touching any views.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // If the bridge manager cannot run this app type, the activity finishes; the
                    // router is still created below in the same run.
                    if(context.appConfig != null) {
                        if (!BridgeManager.getInstance().canRunCurrentApp(context.appConfig.appType)) {
                            String mark = "Current WMLBridgeManager can't run " + mAppId + " type : " + context.appConfig.appType;
                            Log.e(TAG, mark);
                            Toast.makeText(WMLActivity.this, "启动异常，可能是小程序运行类型出现问题(" + mAppId + ")", Toast.LENGTH_SHORT).show();
                            finish();
                            Analyzer.AnalyzerLogger.logEvent(getContextId(), "runtime", "WML_BRIDGE_MANAGER", LogLevel2.ERROR, "JSC_CANT_RUN_ERROR", mark, "启动异常，可能是小程序运行类型出现问题(" + mAppId + ")");
                        }

                    }

                    // 安装Fragment
                    if (!isOptimized) {
                        // In normal mode the router is always created here, replacing any router
                        // made earlier.
                        mWMLRouter = new WMLRouterImpl(WMLActivity.this, mWMLAppManifest, mAppInfo);
                        mWMLRouter.openInitialPage(mAppCode.startPath, mAppCode.query);
                    } else {
                        // In optimized mode onCreate may already have built the router, so it is
                        // only created when still missing.
                        if (mWMLRouter == null) {
                            mWMLRouter = new WMLRouterImpl(WMLActivity.this, mWMLAppManifest, mAppInfo);
                            mWMLRouter.openInitialPage(mAppCode.startPath, mAppCode.query);
                        }
                    }

                }
            });
        }
    };

    /**
     * When the runtime instance is created, this listener stores it, decides whether API calls
     * need license checks, installs a validator, and switches the context id to the instance id.
     */
    protected LauncherJobListener mRuntimeJobListener = new LauncherJobListener() {
        @Override
        public void update(String stage, LauncherContext context) {
            if (TextUtils.equals(stage, "AppInstanceCreateFinish")) {
                // Runtime创建结束了
                mRuntimeInstance = context.appInstance;
                // Auth is needed only when the launch result has a non-empty appKey and
                // licenseEnable is set on mAppInfo, which the package listener stored earlier.
                boolean needAuth = false;
                if (context.pageContainer != null && context.pageContainer.appInfo != null
                        && !TextUtils.isEmpty(context.pageContainer.appInfo.appKey)
                        && getAppInfo().appInfo.licenseEnable) {
                    needAuth = true;
                }
                Log.d(TAG, "update: needAuth " + needAuth);
                IWMLAuthService authService = null;
                WMLAPIValidateProcessor validateProcessor = null;
                if (needAuth) {
                    authService = WMLEnvironment.getInstance().getService(IWMLAuthService.class);
                    if (authService != null) {
                        authService.onLicenseLaunch(context.pageContainer.appInfo.appKey, context.pageContainer.licenses);
                        validateProcessor = authService.getValidator();
                    }
                }
                // Final copies let the anonymous validator capture the auth decision and the
                // service's validator.
                final boolean finalNeedAuth = needAuth;
                final WMLAPIValidateProcessor finalValidateProcessor = validateProcessor;
                // Every API call from the runtime passes through this validator before it runs.
                mRuntimeInstance.registerValidateProcessor(new WMLAPIValidateProcessor() {
                    @Override
                    public ValidateResult onValidate(Context activity, String appName, String namespace, String method, String param, String url) {
                        String mark = namespace + "." + method;
                        Log.d("APICall", "api:" + mark + " call");
                        ValidateResult result = new ValidateResult();
                        result.valid = true;

                        // Reserved namespaces always pass without any license check.
                        if (ReservedNames.isReservedName(namespace)) {
                            return result;
                        }
                        // If auth is off or the service gave no validator, the default result
                        // stays valid, so every call is allowed.
                        if (finalNeedAuth && finalValidateProcessor != null) {
                            Log.d("APICall", "api:" + mark + " call,将执行鉴权");
                            result = finalValidateProcessor.onValidate(activity, context.pageContainer.appInfo.appKey, namespace, method, param, url);
                        }
                        // Each allowed call is logged to the analyzer, except calls in the
                        // userTrack namespace.
                        if (result.valid) {

                            if (!"userTrack".equals(namespace)) {
                                JSONObject map = new JSONObject();
                                map.put("name", namespace + "." + method);
                                map.put("message", "开始执行调用");
                                Analyzer.AnalyzerLogger.logEvent(getContextId(), "api", "COMMON_API", LogLevel2.NORMAL, map);
                            }
                        }
                        return result;
                    }
                });
                mRuntimeInstance = context.appInstance;
                // The old id must be passed before mContextId is reassigned, because getContextId
                // still returns it at this point.
                Analyzer.updateContextId(getContextId(), mRuntimeInstance.getInstanceId());
                mContextId = mRuntimeInstance.getInstanceId();
            }
        }

        @Override
        public void afterJob(LauncherContext context) {
            LogUtil2.log("WMLActivity runtime afterjob ");

        }
    };

    /**
     * Finishes the launch when AppJS is ready. It reports the outcome, wires resource fetching
     * through the file loader, hides the loader if the launcher does not own it, and, on
     * debuggable hosts, registers the reload and remote-debug receivers.
     */
    protected LauncherJobListener mAppJsJobListener = new LauncherJobListener() {
        @Override
        public void update(String stage, LauncherContext context) {
            if (TextUtils.equals(stage, "AppJSCreateFinish")) {
                // AppJS创建结束了
                if (isFinishing() || isDestroyed()) {
                    // A user who closed the page during launch is reported as FAIL_CANCELED, and
                    // isAppJsJobFinish stays false.
                    WMLUTUtils.PerfTracker.reportAppLaunch(WMLActivity.this, WMLActivity.this, mPerfLog, context.storageType, "FAIL_CANCELED", "");
                    WMLUTUtils.AlarmTracker.reportLaunch(WMLActivity.this, "FAIL_CANCELED", "");
                    Analyzer.AnalyzerLogger.logEvent(getContextId(), "launch", "USER_CANCELED", LogLevel2.ERROR, "FAIL_CANCELED", "用户关闭页面", null);
                    return;
                }
                isAppJsJobFinish = true;
                Analyzer.AnalyzerLogger.logStage(getContextId(), "launch", "APP_JS", LogLevel2.SUCCESS, null);
                // FileManager is initialised only with a non-empty app id, so the later
                // getInstance calls depend on this step.
                if(!TextUtils.isEmpty(getAppId())){
                    FileManager.getInstance().init(getApplicationContext(),getAppId());
                }
                mAppInfo = context.pageContainer;
                mRuntimeInstance = context.appInstance;
                // The runtime and the file manager each get their own fetcher over the same
                // loader.
                mRuntimeInstance.setFetchListener(new LocalResourceFetcher(WMLActivity.this, mFileLoader));
                if(FileManager.getInstance() != null) {
                    FileManager.getInstance().setFetchListener(new LocalResourceFetcher(WMLActivity.this, mFileLoader));
                }
                // When useLauncherLoading is true, the loading view is left for something else to
                // hide.
                if (!context.useLauncherLoading) {
                    hideProgress();
                }
                addFootPrint(mAppCode.orgUrl);
                WMLUTUtils.PerfTracker.reportAppLaunch(WMLActivity.this, WMLActivity.this, mPerfLog, context.storageType, "SUCCESS", null);
                WMLLogUtils.PackageLogUtils.logLauncherSuccess(mAppId);

                // Old receivers are unregistered first, so a reload that reaches this stage again
                // does not register duplicates.
                if (CommonUtils2.isHostDebuggable() && mRuntimeInstance != null) {
                    if (mReloadReceiver != null) {
                        LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mReloadReceiver);
                    }
                    if (mRemoteDebugReceiver != null) {
                        LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mRemoteDebugReceiver);
                    }
                    if (mWXRemoteDebugReceiver != null) {
                        LocalBroadcastManager.getInstance(WMLActivity.this).unregisterReceiver(mWXRemoteDebugReceiver);
                    }
                    mReloadReceiver = new ReloadReceiver(mAppId, mAppCode.orgUrl, WMLActivity.this);
                    mRemoteDebugReceiver = new RemoteDebugReceiver(mRuntimeInstance.getInstanceId(), mAppCode.orgUrl, WMLActivity.this);
                    mWXRemoteDebugReceiver = new WXRemoteDebugReceiver(WMLActivity.this);
                    LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mReloadReceiver, new IntentFilter("debug_windmill_reload"));
                    LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mRemoteDebugReceiver, new IntentFilter("remote_debug_windmill"));
                    LocalBroadcastManager.getInstance(WMLActivity.this).registerReceiver(mWXRemoteDebugReceiver, new IntentFilter("debug_windmill_wxrender_reload"));
                }
                // Marks the launch valid again, even if an earlier step had cleared the flag.
                mValid = true;
            }
        }

        @Override
        public void afterJob(LauncherContext context) {
            LogUtil2.log("WMLActivity appjs afterjob ");

        }
    };

    /**
     * Written only by mLaunchErrorListener before onCreate runs; a non-null value in any of the
     * three fields makes onCreate replay the error.
     */
    private String optimizedErrorStateName = null;
    private LauncherContext optimizedErrorLauncherContext = null;// 仅仅在出错时候记录
    private LauncherError optimizedErrorLauncherError = null;// 仅仅在出错时候记录

    public String getAppName() {
        return mAppName;
    }

    @Override
    public TimingLogger getTimingLogger() {
        return mTimingLogger;
    }

    @Override
    public void setNavigationBarMenu(Map<String, Object> info) {
        this.navigationBarMenu = info;
    }

    @Override
    public boolean isAppJsJobFinish() {
        return isAppJsJobFinish;
    }

    @Override
    public Map<String, Object> getNavigationBarMenu() {
        return navigationBarMenu;
    }

}
