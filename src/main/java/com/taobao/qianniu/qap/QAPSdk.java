/*
 * Serves as the SDK entry point. Static initialization creates a process-wide instance bound to
 * the Application, registers the bridge APIs, hands the config to QAPContext and runs the web and
 * Weex container initiators. After that, instance methods pass app registration, refresh and
 * removal straight to QAPAppManager. They also resolve a page URL to a registered plugin app or a
 * built-in inner app, and open that page either through the stack controller or as a Fragment.
 * getInstance and getApplication throw until an instance exists, so initWithConfig or
 * createInstance must run first. InitTaskRunner is a separate singleton: it runs an init task on a
 * background thread while other threads block until it finishes or fails.
 */
package com.taobao.qianniu.qap;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.downloader.util.DLog;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.app.QAPApplicationInitiator;
import com.taobao.qianniu.qap.app.WebContainerInitiator;
import com.taobao.qianniu.qap.app.WeexContainerInitiator;
import com.taobao.qianniu.qap.bridge.ApiRegistry;
import com.taobao.qianniu.qap.container.DefaultQAPFragment;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.source.QAPRepository;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.perfmonitor.PerfUrlUtil;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackManager;
import com.taobao.qianniu.qap.stack.StackController;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.WXEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QAPSdk {

    private static final String TAG = "QAP";
    @SuppressLint("StaticFieldLeak")
    private static volatile QAPSdk instance;
    public final static String INNER_APP_KEY = "innerApp";
    public static boolean isDebug;


    /**
     * Space id given to the fallback inner app built by createInstance's counterpart
     * createInnerApp.
     */
    public static final String getInnerSpaceId(){
        return "innerSpace--";
    }

    /**
     * Set to true after the first initWithConfig and never reset.
     */
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init4(@NonNull Application application) {
        initWithConfig(application, null);
    }

    /**
     * Keeps the first Application. Once an instance exists, later calls with any Application
     * change nothing.
     */
    public static void createInstance(Application application) {
        if (instance == null) {
            instance = new QAPSdk(application);
        }
    }

    /**
     * 初始化必要信息
     */
    public static void initWithConfig(@NonNull Application application, @Nullable QAPConfig config) {
        // The instance is created first, so getInstance and getApplication succeed from here on,
        // including while the initiators below run. A null config is replaced by an empty built
        // config in which every adapter and class is null. Each call repeats setup and both
        // initiators; the flag only records that initialization has run at least once.
        createInstance(application);
        ApiRegistry.setup();
        QAPConfig result = config;
        if (config == null) {
            result = QAPConfig.newBuilder(application).build();
        }

        QAPContext.getInstance().init(result);

        List<QAPApplicationInitiator> initiators = new ArrayList<>(3);
        initiators.add(new WebContainerInitiator(result));
        initiators.add(new WeexContainerInitiator(result));

        // Runs the initiators in list order, so the web container is initialized before Weex.
        for (QAPApplicationInitiator init : initiators) {
            init.init(application);
        }

        if (!initialized) {
            initialized = true;
        }

        StringBuilder qapSdkInfo = new StringBuilder(128);
        qapSdkInfo.append("QAP initialized with weex version:")
                .append(WXEnvironment.WXSDK_VERSION)
                .append(" sysVersion:")
                .append(WXEnvironment.SYS_VERSION)
                .append(" sysModel:")
                .append(WXEnvironment.SYS_MODEL);
        DLog.getInstance().setLogLevel(4);
        QapLogUtils.logInfo(TAG, qapSdkInfo.toString());
    }

    /**
     * Only reads; it throws instead of creating the instance, since creation needs the
     * Application.
     */
    public static synchronized QAPSdk getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must call init() first!");
        }
        return instance;
    }

    private QAPAppManager appManager;
    private Application mContext;

    private QAPSdk(Application application) {
        mContext = application;
        appManager = QAPAppManager.getInstance();
    }

    public enum InitTaskRunner {
        INSTANCE;

        /**
         * Monitor the waiters block on. Both outcomes of the task notify on it.
         */
        private Object waitObject = new Object();
        private volatile boolean hasInit = false;
        private volatile boolean initFailed = false;
        /**
         * Starts true; firstInit flips it to false.
         */
        private volatile AtomicBoolean needInitBootPluginReady = new AtomicBoolean(true);

        /**
         * Each call starts a new thread. hasInit is set only if the runnable returns normally;
         * an exception is logged and waiters are woken either way.
         */
        public void runInitTaskAsync(final Runnable runnable) {
            Log.d("qap-app", "提交初始化任务");
            // Clears a previous failure so that waiters block for this new run. hasInit is not
            // cleared, so after one success waiters return at once, even while a later task is
            // still running.
            initFailed = false;
            Thread task = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.d("qap-app", "开始运行初始化任务");
                    try {
                        runnable.run();
                        hasInit = true;
                        synchronized (waitObject) {
                            waitObject.notifyAll();
                        }
                        Log.d("qap-app", "结束运行初始化任务");
                    } catch (Exception e) {
                        Log.e("qap-app", "" + e.getMessage(), e);
                        synchronized (waitObject) {
                            initFailed = true;
                            waitObject.notifyAll();
                        }
                    }
                }
            });
            task.start();
        }

        /**
         * Returns true at once after a successful init. Otherwise it blocks until the task
         * signals, and returns false if interrupted or if the task failed.
         */
        public boolean waitForInitComplited() {
            if (hasInit) {
                return true;
            }
            synchronized (waitObject) {
                try {
                    Log.d("qap-app", "开始等待QAP初始化完成");
                    // The loop re-checks both flags after each wakeup, so a spurious wakeup does
                    // not end the wait. Because the check runs under the lock, a signal sent
                    // before this thread starts waiting is not missed: the flag is already set.
                    while (!hasInit && !initFailed) {
                        waitObject.wait();
                    }
                    Log.d("qap-app", "QAP初始化完成!");
                } catch (InterruptedException e) {
                    Log.e("InitQAPTask", "" + e.getMessage(), e);
                    return false;
                }
            }
            // Reports the outcome: true after success, false after a failed run.
            return hasInit;
        }

        /**
         * @return 仅首次调用时返回 true
         */
        public boolean firstInit() {
            // getAndSet makes exactly one caller across all threads see true, even when several
            // call at once.
            return needInitBootPluginReady.getAndSet(false);
        }
    }

    /**
     * 注册app
     */
    @WorkerThread
    public void registerApp(final QAPApp app) throws RegisterAppException {
        // Like the other registry methods here, this passes straight through to the QAPAppManager
        // captured at construction, and its RegisterAppException propagates unchanged.
        appManager.registerApp(app);
    }

    /**
     * 注册一组app
     */
    @WorkerThread
    public void registerApps(final List<QAPApp> apps) throws RegisterAppException {
        appManager.registerApps(apps);
    }

    /**
     * 刷新全部app
     */
    @WorkerThread
    public List<QAPApp> refreshApps(String spaceId, List<QAPApp> apps, boolean deleteOthers) throws RegisterAppException {
        return appManager.refreshApps(spaceId, apps, deleteOthers);
    }


    /**
     * Matches the whole path exactly and case-insensitively against any listed link; a null list
     * or empty path never matches. Example: path "/Shop/Home" matches link "/shop/home" but not
     * "/shop".
     */
    private boolean matchesJumpLink(List<String> jumpLinks, final String path) {
        if (jumpLinks == null || TextUtils.isEmpty(path)) {
            return false;
        }
        for (String jumpLink: jumpLinks) {
            if (path.equalsIgnoreCase(jumpLink)) {
                return true;
            }
        }
        return false;
    }

    @WorkerThread
    public QAPApp getMatchedApp(String spaceId, final String pageUrl) {
        // No URL means there is no plugin to look up, so the inner app is returned.
        if (TextUtils.isEmpty(pageUrl)) {
            return createInnerApp();
        }
        List<QAPAppEntity> plugins = QAPRepository.getInstance().queryPlugins(spaceId, null);
        // The scheme test below is case-sensitive, so only a lowercase "qap" scheme takes the
        // page-list branch.
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        final String path;
        // Non-qap URLs, such as https links, match on the path alone, ignoring host and query,
        // against each plugin's jump links. The first plugin in query order wins and is typed H5.
        if (!"qap".equals(scheme)) {
            path = uri.getPath();
            for (QAPAppEntity plugin: plugins) {
                if (matchesJumpLink(plugin.getJumpLink(), path)) {
                    QAPApp app = new QAPApp.Mapper().fromEntity(plugin);
                    app.setAppType("H5");
                    return app;
                }
            }
        } else {
            for (QAPAppEntity plugin: plugins) {
                try {
                    JSONObject bundle = new JSONObject(plugin.getQAPJson());
                    JSONArray jsonArray = bundle.getJSONArray("pages");
                    String url = null;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            url = jsonArray.getJSONObject(i).getString("url");
                            String matchedPath = uri.getScheme() + "://" + (uri.getAuthority() == null ? "" : uri.getAuthority()) + uri.getPath();
                            if (url != null && url.equalsIgnoreCase(matchedPath)) {
                                QAPApp app = new QAPApp.Mapper().fromEntity(plugin);
                                app.setAppType("QAP");
                                return app;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A plugin whose JSON is malformed or lacks pages or url is logged and
                    // skipped, and the search continues with the next plugin.
                    QapLogUtils.error(TAG, "getMatchedApp: ", e);
                }
            }
        }
        // Nothing matched in either branch, so the caller still receives the inner app.
        return createInnerApp();
    }

    /**
     * Builds a fresh object on each call. Its id equals its app key, so it can be recognised by
     * INNER_APP_KEY, as startPage does.
     */
    public QAPApp createInnerApp() {
        QAPApp innerApp = new QAPApp();
        innerApp.setAppKey(INNER_APP_KEY);
        innerApp.setAppType("H5");
        innerApp.setId(innerApp.getAppKey());
        innerApp.setSpaceId(getInnerSpaceId());
        return innerApp;
    }

    /**
     * 刷新app
     */
    @WorkerThread
    public void refreshApp(String spaceId, final QAPApp app, boolean update) throws RegisterAppException {
        appManager.refreshApp(spaceId, app, update);
    }

    /**
     * 卸载app
     */
    @WorkerThread
    public void unregisterApp(String spaceId, final Set<String> appIds) {
        appManager.unregisterApp(spaceId, appIds);
    }

    /**
     * 开启QAP插件界面
     *
     * @param context context，非空
     * @param qapAppPageIntent intent，非空
     * @throws StartAppException
     */
    @WorkerThread
    public void startPage(final Context context, final QAPAppPageIntent qapAppPageIntent) throws StartAppException {

        Log.d("qap-app", "com.taobao.qianniu.qap.QAP.startPage");

        if (context == null || qapAppPageIntent == null) {
            throw new IllegalArgumentException("context or qapAppPageIntent is null");
        }

        boolean isQAPAppType = false;
        Uri uri;

        // A parse failure leaves isQAPAppType false, and the page is treated as non-qap. Unlike
        // getMatchedApp, this scheme test ignores case.
        try {
            uri = Uri.parse((qapAppPageIntent.getPageValue()));
            isQAPAppType = "qap".equalsIgnoreCase(uri.getScheme());
        } catch (Exception e) {
            QapLogUtils.warn("QAPAppPageStackManager", "push encounted exception!", e);
            e.printStackTrace();
        }

        // Goes through getInstance, so this throws IllegalStateException if no instance exists
        // yet.
        final QAPApp app = QAPSdk.getInstance().getMatchedApp(qapAppPageIntent.getSpaceId(), qapAppPageIntent.getPageValue());
        // a qap:// page that matched no plugin falls back to the inner app; report it as missing
        if (isQAPAppType && app != null && INNER_APP_KEY.equals(app.getAppKey())) {
            IQAPUserTrackAdapter.TrackParams params = new IQAPUserTrackAdapter.TrackParams();

            if (app != null) {
                params.appKey = app.getAppKey();
                params.page = app.getAppType();
            }

            params.url = qapAppPageIntent.getPageValue();
            params.urlKey = PerfUrlUtil.stripQueryAndHash(params.url);

            IQAPUserTrackAdapter userTrackAdapter = QAPContext.getInstance().getUserTrackAdapter();
            // Reporting is optional. With no user-track adapter in QAPContext the miss goes
            // unreported, and startPage carries on either way.
            if (userTrackAdapter != null) {
                userTrackAdapter.onError("QAP_PACKAGE_NOT_FOUND", "QAP_PACKAGE_NOT_FOUND", params);
            }
        }

        if (app != null) {
            // The matched app's id and key overwrite whatever the intent carried. qap pages get
            // start type 4 and all other pages get 16.
            qapAppPageIntent.setStartType(isQAPAppType ? 4 : 16);
            qapAppPageIntent.setAppId(app.getId());
            qapAppPageIntent.setAppKey(app.getAppKey());
        }

        QAPAppPageRecord qapAppPageRecord = QAPStackManager.getInstance().getStartPageRecord(null, qapAppPageIntent);
        Log.d("qap-app", " 结束 getStartPageRecord");
        // A null record is the only case turned into StartAppException here, so
        // StackController.start is only ever called with a non-null record.
        if (qapAppPageRecord == null) {
            QapLogUtils.warn(qapAppPageIntent.getAppId(), "打开QAP插件失败， qapAppPageRecord is null");
            throw new StartAppException("ERROR_UNKNOWN");
        }
        StackController.start(context, null,qapAppPageRecord);

    }

    /**
     * 创建打开QAP插件界面的Fragment
     *
     * @param context context，非空
     * @param qapAppPageIntent intent，非空
     * @throws StartAppException
     */
    @WorkerThread
    public Fragment createFragment(final Context context, final QAPAppPageIntent qapAppPageIntent) throws StartAppException {
        // Unlike startPage, this neither matches an app nor sets the start type, app id or key.
        // The intent goes to getStartPageRecord exactly as the caller built it.
        if (context == null || qapAppPageIntent == null) {
            throw new IllegalArgumentException("context or qapAppPageIntent is null");
        }

        QAPAppPageRecord qapAppPageRecord = QAPStackManager.getInstance().getStartPageRecord(null, qapAppPageIntent);
        if (qapAppPageRecord != null) {
            Bundle bundle = StackController.createBundle(qapAppPageRecord);
            // Uses the host's fragment class from QAPContext when one is set, otherwise
            // DefaultQAPFragment. The record travels in the bundle, which Fragment.instantiate
            // sets as the fragment's arguments.
            Class fragmentClass = QAPContext.getInstance().getFragmentClass();
            if (fragmentClass == null) {
                fragmentClass = DefaultQAPFragment.class;
            }
            return Fragment.instantiate(context, fragmentClass.getName(), bundle);
        } else {
            // Returns null here instead of throwing, so callers must check the result.
            QapLogUtils.warn(qapAppPageIntent.getAppId(), "获取QAPFragment失败，qapAppPageRecord is null");
        }
        return null;
    }

    /**
     * Returns the Application kept from the first createInstance call.
     */
    public static Application getApplication() {
        if (instance == null) {
            throw new IllegalStateException("must call QAP.init first");
        } else {
            return instance.mContext;
        }
    }


}
