/*
 * Hosts a page rendered by Weex inside a fragment, keeping up to three Weex instances: the main
 * one that renders the page URL, a preload one that runs a lifecycle script for qap pages, and an
 * extra one that renderView builds on request. Fragment lifecycle calls are forwarded to whichever
 * instances exist and to the debug options. loadPage builds the main instance on the calling
 * thread, then posts the actual render to the Weex bridge thread. The render callbacks attach the
 * Weex view into containerView and mark content ready. A layout listener, driven by the fields
 * canReload, viewCreateTime and errorResult, decides whether the render really produced content
 * and reports the outcome once through the user-track adapter.
 */
package com.taobao.qianniu.qap.container.we;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPResource;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.AbsContainer;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackManager;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.IWXStatisticsListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.analyzer.WeexDevOptions;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.lang.reflect.Method;

public class WeexContainerInstance extends AbsContainer implements IWXRenderListener, IWXStatisticsListener {
    /**
     * Created only when the APK is debuggable and null otherwise, so every call that forwards to
     * it is guarded by a null check.
     */
    private WeexDevOptions options;
    /**
     * A new receiver is created on each resume and unregistered on pause, so it only listens while
     * the fragment is resumed.
     */
    private BroadcastReceiver mReceiver;
    /**
     * The main page instance; each loadPage destroys the previous one before replacing it.
     */
    private QAPWXSDKInstance mWxsdkInstance;
    /**
     * Destroyed and nulled on every loadPage, and recreated only the first time a top qap-scheme
     * page loads.
     */
    private QAPWXSDKInstance mPreWxSDKIntance; // 预加载的 Weex 实例
    /**
     * Set once the preload instance has been created, so later loads never create it again.
     */
    private boolean hasOnCreate;

    /**
     * Instance owned by renderView; only the most recent one is kept.
     */
    private QAPWXSDKInstance mExtraSDKInstance;
    /**
     * Set on the bridge thread immediately before the main render starts.
     */
    private long startTime;
    /**
     * Reset to 0 per render; onFirstScreen fills it, and onRenderSuccess computes it from
     * startTime if it is still 0.
     */
    private long renderTime;
    /**
     * null means no render measurement has started, a positive value is the time the measurement
     * began, and 0 means the result was already reported; the layout listener ignores both null
     * and 0.
     */
    private Long viewCreateTime;   //保证不被初始化多次
    /**
     * Volatile because loadPage clears it on the calling thread, while the bridge-thread runnable
     * or onException sets it back.
     */
    private volatile boolean canReload = true;
    //是否结束
    private boolean destroy;
    /**
     * Holds the first render-failure error of the current load; loadPage clears it.
     */
    private BridgeResult errorResult;

    public WeexContainerInstance(Fragment fragment, IQAPRenderListener loadQAPWeexPageListener) {
        super(fragment, loadQAPWeexPageListener);
    }

    public WeexContainerInstance(Fragment fragment, QAPAppPageRecord record, IQAPRenderListener loadQAPWeexPageListener) {
        super(fragment, record, loadQAPWeexPageListener);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        super.onFragmentCreate(savedInstanceState);

        // Debug options exist only in debuggable builds; all later forwarding depends on this.
        if(WXEnvironment.isApkDebugable()){
            options = new WeexDevOptions(getContext());
            options.onCreate();
        }
    }

    @Override
    public void onFragmentCreateView(ViewGroup parent, Bundle savedInstanceState) {
        super.onFragmentCreateView(parent, savedInstanceState);
    }

    @Override
    public void onSetNavBar(INavigatorSetter navigatorSetter) {
        super.onSetNavBar(navigatorSetter);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Each of the three instances receives the event only if it currently exists.
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityResume();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityResume();
        }
        if(null != mExtraSDKInstance){
            mExtraSDKInstance.onActivityResume();
        }

        // Paired with the unregister in onFragmentPause, so the refresh broadcast reloads the page
        // only while it is visible.
        registerBroadcastReceiver();

