/*
 * Opens QAP pages once the QAP SDK reports initialization. App pages are matched by url within the
 * inner space. Common urls go to in-app navigation, a native VIEW intent or a QAP page, retrying
 * every 300 ms up to 10 times while init is incomplete. The class also holds the IPC main
 * interface that other processes use for cookies and session, plus a binder listener that turns a
 * plugin auto-login success into a local event.
 */
package com.sc.lazada.alisdk.qap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.IMainToPluginListener;
import com.sc.lazada.alisdk.qap.init.QapInitializer;
import com.sc.lazada.alisdk.qap.ui.activity.QAPCustomDebugActivity;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.debug.DebugUrlHandler;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

public class QapInstance {
    private static final String TAG = "QAPInstance";

    /**
     * The holder creates the single instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final QapInstance INSTANCE = new QapInstance();
    }

    private QapInstance() {
    }

    public static final QapInstance getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isQapInitialized() {
        return AppContext.getAppInterface().isFinishInitialization();
    }

    /**
     * Set from outside. QapHelper reads it in non-main processes, and while it is null those reads
     * return null.
     */
    private IMainInterface mainInterface;

    private IMainToPluginListener.Stub mainToPluginListener = new IMainToPluginListener.Stub() {

        @Override
        public void onSuccess() throws RemoteException {
            com.sc.lazada.core.device.LazadaLog.error("plugin jincheng 自动登陆成功");
            // Dispatches local event type 15 on the event bus.
            int eventType = 15;
            LocalMessage localMessage = new LocalMessage(eventType);
            LocalEventBus.getInstance().dispatchEvent(localMessage);
        }

        @Override
        public void onError(String code, String msg) {

        }
    };

    public IMainToPluginListener getLoginListener() {
        return mainToPluginListener;
    }

    public IMainInterface getMainInterface() {
        return mainInterface;
    }

    public void setMainInterface(IMainInterface mainInterface) {
        this.mainInterface = mainInterface;
    }

    /**
     * url like qap://native-page
     * <p>
     * 适用于拼接完整 qap url 的场景
     */
    public void openDefaultQapPage(Context context, String url) {
        // Uses the fixed app key "100001", but the page is still resolved by url matching further
        // down.
        String appKey = "100001";
        openQapPage(context, appKey, url);
    }

    /**
     * url like qap://native-page
     */
    public void openQapPage(Context context, String appKey, String url) {
        openQapPageWithParams(context, appKey, url, null);
    }

