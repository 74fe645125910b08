/*
 * Connects a host Fragment to a page delegate (an AbsContainer built by ContainerInstanceFactory)
 * by forwarding each lifecycle call to it, and handles what the page reports back.
 * onFragmentCreate builds the delegate, so it has to run before any other forwarding method; only
 * onActivityResult and onFragmentSaveInstanceState cope with a missing delegate. Outgoing page
 * events go from fireEvent to sendEvent to callPageMethod, which wraps them in a RequestContext
 * for IPageContext.call. A global-layout listener turns window size changes into keyboard events.
 * onViewCreated and onError forward render results, send tracking alarms and stats, and for type 2
 * delegates may delete and re-download the package, or replace the delegate with a downgrade page;
 * renderFailed allows only one retry before that.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.EmptyCallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.js.JSServiceManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.plugin.download.QAPPackageDownloader;
import com.taobao.qianniu.qap.plugin.download.UpdateCallback;
import com.taobao.qianniu.qap.plugin.packages.QAPPackageManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.CoStatusLayout;
import com.taobao.weex.common.WXErrorCode;

import java.io.File;

public class QAPRenderContainer implements com.taobao.qianniu.qap.IQAPRenderListener, INavigatorHandler {

    /**
     * Log tag for the warnings that loadPage and startDownload write.
     */
    private static String TAG = "QAPRenderContainer";

    private IQAPRenderListener renderListener;
    /**
     * Set by onViewCreated and onError once they send a successful packageHit alarm, so each
     * container sends that alarm at most once; the failure alarm in the download callbacks neither
     * reads nor sets it.
     */
    private boolean packageHitReported; // 标明本次运行时是否上报过packageHit告警
    /**
     * Set to true by onError when it starts a retry (a re-download or a reload). After that, a
     * second error takes the downgrade branch, and packageHit alarms report type "downloadPackage"
     * instead of "local". It is volatile, so a write made on one thread is visible to reads on
     * other threads.
     */
    private volatile boolean renderFailed;

    /**
     * The delegate that does the real work. It is created in onFragmentCreate (or in
     * onActivityResult if it is still missing) and replaced in onError by a downgrade page. Most
     * methods dereference it without a null check.
     */
    private AbsContainer pageDelegate;
    /**
     * Host fragment. Its detached, visible and activity-finishing state decides whether dialogs,
     * status views and reloads are allowed.
     */
    private Fragment mFragment;

    /**
     * The last keyboard state the layout listener saw. Show and hide events fire only when this
     * flips; while it stays true, change-frame events fire on every layout pass.
     */
    private boolean isShowKeyboard;
    /**
     * 底部软导航栏高度
     */
    private int bottomBarHeight;
    /**
     * 键盘高度
     */
    private int keyboardHeight;

    /**
     * Container and listener registered by onFragmentCreateView, kept so the listener can be removed.
     */
    private ViewGroup layoutContainer;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Created lazily by showLoadingRunnable and reused across retries. It is dismissed when
     * unzipping succeeds or when the download or unzip fails.
     */
    private CoProgressDialog loadingDialog;
    /**
     * Bound to the main looper. Download callbacks post all their UI work through it, whichever
     * thread they are called on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * When both statusLayout and mContainerView are set, failure paths show status 3 and hide the
     * container instead of reloading the page.
     */
    private CoStatusLayout statusLayout;
    private QAPAppPageRecord pageRecord;
    private View mContainerView;

    /**
     * Start time in SystemClock.elapsedRealtime units, read from the "time" argument. A value
     * above zero means a page_time stat is still pending. It is reset to 0 by the first created
     * view, by any error, and when a download starts, so the stat is sent at most once.
     */
    private long createTime = 0;
    /**
     * Icon and message resource pairs keyed by status code, filled by setStatus; only key 3 is
     * read, in onError.
     */
    private SparseArray<Pair<Integer, Integer>> statusMap = new SparseArray<>();

    /**
     * startDownload posts this with a 100 ms delay, and unzip success or failure cancels it. So
     * the dialog appears only if the download and unzip together take longer than that, and only
     * while the fragment is visible and its activity is not finishing.
     */
    private Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFragment.isDetached() && mFragment.isVisible() && !mFragment.getActivity().isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new CoProgressDialog(mFragment.getActivity());
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }
    };

    /**
     * Leaves pageRecord null; the factory receives that null when onFragmentCreate runs.
     */
    public QAPRenderContainer(Fragment fragment, IQAPRenderListener renderListener) {
        this.mFragment = fragment;
        this.renderListener = renderListener;
    }

    public QAPRenderContainer(Fragment fragment, QAPAppPageRecord pageRecord, IQAPRenderListener renderListener) {
        this.mFragment = fragment;
        this.pageRecord = pageRecord;
        this.renderListener = renderListener;
    }

    /**
     * Must run first: it creates the delegate that every other forwarding method uses. A missing
     * "time" argument or missing arguments leave createTime at 0, and then no page_time stat is
     * sent.
     */
    public void onFragmentCreate(Bundle savedInstanceState) {
        pageDelegate = ContainerInstanceFactory.create(this.mFragment, pageRecord, this);
        pageDelegate.onFragmentCreate(savedInstanceState);
        if (null != mFragment.getArguments()) {
            createTime = mFragment.getArguments().getLong("time", 0L);
        }
    }

    /**
     * Removes any earlier listener first, so creating the view again does not stack listeners. The
     * new listener is attached before the delegate builds its view, so the first layout pass is
     * already observed.
     */
    public void onFragmentCreateView(ViewGroup container, Bundle savedInstanceState) {
        removeLayoutListener();
        layoutContainer = container;
        layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!mFragment.isVisible()) {
                        return;
                    }
                    Activity activity = mFragment.getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The visible display frame ends where the keyboard or navigation bar starts,
                    // so the gap below r.bottom is the obscured height.
                    Rect r = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
                    // Worked example with a 2400 px root view: detectHeight is 800. With only a
                    // navigation bar, r.bottom is 2280, so the gap is 120 and bottomBarHeight
                    // becomes 120. With the keyboard open, r.bottom is 1400, so the gap is 1000
                    // and keyboardHeight becomes 1000 - 120 = 880.
                    int heightDiff = screenHeight - r.bottom;
                    int detectHeight = screenHeight / 3;
                    // bottomBarHeight is captured only while it is still 0. If the first small gap
                    // is 0, it stays unset and is captured again on a later pass.
                    if (bottomBarHeight == 0 && heightDiff < detectHeight) {
                        bottomBarHeight = heightDiff;
                    }
                    if (heightDiff > detectHeight) {
                        keyboardHeight = heightDiff - bottomBarHeight;
                    }
                    // The keyboard height is scaled against the screen width in pixels with
                    // integer arithmetic, multiplying before dividing. For example, 880 * 750 /
                    // 1080 gives 611.
                    int s = mFragment.getResources().getDisplayMetrics().widthPixels;
                    int height = keyboardHeight * 750 / s;
                    // A gap at or below a third of the screen counts as no keyboard. Only a change
                    // from the last state sends the paired Will/Did show or hide events.
                    if (isShowKeyboard) {
                        //键盘隐藏
                        if (heightDiff <= detectHeight) {
                            isShowKeyboard = false;
                            sendKeyboardEvent("KeyboardWillHide", 0);
                            sendKeyboardEvent("KeyboardDidHide", 0);
                        } else {
                            // While the keyboard stays open, every layout pass reports the current
                            // height, even when it has not changed.
                            sendKeyboardEvent("KeyboardWillChangeFrame", height);
                            sendKeyboardEvent("KeyboardDidChangeFrame", height);
                        }
                    } else {
                        //键盘出现
                        if (heightDiff > detectHeight) {
                            isShowKeyboard = true;
                            sendKeyboardEvent("KeyboardWillShow", height);
                            sendKeyboardEvent("KeyboardDidShow", height);
                        }
                    }
                }
            };
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        pageDelegate.onFragmentCreateView(container, savedInstanceState);
    }

    /**
     * Can be called more than once: it is a no-op when nothing is registered. isAlive is checked
     * because Android's ViewTreeObserver throws if you remove a listener from a dead observer.
     */
    private void removeLayoutListener() {
        if (layoutContainer != null && layoutListener != null) {
            ViewTreeObserver observer = layoutContainer.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(layoutListener);
            }
        }
        layoutContainer = null;
        layoutListener = null;
    }

    /**
     * Sent to QAPGlobalEventCenter with duration fixed at 0 and an EmptyCallbackContext, so no
     * reply is handled.
     */
    public void sendKeyboardEvent(String key, int height) {
        JSONObject params = new JSONObject();
        params.put("height", height);
        params.put("duration", 0);
        fireEvent("QAPGlobalEventCenter", key, params, new EmptyCallbackContext());
    }

    /**
     * Returns true as soon as the page asks to handle back itself. The actual goBack happens
     * later, only when the page answers the "back" event in onResponse. If the page does not proxy
     * back, it returns false so the host handles back itself.
     */
    @Override
    public boolean onBack() {
        boolean executed = false;
        if (pageDelegate.getContainer().proxyBack()) {
            fireEvent("QAPPageEventCenter", "back", null, new CallbackContext() {
                @Override
                public void onResponse(BridgeResult result) {
                    pageDelegate.goBack();
                }

                @Override
                public void onRequest(BridgeResult result) {

                }

                @Override
                public void onFinish(BridgeResult result) {

                }
            });
            executed = true;
        }
        return executed;
    }

    @Override
    public boolean goBack() {
        return pageDelegate.goBack();
    }

    /**
     * The plugin closes only when the page answers the "close" event through onResponse; onRequest
     * and onFinish do nothing.
     */
    @Override
    public void onClose() {
        fireEvent("QAPPageEventCenter", "close", null, new CallbackContext() {
            @Override
            public void onResponse(BridgeResult result) {
                pageDelegate.closePlugin();
            }

            @Override
            public void onRequest(BridgeResult result) {

            }

            @Override
            public void onFinish(BridgeResult result) {

            }
        });
    }

    /**
     * Closes at once, without asking the page first as onClose does.
     */
    @Override
    public void close() {
        pageDelegate.closePlugin();
    }

    /**
     * Always passes -1 (Activity.RESULT_OK) to the delegate, whatever resultCode is given.
     */
    public void setResult(final int resultCode, Bundle result) {
        int resultCodeNew = -1;
        pageDelegate.setResult(resultCodeNew, result);
    }

    public void pop() {
        pageDelegate.finishPage();
    }

    /**
     * Reloads only when the page answers the "reload" event through onResponse.
     */
    @Override
    public void onReload() {
        fireEvent("QAPPageEventCenter", "reload", null, new CallbackContext() {
            @Override
            public void onResponse(BridgeResult result) {
                reload();
            }

            @Override
            public void onRequest(BridgeResult result) {

            }

            @Override
            public void onFinish(BridgeResult result) {

            }
        });
    }

    @Override
    public boolean canGoBack() {
        return pageDelegate.canGoBack();
    }

    /**
     * Always non-sticky; use sendEvent to set the sticky flag.
     */
    @Override
    public void fireEvent(String className, String event, JSONObject info, CallbackContext callbackContext) {
        sendEvent(className, event, info, false, callbackContext);
    }

    public void sendEvent(String className, String event, JSONObject info, boolean sticky, CallbackContext callbackContext) {
        callPageMethod(className, "fireEvent", event, info, sticky, callbackContext);
    }

    /**
     * Builds a request whose params are the JSON string {"event", "info", "sticky"}. It is sent to
     * whichever IPageContext the current delegate exposes, so after a downgrade it goes to the new
     * page.
     */
    public void callPageMethod(String className, String methodName, String event, JSONObject info, boolean sticky, CallbackContext callbackContext) {
        RequestContext context = new RequestContext();
        context.className = className;
        context.methodName = methodName;
        JSONObject params = new JSONObject();
        params.put("event", event);
        params.put("info", info);
        params.put("sticky", sticky);
        context.params = params.toJSONString();
        IPageContext pageContext = pageDelegate.getContainer();
        pageContext.call(context, callbackContext);
    }

    /**
     * Asks QAPPageEventCenter to drop listeners for the event; the reply is ignored.
     */
    @Override
    public void removeEvent(String event) {
        IPageContext pageContext = pageDelegate.getContainer();
        RequestContext context = new RequestContext();
        context.className = "QAPPageEventCenter";
        context.methodName = "removeListener";
        JSONObject param = new JSONObject();
        param.put("event", event);
        context.params = param.toJSONString();
        pageContext.call(context, new CallbackContext() {
            @Override
            public void onResponse(BridgeResult result) {

            }

            @Override
            public void onRequest(BridgeResult result) {
            }

            @Override
            public void onFinish(BridgeResult result) {

            }
        });
    }

    public void onFragmentStart() {
        pageDelegate.onFragmentStart();
    }

    public void onFragmentResume() {
        pageDelegate.onFragmentResume();
    }

    /**
     * Creates the delegate if none exists yet, without calling its onFragmentCreate, so a result
     * can still be delivered. A later onFragmentCreate replaces that instance with a new one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pageDelegate == null) {
            pageDelegate = ContainerInstanceFactory.create(mFragment, pageRecord, this);
        }
        pageDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each branch (no app, empty package URL, app being debugged, debug pending, normal) writes
     * its own warning and then calls the delegate's loadPage. The debug branches return early.
     */
    public void loadPage() {
        QAPApp qapApp = getQAPPageRecord().getQAPApp();
        if (qapApp == null) {
            QapLogUtils.warn(TAG, "QAPRenderContainer loadPage 1");
            pageDelegate.loadPage();
        } else {
            if (TextUtils.isEmpty(qapApp.getPackageUrl())) {
                QapLogUtils.warn(TAG, "QAPRenderContainer loadPage 2");
                pageDelegate.loadPage();
            } else {
                if (DebugManager.getInstance().isDebugging(qapApp.getSpaceId(), qapApp.getId())) {
                    QapLogUtils.warn(TAG, "QAPRenderContainer loadPage 3");
                    pageDelegate.loadPage();
                    return;
                }

                if (DebugManager.getInstance().isPending(qapApp.getSpaceId(), qapApp.getId())) {
                    QapLogUtils.warn(TAG, "QAPRenderContainer loadPage 4");
                    pageDelegate.loadPage();
                    return;
                }

                pageDelegate.loadPage();
            }
        }

    }

    @Override
    public void reload() {
        pageDelegate.reload();
    }

    public void onFragmentHiddenChanged(boolean hidden) {
        pageDelegate.onFragmentHiddenChanged(hidden);

    }

    public void onFragmentPause() {
        pageDelegate.onFragmentPause();
    }

    /**
     * The null check lets state be saved even if onFragmentCreate has not run.
     */
    public void onFragmentSaveInstanceState(Bundle outState) {
        if (pageDelegate != null) {
            pageDelegate.onFragmentSaveInstanceState(outState);
        }
    }

    public void onFragmentStop() {
        pageDelegate.onFragmentStop();
    }

    /**
     * Removes the keyboard listener before the delegate tears down its views, so no layout
     * callback reaches a destroyed page.
     */
    public void onFragmentDestroy() {
        removeLayoutListener();
        pageDelegate.onFragmentDestroy();
    }

    public void onNewIntent() {
        pageDelegate.onNewIntent();
    }

    /**
     * For type 2 delegates opened by another app key, the first successful view sends a packageHit
     * alarm. Its type is "downloadPackage" if an earlier error had triggered a retry, otherwise
     * "local". It then forwards to the listener and reports page_time if a start time is still
     * pending.
     */
    @Override
    public void onViewCreated(View view, String key) {
        if (pageDelegate.getType() == 2 && !packageHitReported && !TextUtils.equals(getCallerAppKey(), getAppKey())) {
            JSONObject arg = new JSONObject();
            arg.put("appKey", getAppKey());
            arg.put("qapAppVersion", getAppVersion());
            if (renderFailed) {
                arg.put("type", "downloadPackage");
            } else {
                arg.put("type", "local");
            }
            JSONObject value = new JSONObject();
            value.put("isSuccess", true);
            value.put("arg", arg);
            QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", value);
            packageHitReported = true;
        }
        if (renderListener != null) {
            renderListener.onViewCreated(view, key);
        }

        // Worked example: createTime 10000 and elapsedRealtime 10850 give a duration of 850 ms.
        // Clearing createTime keeps later onViewCreated calls from reporting again.
        if (createTime > 0) {
            long duration = SystemClock.elapsedRealtime() - createTime;
            createTime = 0;
            QapLogUtils.debug("QAP页面创建成功,花费时间：" + duration);
            JSONObject dimensionsValues = new JSONObject();
            dimensionsValues.put("qapAppKey", getAppKey());
            dimensionsValues.put("qapName", getAppName());
            dimensionsValues.put("qapAppVersion", getAppVersion());
            JSONObject measureValues  = new JSONObject();
            measureValues.put("time", duration);
            JSONObject value = new JSONObject();
            value.put("dimensionValues", dimensionsValues);
            value.put("measureValues", measureValues);
            QAPContext.getInstance().getUserTrackAdapter().trackStat("lzd_qap", "page_time", value);
        }

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Clearing the start time means no page_time stat is sent for this container afterwards,
        // even if a retry or a downgrade page renders successfully.
        createTime = 0;
        if (renderListener != null) {
            renderListener.onError(errorCode, errorMsg);
        }
        if (getType() == 2) {

            // Even on an error, a success packageHit alarm is sent unless the error code is the
            // bundle-download-failed code or the message is QAP_FILE_NOT_FOUND. The same once-only
            // flag is used as in onViewCreated.
            if (!packageHitReported && !TextUtils.equals(getCallerAppKey(), getAppKey()) && !TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && !TextUtils.equals(errorMsg, "QAP_FILE_NOT_FOUND")) {
                JSONObject arg = new JSONObject();
                arg.put("appKey", getAppKey());
                arg.put("qapAppVersion", getAppVersion());
                if (renderFailed) {
                    arg.put("type", "downloadPackage");
                } else {
                    arg.put("type", "local");
                }
                JSONObject value = new JSONObject();
                value.put("isSuccess", true);
                value.put("arg", arg);
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", value);
                packageHitReported = true;
            }

            boolean isDegrade = false;
            // A code of the form "flag|rest" decides the downgrade from its prefix alone: "1|x"
            // degrades and "0|x" does not, and the WXErrorCode list is not checked. Codes without
            // '|' degrade only if they match one of the four listed constants.
            if (!TextUtils.isEmpty(errorCode) && errorCode.contains("|")) {
                String degrad = errorCode.substring(0, errorCode.indexOf("|"));
                isDegrade = TextUtils.equals("1", degrad);
            } else {
                if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR.getErrorCode()) || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                        || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode()) || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode())) {
                    isDegrade = true;
                }
            }

            // All UI work below needs a visible, attached fragment with a live activity; otherwise
            // only the tracking above happens.
            if (!mFragment.isDetached() && mFragment.isVisible() && !mFragment.getActivity().isFinishing()) {
                // The downgrade branch runs on a degrade code or on any error after one retry has
                // already happened, so each container retries at most once before downgrading.
                if (isDegrade || renderFailed) {// 1.降级开关
                    BridgeResult bridgeResult = new BridgeResult();
                    // The error message shown depends on the cause. Degrade codes, a missing local
                    // file, a render failure and everything else each map to their own message,
                    // all under QAP_DOWNGRADE_EXCEPTION.
                    if (isDegrade) {
                        bridgeResult.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                        bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_air_triggers_downgrade));
                    } else {
                        if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorMsg, "QAP_FILE_NOT_FOUND")) {
                            bridgeResult.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_plugin_page_triggers_downgrade_not_found));
                        } else if (TextUtils.equals(errorCode, "ERR_RENDER_FAIL")) {
                            bridgeResult.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_rendering_exception));
                        } else {
                            bridgeResult.setErrorCode("QAP_DOWNGRADE_EXCEPTION");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_package_safety_verification_triggers_degradation));
                        }
                    }

                    JSONObject value = new JSONObject();
                    value.put("url", getNakeValue());
                    bridgeResult.setData(value);
                    QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.circles_video_downgrade_judgment), false,
                            bridgeResult.getResult());
                    String downgradeUrl = "";
                    if (pageDelegate.getQAPPageRecord().getQAPAppPage().getValue().startsWith("qap://")) {
                        QAPApp app = pageDelegate.getQAPPageRecord().getQAPApp();
                        if (app != null && !TextUtils.isEmpty(app.getUrl())) {
                            downgradeUrl = app.getUrl();
                        }
                    } else {
                        downgradeUrl = pageDelegate.getQAPPageRecord().getQAPAppPage().getNakedValue();
                    }

                    // Tears down the old delegate in lifecycle order (pause, stop, destroy). It
                    // keeps that delegate's navigator setter and container view before replacing
                    // it, then takes the new delegate through create, createView, start, resume
                    // and load in the same container. The keyboard listener is not registered
                    // again, because the delegate's onFragmentCreateView is called directly.
                    if (pageDelegate != null && !TextUtils.isEmpty(downgradeUrl)) {
                        QapLogUtils.debug(pageDelegate.getQAPPageRecord(), "air发布页面触发降级逻辑");

                        pageDelegate.onFragmentPause();
                        pageDelegate.onFragmentStop();
                        pageDelegate.onFragmentDestroy();

                        INavigatorSetter setter = pageDelegate.getNavigatorSetter();
                        ViewGroup container = pageDelegate.getContainerView();
                        // The record argument is read from the old delegate before the assignment
                        // replaces it. Passing this as the listener sends the new page's errors
                        // back through onError.
                        pageDelegate = ContainerInstanceFactory.createDowngradePage(mFragment, pageDelegate.getQAPPageRecord(), errorCode, this);

                        pageDelegate.setNavigatorSetter(setter);
                        pageDelegate.onFragmentCreate(null);
                        pageDelegate.onFragmentCreateView(container, null);
                        pageDelegate.onFragmentStart();
                        pageDelegate.onFragmentResume();
                        pageDelegate.loadPage();
                    } else if (pageDelegate != null && TextUtils.isEmpty(downgradeUrl)) {
                        if (statusLayout != null && mContainerView != null) {
                            Pair<Integer, Integer> statusTip = statusMap.get(3);
                            if (statusTip != null) {
                                statusLayout.setStatus(3, statusTip.first, statusTip.second);
                            }
                            statusLayout.setStatus(3);
                            statusLayout.setVisibility(View.VISIBLE);
                            mContainerView.setVisibility(View.GONE);
                        }
                    }

                    // This openApp failure alarm is sent whether or not a fallback URL was found.
                    JSONObject arg = new JSONObject();
                    String clientVersion = QAPContext.getInstance().getPageConfig().getAppVersion();
                    arg.put("clientVersion", clientVersion);
                    String systemVersion = Build.VERSION.RELEASE;
                    arg.put("jssdkVersion", JSServiceManager.getVersion());
                    arg.put("systemVersion", systemVersion);
                    arg.put("appKey", getAppKey());

                    JSONObject value1 = new JSONObject();
                    value1.put("arg", arg);
                    value1.put("isSuccess", false);
                    value1.put("errorCode", "DOWNGRADE_EXCEPTION");
                    value1.put("errorMsg", errorMsg);
                    QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "openApp", value1);
                } else {
                    if (!renderFailed) {// 2.重新下载插件包
                        // A missing local file deletes the package directory for this space, app
                        // id and package MD5, then downloads it again. renderFailed is set first,
                        // so any error after the reload downgrades.
                        if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorMsg, "QAP_FILE_NOT_FOUND")) {
                            renderFailed = true;

                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode("QAP_FILE_NOT_FOUND");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_failed_to_load_local_resource));
                            JSONObject value = new JSONObject();
                            value.put("errorCode", errorCode);
                            value.put("errorMsg", errorMsg);
                            bridgeResult.setData(value);
                            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.home_controller_page_open), false,
                                    bridgeResult.getResult());

                            QAPPackageManager.getInstance().removePackageDir(getQAPPageRecord().getQAPApp().getSpaceId(), getQAPPageRecord().getQAPApp().getId(),
                                    getQAPPageRecord().getQAPApp().getPackageMD5());
                            startDownload(); // 开启下载任务，下载完成后自动渲染
                        } else if (TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode()) && TextUtils.equals(errorMsg, "QAP_ERR_INSECURITY")) {
                            renderFailed = true;
                            QAPPackageManager.getInstance().cleanAppDir(getSpaceId(), getAppId());

                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode("QAP_INSECURITY");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_security_verification_failed));
                            JSONObject value = new JSONObject();
                            value.put("errorCode", errorCode);
                            value.put("errorMsg", errorMsg);
                            bridgeResult.setData(value);
                            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.home_controller_page_open), false,
                                    bridgeResult.getResult());

                            QAPPackageManager.getInstance().removePackageDir(getQAPPageRecord().getQAPApp().getSpaceId(), getQAPPageRecord().getQAPApp().getId(),
                                    getQAPPageRecord().getQAPApp().getPackageMD5());
                            startDownload(); // 开启下载任务，下载完成后自动渲染
                        } else {

                            // Any other error does not download again. It marks the retry as used,
                            // then either shows status 3 or reloads the page once.
                            renderFailed = true;
                            BridgeResult bridgeResult = new BridgeResult();
                            bridgeResult.setErrorCode("QAP_RENDER_FAIL");
                            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_failed_to_render_with_weex_container));
                            // The first error code and message set above are replaced here: the
                            // three listed codes keep QAP_RENDER_FAIL, and every other code
                            // becomes QAP_EXCEPTION.
                            if (TextUtils.equals(errorCode, "ERR_RENDER_FAIL") || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode())
                                    || TextUtils.equals(errorCode, WXErrorCode.WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED.getErrorCode())) {
                                bridgeResult.setErrorCode("QAP_RENDER_FAIL");
                                bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_failed_to_render_with_weex_container));
                            } else {
                                bridgeResult.setErrorCode("QAP_EXCEPTION");
                                bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_exception_in_weex_page_execution));
                            }

                            JSONObject value = new JSONObject();
                            value.put("errorCode", errorCode);
                            value.put("errorMsg", errorMsg);
                            value.put("url", getNakeValue());
                            bridgeResult.setData(value);
                            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_rendering), false,
                                    bridgeResult.getResult());

                            // An extra nuke alarm is sent when the message mentions both an
                            // unknown module being required and "nuke".
                            if (errorMsg != null && errorMsg.contains("Requiring unknown module") && errorMsg.contains("nuke")) {
                                JSONObject value1 = new JSONObject();
                                value1.put("isSuccess", false);
                                value1.put("errorCode", errorCode);
                                value1.put("errorMsg", errorMsg);
                                JSONObject arg = new JSONObject();
                                arg.put("appkey", getAppKey());
                                arg.put("version", getAppVersion());
                                arg.put("index", "1");
                                value1.put("arg", arg);
                                QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "nuke", value1);
                            }

                            if (statusLayout != null && mContainerView != null) {
                                Pair<Integer, Integer> statusTip = statusMap.get(3);
                                if (statusTip != null) {
                                    statusLayout.setStatus(3, statusTip.first, statusTip.second);
                                }
                                statusLayout.setStatus(3);
                                statusLayout.setVisibility(View.VISIBLE);
                                mContainerView.setVisibility(View.GONE);
                            } else {
                                // Reloading from the same files means that if the error repeats,
                                // it arrives here with renderFailed true and takes the downgrade
                                // branch.
                                pageDelegate.loadPage(); // 重新渲染
                            }
                        }
                    }
                }
            }
        } else {
            // Delegates of any type other than 2 only report the failure: no retry, no downgrade,
            // and renderFailed is left as it is.
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_RENDER_FAIL");
            bridgeResult.setErrorMsg(QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_failed_to_render_with_h_container));
            JSONObject value = new JSONObject();
            value.put("errorCode", errorCode);
            value.put("errorMsg", errorMsg);
            value.put("url", getNakeValue());
            bridgeResult.setData(value);
            QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(getUuid(), QAPSdk.getApplication().getString(AppResources.QAPResource.qapcontainer_page_page_rendering), false,
                    bridgeResult.getResult());
            if (errorMsg != null && errorMsg.contains("Requiring unknown module") && errorMsg.contains("nuke")) {
                JSONObject value1 = new JSONObject();
                value1.put("isSuccess", false);
                value1.put("errorCode", errorCode);
                value1.put("errorMsg", errorMsg);
                JSONObject arg = new JSONObject();
                arg.put("appkey", getAppKey());
                arg.put("version", getAppVersion());
                arg.put("index", "1");
                value1.put("arg", arg);
                QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "nuke", value1);
            }
        }
    }

    /**
     * The work is posted to the main thread. If the fragment is hidden, detached or finishing by
     * then, nothing is downloaded and the page stays in its failed state. Every callback posts its
     * UI work back through mHandler.
     */
    private void startDownload() {
        QapLogUtils.warn(TAG, "download start...");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mFragment.isDetached() && mFragment.isVisible() && !mFragment.getActivity().isFinishing()) {
                    QapLogUtils.warn(TAG, "download process");
                    mHandler.postDelayed(showLoadingRunnable, 100);

                    QAPPackageDownloader.getInstance().downloadPackage(getUuid(), getQAPPageRecord().getQAPApp(), new UpdateCallback() {
                        @Override
                        public void onDownloadStart() {
                            // Clears any pending start time so the download time is not counted as
                            // page creation time.
                            createTime = 0;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    QapLogUtils.warn("onDownloadStart...");
                                    if (!mFragment.isDetached() && mFragment.isVisible() && !mFragment.getActivity().isFinishing()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.setMessage(mFragment.getResources().getString(AppResources.QAPResource.qap_loading_downloading));
                                        }
                                    }

                                }
                            });
                        }

                        @Override
                        public void onDownloadSuccess(final File file) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    QapLogUtils.warn(getAppId(), "onDownloadSuccess 重新下载离线包成功");
                                    if (!mFragment.isDetached() && mFragment.isVisible() && !mFragment.getActivity().isFinishing()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.setMessage(mFragment.getResources().getString(AppResources.QAPResource.qap_loading_unpack_pkg));
                                        }
                                    }

                                }
                            });

                        }

                        @Override
                        public void onUnzipSuccess(final File file) {
                            // The pending dialog runnable is cancelled right away, so a dialog
                            // that has not appeared yet never appears; one already showing is
                            // dismissed in the posted runnable.
                            mHandler.removeCallbacks(showLoadingRunnable);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    QapLogUtils.warn(getAppId(), "onUnzipSuccess 重新解压离线包成功：" + file.getAbsolutePath());
                                    if (!mFragment.isDetached() && mFragment.isVisible() && mFragment.getActivity() != null && !mFragment.getActivity().isFinishing()) {
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }
                                        // Renders from the freshly unpacked package. renderFailed
                                        // is already true, so another error here downgrades
                                        // instead of downloading again.
                                        pageDelegate.loadPage();
                                    }

                                }
                            });
                        }

                        @Override
                        public void onDownloadFail(final String errorCode, final String errorMsg) {
                            QapLogUtils.warn(getAppId(), "onDownloadFail 重新下离线包失败：" + errorCode);
                            reportDownloadFailure(errorCode, errorMsg);
                        }

                        @Override
                        public void onUnzipFail(final String errorCode, final String errorMsg) {
                            QapLogUtils.warn(getAppId(), "onUnzipFail 重新解压离线包失败：" + errorCode);
                            reportDownloadFailure(errorCode, errorMsg);
                        }

                        // Shared by download and unzip failures. It sends a failure packageHit
                        // alarm when another app opened this one, dismisses the dialog and loads
                        // the page anyway. Any resulting error reaches onError with renderFailed
                        // true.
                        private void reportDownloadFailure(final String errorCode, final String errorMsg) {
                            QapLogUtils.warn(getAppId(), "fail 失败 errorCode = " + errorCode + "， errorMsg = " + errorMsg);
                            mHandler.removeCallbacks(showLoadingRunnable);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Checks isAdded rather than visibility, so the page still
                                    // loads while hidden, as long as the fragment is attached.
                                    if (!mFragment.isAdded()) {
                                        return;
                                    }
                                    if (!TextUtils.equals(getCallerAppKey(), getAppKey())) {
                                        JSONObject arg = new JSONObject();
                                        arg.put("appKey", getAppKey());
                                        arg.put("qapAppVersion", getAppVersion());
                                        arg.put("type", "downloadPackage");
                                        JSONObject value = new JSONObject();
                                        value.put("arg", arg);
                                        value.put("isSuccess", false);
                                        value.put("errorCode", errorCode);
                                        value.put("errorMsg", errorMsg);
                                        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "packageHit", value);
                                    }

                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    pageDelegate.loadPage();

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        if (renderListener != null) {
            renderListener.onProgress(progress);
        }
    }

    /**
     * This and the getters below read from the current delegate, so after a downgrade they return
     * the replacement page's values.
     */
    public final String getNakeValue() {
        return pageDelegate.getNakeValue();
    }

    @Override
    public void onViewRefreshed(String key) {
        if (renderListener != null) {
            renderListener.onViewRefreshed(key);
        }

    }

    public final String getValue() {
        return pageDelegate.getValue();
    }

    public final String getSpaceId() {
        return pageDelegate.getSpaceId();
    }

    public final String getAppId() {
        return pageDelegate.getAppId();
    }

    public final String getAppKey() {
        return pageDelegate.getAppKey();
    }

    /**
     * Returns null when the page record has no app.
     */
    public String getAppName() {
        QAPApp app = pageDelegate.getQAPPageRecord().getQAPApp();
        return app == null ? null : app.getName();
    }

    public final String getAppVersion() {
        return pageDelegate.getAppVersion();
    }

    public final String getCallerAppKey() {
        return pageDelegate.getCallerAppKey();
    }

    /**
     * Forwards the event but always returns false, so the caller's normal dispatch goes on.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        pageDelegate.dispatchTouchEvent(event);
        return false;
    }

    public JSONObject getPageParams() {
        return pageDelegate.getPageParams();
    }

    /**
     * Merges into the delegate's params map in place: keys in extras overwrite existing ones, and
     * null extras are ignored.
     */
    public void mergePageParams(JSONObject extras) {
        if (extras == null) {
            return;
        }
        JSONObject mPageParams = pageDelegate.getPageParams();
        mPageParams.putAll(extras);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pageDelegate.onKeyUp(keyCode, event);
    }

    @Override
    public void executeScript(String script) {
        pageDelegate.executeScript(script);
    }

    /**
     * Stored on the current delegate only; onError copies it onto a downgrade delegate when it
     * swaps pages.
     */
    public void setNavigatorSetter(INavigatorSetter setter) {
        pageDelegate.setNavigatorSetter(setter);
    }

    public INavigatorSetter getNavigatorSetter() {
        return pageDelegate.getNavigatorSetter();
    }

    @Override
    public void renderView(String key, JSONObject config, IQAPRenderListener listener) {
        pageDelegate.renderView(key, config, listener);
    }

    public void setStatusLayout(CoStatusLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    /**
     * Registers the icon and message used for a status code; onError applies only the pair for
     * status 3.
     */
    public void setStatus(int status, int icon, int message) {
        statusMap.put(status, new Pair<>(icon, message));
    }

    /**
     * Hidden together with showing statusLayout on failure; both must be set for status 3 to
     * appear.
     */
    public void setContainerView(View view) {
        this.mContainerView = view;

    }

    @Override
    public void startDebug() {
        pageDelegate.startDebug();
    }

    /**
     * Reads the uuid from the current delegate's page intent; it keys every troubleshooting report
     * and the package download.
     */
    public String getUuid() {
        return pageDelegate.getQAPPageRecord().getQAPAppPageIntent().getUuid();
    }

    public int getType() {
        return pageDelegate.getType();
    }

    public QAPAppPageIntent getQAPAppPageIntent() {
        return pageDelegate.getQAPPageRecord().getQAPAppPageIntent();
    }

    public QAPAppPageRecord getQAPPageRecord() {
        return pageDelegate.getQAPPageRecord();
    }

    /**
     * Returns the delegate's real URL, which can differ from getValue and getNakeValue.
     */
    public String getUrl() {
        return pageDelegate.getRealUrl();
    }

}