        if(options != null){
            options.onResume();
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStart();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityStart();
        }
        if(null != mExtraSDKInstance){
            mExtraSDKInstance.onActivityStart();
        }
        if(options != null){
            options.onStart();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();

        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityPause();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityPause();
        }
        if(null != mExtraSDKInstance){
            mExtraSDKInstance.onActivityPause();
        }

        unregisterBroadcastReceiver();

        if(options != null){
            options.onPause();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityStop();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityStop();
        }
        if(null != mExtraSDKInstance){
            mExtraSDKInstance.onActivityStop();
        }

        if(options != null){
            options.onStop();
        }
    }


    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // The flag must be set before the listener call below so that it takes the destroy branch
        // and reports any pending measurement before the instances are destroyed.
        destroy = true;
        if(containerView != null && containerView.getChildCount() > 0) {
            onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);
        }
        if (mWxsdkInstance != null) {
            mWxsdkInstance.onActivityDestroy();
        }
        if (mPreWxSDKIntance != null) {
            mPreWxSDKIntance.onActivityDestroy();
        }
        if(null != mExtraSDKInstance){
            mExtraSDKInstance.onActivityDestroy();
        }

        if(options != null){
            options.onDestroy();
        }
    }

    @Override
    public void refreshSize() {
        // mContentReady is set through onContentReady in onViewCreated, so the size is pushed only
        // after the main Weex view is attached.
        if (containerView != null && mContentReady) {
            mWxsdkInstance.setSize(containerView.getWidth(), containerView.getHeight());
        }
    }

    @Override
    public void reload() {
        super.reload();
        // loadPage returns early while a previous load is still in flight, so a reload during
        // loading has no effect.
        loadPage();
    }

    @Override
    protected final void init(QAPAppPageRecord qapAppPageRecord, ViewGroup containerView, Bundle args) {
        super.init(qapAppPageRecord, containerView, args);
        // The WXWebView wraps this container and becomes the container's bridge target for events
        // and activity results.
        container.attachWebView(new WXWebView(qapAppPageRecord,this));
    }

    @Override
    public void loadPage() {
        // Guards against overlapping loads; the flag is cleared below and restored only after the
        // posted render runs or an exception arrives.
        if (!canReload) {
            return;
        }

        QapLogUtils.debug(getQAPPageRecord(), "load weex instance start params:" + pageParams.toJSONString());

        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            QapLogUtils.debug(getQAPPageRecord(), "weex页面加载失败， but page is finished");
            return;
        }
        super.loadPage();

        canReload = false;   //正在加载中不能重新加
        errorResult = null;

        int startType = qapAppPageRecord.getQAPAppPageIntent().getStartType() & 0x10;

        // In debug mode with no debug host configured, remote debugging is switched off and the
        // engine is reloaded so the page renders locally.
        if (isDebuggable()) {
            String debugHost = DebugManager.getInstance().getHost();
            if (TextUtils.isEmpty(debugHost)) {
                Toast.makeText(getContext(), "You must set debug server host and port,if you want debug!", Toast.LENGTH_SHORT).show();
                WXEnvironment.sRemoteDebugMode = false;
                WXSDKEngine.reload();
            } else {
                QapLogUtils.debug(getQAPPageRecord(), "Connect to debug server :" + WXEnvironment.sRemoteDebugProxyUrl);
            }
        }

        String renderUrl = qapAppPageRecord.getQAPAppPage().getValue();
        Uri uri = Uri.parse(renderUrl);
        // For http or https pages, a non-empty _wx_tpl query parameter replaces the render URL, so
        // a page whose _wx_tpl is x.js renders x.js instead of the page itself.
        if (TextUtils.equals("http", uri.getScheme()) || TextUtils.equals("https", uri.getScheme())) {
            String wxTplUrl = uri.getQueryParameter("_wx_tpl");
            if (!TextUtils.isEmpty(wxTplUrl)) {
                renderUrl = wxTplUrl;
            }
        }

        // The qap check uses the scheme of the page value, not the substituted template URL.
        boolean isQap = TextUtils.equals("qap", uri.getScheme());

        if(mWxsdkInstance != null) {
            mWxsdkInstance.destroy();
        }

        mWxsdkInstance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
        mWxsdkInstance.onActivityCreate();
        mWxsdkInstance.registerRenderListener(this);
        mWxsdkInstance.registerStatisticsListener(this);

        //preload
        if (mPreWxSDKIntance != null) {
            QapLogUtils.debug(qapAppPageRecord, "mPreWxSDKIntance.destroy");
            mPreWxSDKIntance.destroy();
            mPreWxSDKIntance = null;
        }

        QapLogUtils.debug(qapAppPageRecord, "currentPageTop:" + pageTop + ", isQAP = " + isQap + ", hasOnCreate = " + hasOnCreate);
        // The preload instance is created at most once per container and only for a qap page on
        // top of the stack.
        if(isQap && !hasOnCreate && pageTop){
            //生命周期预加载的
            mPreWxSDKIntance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
            mPreWxSDKIntance.onActivityCreate();
            // Mapping the instance id to the page record lets code that only has a Weex instance
            // id find its page.
            QAPContext.getInstance().putPageRecord(mPreWxSDKIntance.getInstanceId(),  qapAppPageRecord);
            hasOnCreate = true;
        }

        QAPContext.getInstance().putPageRecord(mWxsdkInstance.getInstanceId(), qapAppPageRecord);

        final String finalRenderUrl = renderUrl;
        Log.d("qap-app", "提交render task");
        // Restarts the render measurement, so the next onRenderSuccess or render-fail exception
        // begins a new one.
        viewCreateTime = null;
        // The render runs on the Weex bridge thread, so the activity is checked again because it
        // may have finished in the meantime.
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                QapLogUtils.warn("qap-app", "开始执行render task");
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                try {
                    QapLogUtils.debug(getQAPPageRecord(), "preload mPreWxSDKIntance = " + String.valueOf(mPreWxSDKIntance) + ", isQAP = " + isQap);
                    // The preload instance runs the lifecycle onCreate script with the same page
                    // params before the main page is rendered.
                    if (mPreWxSDKIntance != null && !mPreWxSDKIntance.isDestroy() && isQap) {
                        mPreWxSDKIntance.renderByUrl("default", "qap:///lifecycle/onCreate.js", null,
                                pageParams == null ? "" : pageParams.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
                        QapLogUtils.debug(getQAPPageRecord(), "preload qap instance");
                    } else {
                        QapLogUtils.debug(getQAPPageRecord(), "not preload qap instance");
                    }

                    startTime = SystemClock.elapsedRealtime();
                    renderTime = 0;

                    // The main instance may already have been destroyed, for example by a fragment
                    // destroy, before this task runs.
                    if (!mWxsdkInstance.isDestroy()) {
                        mWxsdkInstance.renderByUrl("default", finalRenderUrl, null,
                                pageParams == null ? "" : pageParams.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
                        QapLogUtils.debug(getQAPPageRecord(), "load weex instance in weex");
                    } else {
                        QapLogUtils.debug(getQAPPageRecord(), "load weex instance is destroyed");

                    }
                } catch (Exception e) {
                    String errMsg = "weex页面加载失败，Render by url failed:" + finalRenderUrl;
                    QapLogUtils.error(getQAPPageRecord(), errMsg);
                }
                // Reset in every case, including a caught exception, so a failed load never blocks
                // later reloads.
                canReload = true;
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(options != null) {
            options.onReceiveTouchEvent(event);
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues after
        // the debug options see it.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(options != null) {
            return options.onKeyUp(keyCode,event);
        }
        return false;
    }

    @Override
    protected void notifyLifecycleCallback(final String eventName, Bundle args) {
        super.notifyLifecycleCallback(eventName, args);

        Runnable curRunnable = new Runnable() {
            @Override
            public void run() {
                sendWeexEvent(eventName, null);
            }
        };
        // Before content is ready the event is queued in runnables instead of being fired at a
        // view that does not exist yet.
        if (mContentReady) {
            curRunnable.run();
        } else {
            runnables.add(curRunnable);
        }
    }

    @Override
    public boolean goBack() {
        return finishPage();
    }


    @Override
    public void renderView(String url, JSONObject params, final IQAPRenderListener callback) {
        // Without a callback the view could not be delivered, so nothing is created.
        if (callback == null) {
            return;
        }
        // Only one extra instance lives at a time; a new renderView call destroys the previous
        // one.
        if (mExtraSDKInstance != null) {
            mExtraSDKInstance.destroy();
        }
        mExtraSDKInstance = new QAPWXSDKInstance(getContext(), container, qapAppPageRecord);
        mExtraSDKInstance.onActivityCreate();
        QAPContext.getInstance().putPageRecord(mExtraSDKInstance.getInstanceId(), qapAppPageRecord);
        mExtraSDKInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                QapLogUtils.debug(getQAPPageRecord(), "render weex view onViewCreated:" + instance.getInstanceId());
                if (callback != null) {
                    callback.onViewCreated(view, instance.getBundleUrl());
                }
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                QapLogUtils.debug(getQAPPageRecord(), "render weex view onRenderSuccess:" + instance.getInstanceId());
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                QapLogUtils.debug(getQAPPageRecord(), "render weex view onRefreshSuccess:" + instance.getInstanceId());
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                QapLogUtils.debug(getQAPPageRecord(), "load weex instance failed ! id:" + instance.getInstanceId() + " errCode:" + errCode + ",msg:" + msg);
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
        // A URL with no "://" after its first character is treated as relative and resolved
        // against the current page value; a URL that starts with "://" is treated the same way.
        boolean schemeEnd = url.indexOf("://") > 0;
        if (!schemeEnd) {
            url = QAPStackManager.getInstance().resolveUrl(qapAppPageRecord.getQAPAppPage().getValue(), url);
        }
        mExtraSDKInstance.renderByUrl("default", url, null, params == null ? "" : params.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
        QapLogUtils.debug(getQAPPageRecord(), "render weex view id:" + mExtraSDKInstance.getInstanceId() +
                " url:" + url + " params:" + (params == null ? "" : params.toJSONString()));
    }

    @Override
    public void startDebug() {
        if(options != null){
            try {
                // showDevOptions is looked up as a declared method and made accessible, so it is
                // reached by reflection; any failure is only printed.
                Method method = WeexDevOptions.class.getDeclaredMethod("showDevOptions");
                method.setAccessible(true);
                method.invoke(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a failed render with render=false and the stored error, tells the page listener
     * ERR_RENDER_FAIL, and sets viewCreateTime to 0 so no further report is made for this load.
     */
    private void onErrorOccurred(BridgeResult errorResult){
        JSONObject trackArg = new JSONObject();
        JSONObject argJSON = new JSONObject();
        argJSON.put("appKey", getAppKey());
        argJSON.put("url", getNakeValue());
        argJSON.put("qapAppVersion", getAppVersion());
        argJSON.put("render", false);
        trackArg.put("arg", argJSON);
        trackArg.put("isSuccess", false);
        trackArg.put("errorCode", this.errorResult.getErrorCode());
        trackArg.put("errorMsg", this.errorResult.getErrorMsg());
        QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "renderJS", trackArg);
        if(loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onError("ERR_RENDER_FAIL",errorResult.getErrorMsg());
        }

        if(errorResult != null) {
            QapLogUtils.error("onErrorOccurred.. result = " + errorResult.toString());
        } else {
            QapLogUtils.error("onErrorOccurred.. result = null");
        }
        viewCreateTime = 0L;
    }

    /**
     * Decides the render outcome from whether the Weex view has content, and is called both by
     * real layout changes and manually from onRenderSuccess, onException's delayed task and
     * onFragmentDestroy.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Runs only while a measurement is in progress; null or 0 mean nothing to report.
            if(viewCreateTime == null || viewCreateTime <= 0){
                return;
            }

            if(v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                // On destroy the outcome is reported unconditionally, and a time is included only
                // when content was rendered.
                if (destroy) {
                    boolean error = isRenderError(viewGroup);

                    JSONObject trackArg = new JSONObject();
                    JSONObject argJSON = new JSONObject();
                    argJSON.put("appKey", getAppKey());
                    argJSON.put("url", getNakeValue());
                    argJSON.put("qapAppVersion", getAppVersion());
                    argJSON.put("render", !error);
                    if(!error) {
                        argJSON.put("time", SystemClock.elapsedRealtime() - viewCreateTime);
                    }
                    trackArg.put("arg", argJSON);
                    if (errorResult != null) {
                        trackArg.put("isSuccess", false);
                        trackArg.put("errorCode", errorResult.getErrorCode());
                        trackArg.put("errorMsg", errorResult.getErrorMsg());
                    } else {
                        trackArg.put("isSuccess", true);
                    }
                    viewCreateTime = 0L;
                    QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "renderJS", trackArg);
                }else {
                    // Example: rendering succeeds at t0; a layout at t0+300 ms with an empty view
                    // and no error returns and waits, while a layout at t0+1200 ms that is still
                    // empty is tracked as isSuccess true with render false.
                    long renderTime = (SystemClock.elapsedRealtime() - viewCreateTime);
                    boolean error = isRenderError(viewGroup);
                    // An empty view after at least one second with a pending error is reported as
                    // a render failure instead.
                    if(renderTime >= 1000 && errorResult != null && error){
                        onErrorOccurred(errorResult);
                        return;
                    }

                    JSONObject trackArg = new JSONObject();
                    JSONObject argJSON = new JSONObject();
                    argJSON.put("appKey", getAppKey());
                    argJSON.put("url", getNakeValue());
                    argJSON.put("qapAppVersion", getAppVersion());
                    argJSON.put("render", true);
                    argJSON.put("time", renderTime);
                    trackArg.put("arg", argJSON);
                    // An error arrived but content still rendered, so the track is marked failed
                    // and the listener gets the original error code.
                    if(errorResult != null && !error) {
                        trackArg.put("isSuccess", false);
                        trackArg.put("errorCode", errorResult.getErrorCode());
                        trackArg.put("errorMsg", errorResult.getErrorMsg());
                        if(loadQAPWeexPageListener != null) {
                            loadQAPWeexPageListener.onError(errorResult.getErrorCode(),errorResult.getErrorMsg());
                        }
                    } else if(!error){
                        trackArg.put("isSuccess", true);
                    } else if(renderTime < 1000){
                        return;
                    } else {
                        trackArg.put("isSuccess", true);
                        trackArg.getJSONObject("arg").put("render", false);
                    }
                    // Marks the result as reported so later layout changes are ignored.
                    viewCreateTime = 0L;
                    QAPContext.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "renderJS", trackArg);
                }
            } else {
                if(errorResult != null) {
                    onErrorOccurred(errorResult);
                }
            }
        }
    };

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        QapLogUtils.warn("getQAPPageRecord()", "onViewCreated, destroy = " + destroy);
        if (view != null) {
            QapLogUtils.debug(getQAPPageRecord(), "load weex instance -->onViewCreated() width" + view.getWidth() + " height:" + view.getHeight());
        }
        // Views that arrive after the fragment is destroyed are not attached.
        if(destroy) {
            return;
        }

        QapLogUtils.debug(getQAPPageRecord(), "load weex instance -->weex width" + instance.getWeexWidth() + " height:" + instance.getWeexHeight());
        BridgeResult result = new BridgeResult();
        result.setErrorMsg(QAPSdk.getApplication().getString(QAPResource.string.qapcontainer_page_rendered_with_weex_container_));
        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAPSdk.getApplication().getString(QAPResource.string.qapcontainer_page_page_rendering), true, result.getResult());

        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onViewCreated(view, instance.getBundleUrl());
        }
        // containerView is required here because the Weex view is attached into it below.
        if (containerView == null) {
            throw new IllegalStateException("must call setContainerView() first");
        }
        // If Weex has no size yet, it is sized from the container, with the height reduced by 90.
        if (mWxsdkInstance != null && mWxsdkInstance.getWeexHeight() <= 0 && mWxsdkInstance.getWeexWidth() <= 0) {
            QapLogUtils.debug(getQAPPageRecord(),"onLayoutChange width" + containerView.getWidth() + " height:" + containerView.getHeight());
            mWxsdkInstance.setSize(containerView.getWidth(), containerView.getHeight() - 90);
        }
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the container holds only non-ViewGroup children, the new view goes to index 0 and
        // the other children are removed 50 ms later; otherwise the container is cleared at once.
        if(hasContainer(containerView)) {
            containerView.addView(view, 0, param);   //保留loading布局
            containerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    containerView.removeViews(1, containerView.getChildCount() - 1);
                }
            },50);
        } else {
            containerView.removeAllViews();
            containerView.addView(view, param);
        }

        // The listener watches the Weex view, which becomes child 0 of the container used by the
        // manual listener calls.
        view.addOnLayoutChangeListener(onLayoutChangeListener);
        // Marks content ready, which lets refreshSize, lifecycle events and activity results act
        // directly rather than queueing.
        onContentReady();
        if(options != null){
            options.onWeexViewCreated(instance, view);
        }
    }

    /**
     * Returns true only when the group has at least one child and none of its children is a
     * ViewGroup; an empty group returns false.
     */
    private boolean hasContainer(ViewGroup group){
        if(group.getChildCount() > 0) {
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                if (group.getChildAt(i) instanceof ViewGroup) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Log.d("qap-app", "渲染完成！com.taobao.qianniu.qap.container.QAPRenderContainer.onViewCreated");
        QapLogUtils.debug(getQAPPageRecord(), "weex页面渲染成功");

        // Starts the measurement on the first success only, unless onException already started it
        // for a render failure.
        if (viewCreateTime == null) {   //最多调用一次
            viewCreateTime = SystemClock.elapsedRealtime();
            if (containerView.getChildCount() > 0) {
                onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);  //首次加载不会回调 onLayoutChange，只能主动调用
            }
        }

        notifyLifecycleCallback("WillAppear", null);
        notifyLifecycleCallback("DidAppear", null);

        if(options != null) {
            options.onWeexRenderSuccess(instance);
        }

        // Prefers the first-screen time from onFirstScreen and falls back to the time since
        // startTime.
        if (renderTime <= 0) {
            renderTime = SystemClock.elapsedRealtime() - startTime;
        }

        // Only times between zero and one hour are sent to the performance stat.
        if(renderTime > 0 && renderTime < 60 * 60 * 1000) {
            JSONObject trackArg = new JSONObject();
            JSONObject dimension = new JSONObject();
            dimension.put("appKey",getAppKey());
            dimension.put("url",getNakeValue());
            dimension.put("qapAppVersion",getAppVersion());

            JSONObject metric = new JSONObject();
            metric.put("time",renderTime);

            trackArg.put("dimensionValues",dimension);
            trackArg.put("measureValues",metric);
            QAPContext.getInstance().getUserTrackAdapter().trackStat("qn-qap", "renderJSPerf",trackArg);
        }
    }

    /**
     * Treats the render as successful only when the group's first child is a ViewGroup that has
     * children; a first child that is not a ViewGroup throws inside the try and is counted as an
     * error.
     */
    private boolean isRenderError(ViewGroup viewGroup){
        try {
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                if (((ViewGroup) viewGroup.getChildAt(0)).getChildCount() > 0) {
                    QapLogUtils.debug(qapAppPageRecord, "render success");
                    return false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        QapLogUtils.debug(qapAppPageRecord, "render fail");
        return true;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        QapLogUtils.debug(getQAPPageRecord(), "weex页面刷新成功");
        if (loadQAPWeexPageListener != null) {
            loadQAPWeexPageListener.onViewRefreshed(instance.getBundleUrl());
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any exception ends the current load, so a reload is allowed again.
        canReload = true;

        // Errors for a page that is being removed or has no context are logged and dropped.
        if (fragment.isRemoving() || getContext() == null) {
            QapLogUtils.debug(getQAPPageRecord(), "weex页面加载失败，QAPAppPage was closed,return !");
            return;
        }

        String errorMsg = "weex页面加载失败 ! errCode:" + errCode + ",msg:" + msg;
        QapLogUtils.error(getQAPPageRecord(), errorMsg, new Exception());
        // These codes count as render failures whose effect is checked on the view after a delay;
        // every other code goes straight to the page listener.
        boolean isRenderFailError = TextUtils.equals(errCode, WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_ERR_INVOKE_NATIVE.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR.getErrorCode())
                || TextUtils.equals(errCode, WXErrorCode.WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5.getErrorCode());

        if (!isRenderFailError) {
            if (loadQAPWeexPageListener != null) {
                loadQAPWeexPageListener.onError(errCode, msg);
            }
        }else {
            // The first render failure of a load starts the measurement and schedules a content
            // check one second later; failures after that, or after a render success has started
            // the measurement, go directly to the listener.
            if(viewCreateTime == null) {
                viewCreateTime = SystemClock.elapsedRealtime();
                errorResult = new BridgeResult();
                errorResult.setErrorCode(errCode);
                errorResult.setErrorMsg(msg);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have no children, in which case null is passed so the
                        // listener takes its non-ViewGroup branch.
                        if (containerView.getChildCount() > 0) {
                            onLayoutChangeListener.onLayoutChange(containerView.getChildAt(0), 0, 0, 0, 0, 0, 0, 0, 0);  //有些时候内容为null， onLayoutChange 不会回调，只能主动调用
                        } else {
                            onLayoutChangeListener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 0, 0);  //有些时候内容为null， onLayoutChange 不会回调，只能主动调用
                        }
                    }
                }, 1000);   //一秒后进行渲染判断
            } else {
                if (loadQAPWeexPageListener != null) {
                    loadQAPWeexPageListener.onError(errCode, msg);
                }
            }

            if (options != null) {
                options.onException(instance, errCode, msg);
            }
        }
    }

    protected void sendWeexEvent(final String name, Object object) {
        container.fireEvent(name, object);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Runnable curRunnable = new Runnable() {
            @Override
            public void run() {
                // recoverMode is passed once and then cleared, so only the first result after
                // recovery is flagged.
                container.onActivityResult(recoverMode, requestCode, resultCode, data);
                recoverMode = false;
                if(mWxsdkInstance != null ) {
                    mWxsdkInstance.onActivityResult(requestCode, resultCode, data);
                }
            }
        };
        // The result is delivered immediately if content is ready, or queued until it is.
        if (mContentReady) {
            curRunnable.run();
        } else {
            runnables.add(curRunnable);
        }
    }

    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the debug refresh action is registered here.
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        getContext().registerReceiver(mReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void onSDKEngineInitialize() {
    }

    @Override
    public void onFirstView() {

    }

    @Override
    public void onFirstScreen() {
        // Recorded here so that onRenderSuccess uses the first-screen time instead of the full
        // render time.
        renderTime = SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onHttpStart() {

    }

    @Override
    public void onHeadersReceived() {

    }

    @Override
    public void onHttpFinish() {
        // Marks in troubleshooting that the page was opened in the Weex container, with the page
        // value as data.
        BridgeResult result = new BridgeResult();
        JSONObject successJSON = new JSONObject();
        successJSON.put("url", getValue());
        result.setData(successJSON);
        result.setErrorCode("QAP_SUCCESS");
        result.setErrorMsg(QAPSdk.getApplication().getString(QAPResource.string.qapcontainer_page_open_with_weex_container));
        QAPContext.getInstance().getUserTrackAdapter().onTroubleShooting(qapAppPageRecord.getQAPAppPageIntent().getUuid(), QAPSdk.getApplication().getString(QAPResource.string.home_controller_page_open), true, result.getResult());
    }

    @Override
    public void onJsFrameworkStart() {

    }

    @Override
    public void onJsFrameworkReady() {

    }

    @Override
    public void onException(String key, String errCode, String msg) {

    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Either the reload or the debug refresh action triggers a reload.
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                if (navigatorSetter != null) {
                    // The navigation bar is reset before the page loads again, and neither happens
                    // when no navigator setter is set.
                    navigatorSetter.reload("");
                    loadPage();
                }
            }
        }
    }

    /**
     * Exposes the current main instance within the package; it can be null before the first
     * loadPage.
     */
    QAPWXSDKInstance getWXSDKInstance() {
        return mWxsdkInstance;
    }
}