    /**
     * 打开qap
     *
     * @param url        qap://native-page
     */
    public void openQapPageWithParams(final Context context, final String appKey, final String url, final JSONObject pageParams) {
        // 初始化未完成时延迟重试
        if (!QapInstance.getInstance().isQapInitialized() && retryCount < 10) {
            // Each retry reruns this method on the main-thread handler after 300 ms, so ten
            // retries cover about 3 s. If init finishes at 1 s, the fourth retry, about 1.2 s in,
            // goes through.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openQapPageWithParams(context, appKey, url, pageParams);
                }
            }, 300);
            retryCount++;
            return;
        }
        Log.e(TAG,"openQapPage: try time"+retryCount);
        // Once retries run out, debug builds throw and release builds log and return. retryCount
        // is static, shared with openCommonUrlPageInner and reset only on success, so later calls
        // get no retries until init completes.
        if (!QapInstance.getInstance().isQapInitialized()) {
            if (AppContext.isDebug()) {
                throw new RuntimeException("qap init fail");
            } else {
                Log.e(TAG,"openCommonUrlPage fail : qap init fail");
                return;
            }
        }

        retryCount = 0;
        Log.d(TAG,"openQapPage: init finish");
        // The app is chosen by matching the url inside the inner space, and the matched app's own
        // space, id and key fill the intent.
        QAPApp matchedApp = QAPSdk.getInstance().getMatchedApp(QapHelper.getSpaceId(), url);
        if (matchedApp != null) {
            QAPAppPageIntent qapIntent = new QAPAppPageIntent(4);
            qapIntent.setSpaceId(matchedApp.getSpaceId());
            qapIntent.setAppId(String.valueOf(matchedApp.getId()));
            qapIntent.setAppKey(matchedApp.getAppKey());
            qapIntent.setPageValue(url);
            qapIntent.setPageParams(pageParams);
            // Start failures are logged, not rethrown, so the caller gets no signal that the page
            // did not open.
            try {
                QAPSdk.getInstance().startPage(context, qapIntent);
            } catch (StartAppException e) {
                LazadaLog.error(TAG,"openQapPage: " + e.getMessage()) ;
            } catch (Exception e) {
                LazadaLog.error(TAG, "openQapPage: " + e.getMessage());
            }
        } else {
            LazadaLog.error(TAG, "openQapPage: qap is null ");
        }
    }

    public void initQap(Application application) {
        QapInitializer.init(application);
    }

    /**
     * Returns false for a null url or when DebugUrlHandler rejects it; otherwise it opens the
     * custom debug activity and returns true.
     */
    public boolean openDebugPageIfMatched(Activity activity, String url) {
        if (url == null) return false;

        DebugUrlHandler debugUrlHandler = new DebugUrlHandler();

        if (debugUrlHandler.canHandle(QapHelper.getSpaceId(), activity, url)) {
            QAPCustomDebugActivity.start(activity, QapHelper.getSpaceId(), url);
            return true;
        } else {
            return false;
        }
    }


    private static int retryCount;
    /**
     * Bound to the main looper, so every delayed retry runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void openCommonUrlPageNow(final Context context, String url, boolean hideNavbar, String title, boolean useImmersivePadding, JSONObject pageParams) {
        openCommonUrlPageInner(context, url, hideNavbar, title, useImmersivePadding, pageParams);
    }

    /**
     * Queues the full open, including pageParams, on a background job. A delayed retry also
     * re-enters through this method.
     */
    public void openCommonUrlPageAsync(final Context context, final String url, final boolean hideNavbar, final String title, final boolean useImmersivePadding, final JSONObject pageParams) {
        StorageUtils.LazadaCoreJob.post(() -> openCommonUrlPageNow(context, url, hideNavbar, title, useImmersivePadding, pageParams), "");
    }

    private void openCommonUrlPageInternal(final Context context, final String url, final boolean hideNavbar, final String title, final boolean useImmersivePadding) {
        openCommonUrlPageInner(context, url, hideNavbar, title, useImmersivePadding, null);
    }

    /**
     * Queued the same way but without pageParams.
     */
    public void openCommonUrlPage(final Context context, final String url, final boolean hideNavbar, final String title, final boolean useImmersivePadding) {
        StorageUtils.LazadaCoreJob.post(() -> openCommonUrlPageInternal(context, url, hideNavbar, title, useImmersivePadding), "");
    }

    private void openCommonUrlPageInner(final Context context, final String url, final boolean hideNavbar, final String title, final boolean useImmersivePadding, final JSONObject pageParams) {

        LazadaLog.warn(TAG, "open openCommonUrlPageInner, url: " + url);

        // Urls with the app's own scheme go to the in-app navigator with CLEAR_TOP and skip QAP
        // entirely, so they open even before initialization.
        if (url != null && url.startsWith(KitConstants.getScheme())) {
            Dragon.navigation(context, NavUri.get().url(url)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            return;
        }

        // 以 / 开头的相对路径交给原生页面处理
        if (url != null && url.startsWith("/")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(QAPSdk.getApplication().getApplicationInfo().packageName);
                intent.setData(Uri.parse(url.startsWith("/") ? "http://native.m.shop.example" + url : url));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                QAPSdk.getApplication().startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 初始化未完成时延迟重试
        if (!QapInstance.getInstance().isQapInitialized() && retryCount < 10) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Goes back through openCommonUrlPageAsync, so after the main-thread delay the
                    // open is queued on a background job again.
                    openCommonUrlPageAsync(context, url, hideNavbar, title, useImmersivePadding, pageParams);
                }
            }, 300);
            retryCount++;
            return;
        }
        Log.e(TAG,"openCommonUrlPage: try time"+retryCount);
        if (!QapInstance.getInstance().isQapInitialized()) {
            if (AppContext.isDebug()) {
                throw new RuntimeException("qap init fail");
            } else {
                Log.e(TAG,"openCommonUrlPage fail : qap init fail");
                return;
            }
        }

        retryCount = 0;
        // The page value is the raw url, resolved inside the inner space.
        QAPAppPageIntent legoIntent = new QAPAppPageIntent(16);
        legoIntent.setSpaceId(QapHelper.getSpaceId());
        legoIntent.setPageValue(url);

        // set title
        JSONObject params = pageParams;
        // A caller-supplied pageParams object is modified in place. It reaches the intent when
        // hideNavbar is true, title is non-null, or pageParams is non-null.
        if (pageParams == null) {
            params = new JSONObject();
        }
        // hideNavbar takes priority, so when both hideNavbar and a title are given, the title is
        // dropped. The navbar settings go in as a JSON string holding visible=false and the
        // padding flag.
        if (hideNavbar) {
            JSONObject navbar = new JSONObject();
            navbar.put("visible", false);
            navbar.put("useImmersivePadding", useImmersivePadding);

            params.put("navbar", navbar.toJSONString());
            legoIntent.setPageParams(params);
        } else if (title != null) {
            params.put("title", title);
            legoIntent.setPageParams(params);
        } else if (pageParams != null) {
            legoIntent.setPageParams(params);
        }

        // Only StartAppException is caught; any other exception from startPage propagates into the
        // background job.
        try {
            QAPSdk.getInstance().startPage(context, legoIntent);
        } catch (StartAppException e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next overload are identical: navbar shown, no title, immersive padding on.
     */
    public void openCommonUrlPageDefault(final Context context, final String url) {
        openCommonUrlPage(context, url, false, null, true);
    }

    public void openCommonUrlPage(final Context context, final String url) {
        openCommonUrlPage(context, url, false, null, true);
    }


    /**
     * The only convenience overload that carries pageParams, which is why it uses the async path.
     */
    public void openCommonUrlPageWithParams(final Context context, final String url, final JSONObject params) {
        openCommonUrlPageAsync(context, url, false, null, true, params);
    }

    public void openCommonUrlPageWithTitle(final Context context, final String url, final String title) {
        openCommonUrlPage(context, url, false, title, true);
    }

    public void openCommonUrlPageWithFlag(final Context context, final String url, final boolean hideNavbar) {
        openCommonUrlPage(context, url, hideNavbar, null, true);
    }


}
