/*
 * Hosts one mini-app page inside a fragment and drives it from page code to a rendered view.
 * onCreateView builds the view tree: a content FrameLayout (mRootView), wrapped in a
 * pull-to-refresh layout with a page background image behind it, except for WEEX pages, which get
 * the bare frame. onActivityCreated then calls load(), which either draws at once when the first
 * page's code and runtime are already prepared, or runs PageLoadTask to read or fetch the code off
 * the main thread and then calls drawView on the main thread. drawView has the runtime AppInstance
 * create the page with a renderer, reusing one from RenderPool for web pages when one is held for
 * the URL. Renderer callbacks feed the dispatch methods, which report to the lifecycle proxy,
 * timing logger and Analyzer and show an error view or downgrade. The fragment lifecycle runs
 * onCreateView before onActivityCreated, so mRootView already exists when rendering adds views to
 * it.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.AppManifest.PageType;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.LaunchOptions;
import com.taobao.windmill.bundle.container.launcher.RenderPool;
import com.taobao.windmill.bundle.container.launcher.RenderUrlPredictor;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.service.IWMLPullRefreshService;
import com.taobao.windmill.bundle.container.utils.AnalyzerDelegate;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FileUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.RefreshHeader.RefreshStyle;
import com.taobao.windmill.bundle.container.widget.WMLSwipeRefreshLayout;
import com.taobao.windmill.bundle.container.widget.WMLSwipeRefreshLayout.OnWmlPullRefreshListener;
import com.taobao.windmill.bundle.http.UrlFetcher;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.runtime.PageParams.LoadMode;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.timing.TimingLogger;

import java.util.Map;
import java.util.Set;

/**
 * Fragment for a single page; mPageModel, mPageId, mContext and getWMContainerContext come from
 * WMLBaseFragment, and most methods read mPageModel after onCreate without checking it again.
 */
public class WMLFragment extends WMLBaseFragment {

    private static final String TAG = "WMLFragment";
    /**
     * Runtime that owns this page. It is set only by the fast path in load() or by
     * applyLoadResult, so it stays null until loading reaches that point, and the lifecycle
     * methods test it before use.
     */
    private AppInstance mAppInstance;

    /**
     * Forwards lifecycle, touch, view-creation and performance data to the analyzer tooling; it
     * may also wrap the rendered view (see onAddView).
     */
    private AnalyzerDelegate mAnalyzerDelegate;

    /**
     * Inner frame that receives the rendered content. setContentViewTop moves it by pixel offsets,
     * and error views are shown in it.
     */
    private FrameLayout mRootView;
    /**
     * View actually placed in mRootView, which may be the analyzer's wrapper rather than the
     * renderer's own view.
     */
    private View mContentView;
    /**
     * Renderer's own root view before any analyzer wrapping; background clearing, the
     * scroll-blocking touch listener and activity results all target this view.
     */
    private View originContentView;
    private String url;

    private boolean isHomePage;
    private float mDensity;

    /**
     * Name of the global event sent to the runtime when back is pressed; when it is empty, onBack
     * does not consume the press.
     */
    protected String mBackEvent;

    /**
     * Pull distance from the window config. A value above zero switches the swipe layout to
     * intercept mode (hidden header, one pullIntercept event per gesture) instead of a normal
     * refresh.
     */
    private int wmlPullRefreshDistance = 0;
    /**
     * Makes sure only one pullIntercept event goes out per drag; onMotionEventUp clears it.
     */
    private boolean isEventSentOncePull;
    /**
     * Performance reporting is triggered both when the page is hidden and when it is destroyed;
     * this flag makes the report go out only once.
     */
    private boolean monitorCommitted = false;
    private boolean enablePullRefresh = false;
    private WMLSwipeRefreshLayout wmlSwipeRefreshLayout;
    private String backgroundTextStyle = "";
    private ImageView pageBgImageView;
    private ImageView contentImageBackground;
    private IWMLAppLoadService mErrorService;

    // 统计页面渲染总时间
    protected TimingLogger mTimingLogger;

    // 页面性能日志
    private PerfLog mPerfLog;
    /**
     * App id copied from the container context on each load() and written into the new PerfLog.
     */
    private String mAppId;

    /**
     * Renderer for this page, taken from RenderPool or created new in drawView; getRender exposes
     * it.
     */
    protected AppRenderer renderer;
    /**
     * Prefetch URL of the first page, filled in only when that page is rendered hidden; the
     * prefetch hook registered in onStart returns it.
     */
    private String dataPrefetchKey;

    @Override
    public void onAttach(Context context) {
        LogUtil2.trace("WMLFragment onAttach ");
        super.onAttach(context);
    }

    /**
     * Reads the page flags and picks the timing logger. The first page shares the activity's
     * logger so that its splits continue the launch timeline; any other page gets a fresh logger
     * seeded with the activity's properties. If the activity is not an IWMLContext, mTimingLogger
     * stays null, and every later use checks for that.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyzerDelegate = new AnalyzerDelegate(getContext());
        mAnalyzerDelegate.onCreate();
        if (mPageModel != null) {
            isHomePage = mPageModel.isHomePage;
            url = mPageModel.getPageUrl();
        }

        mDensity = getResources().getDisplayMetrics().density;
        mErrorService = WMLServiceManager.getService(IWMLAppLoadService.class);

        if (getActivity() instanceof IWMLContext) {
            TimingLogger tabTimingLogger = ((IWMLContext) getActivity()).getTimingLogger();
            if (mPageModel != null && mPageModel.isFirstPage) {
                mTimingLogger = tabTimingLogger;
            } else {
                mTimingLogger = new TimingLogger(6, "pagePerformance-AppPage");
                mTimingLogger.addProperties(tabTimingLogger.getProperties());
            }
        }
    }

    public boolean isOnLineUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Without a page model there is nothing to render, so the view stays empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPageModel == null) {
            return;
        }

        load();
    }

    /**
     * removeAllViews also takes away the hidden content background, so it is put back before
     * load() runs again. pageBgImageView lives in the outer layout and is kept. For WEEX pages
     * contentImageBackground was never created and stays null.
     */
    @Override
    public void reload() {
        super.reload();
        mRootView.removeAllViews();
        if (contentImageBackground != null) {
            mRootView.addView(contentImageBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        load();
    }

    /**
     * Starts a fresh PerfLog tagged with app id, template, version and code status, then picks the
     * fast or the async path. Nothing before this call sets mAppInstance; the chosen path does.
     */
    private void load() {
        mPerfLog = new PerfLog();
        if (getWMContainerContext() != null) {
            mAppId = getWMContainerContext().getAppId();
            mPerfLog.setAppId(mAppId);
            if (getWMContainerContext().getAppInfo() != null && null != getWMContainerContext().getAppInfo().appInfo) {
                mPerfLog.setTemplateAppId(getWMContainerContext().getAppInfo().appInfo.templateAppId);
                mPerfLog.setAppVersion(getWMContainerContext().getAppInfo().appInfo.version);
            }
            if (getWMContainerContext().getAppCode() != null) {
                mPerfLog.setCodeStatus(getWMContainerContext().getAppCode().getStatus().toString());
                mPerfLog.setOrgUrl(getWMContainerContext().getAppCode().orgUrl);
            }
        }

        LogUtil2.trace("WMLFragment load ");
        // Fast path: a local first page whose code is already cached, whose runtime exists and
        // whose app JS has finished can be drawn at once on the main thread without PageLoadTask.
        boolean isHelloNative = false;
        if (!isOnLineUrl(mPageModel.getPageUrl())
            && mPageModel.isFirstPage
            && !TextUtils.isEmpty(getWMContainerContext().getFirstPageCode())
            && getWMContainerContext().getRuntimeInstance() != null
            && getWMContainerContext().isAppJsJobFinish()) {
            // 首页代码已就绪，直接绘制
            mAppInstance = getWMContainerContext().getRuntimeInstance();
            isHelloNative = true;
            drawView(LoadMode.LOAD_FROM_FILE, getWMContainerContext().getFirstPageCode());
        }

        // Every other case loads the code on the shared thread pool; the task's post-execute step
        // then calls drawView on the main thread.
        if (!isHelloNative) {
            new PageLoadTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void setBackEvent(String backEvent) {
        this.mBackEvent = backEvent;
    }

    /**
     * Returns true to consume the back press only when a back event name is set and the runtime
     * exists to receive it; otherwise the caller handles back itself.
     */
    @Override
    public boolean onBack() {
        if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(MessageBuilder.create().setType(mBackEvent));
            return true;
        }
        return false;
    }

    /**
     * Turns loaded page code into a page. It builds PageParams, has mAppInstance create the page
     * with either a pooled renderer (web pages only) or a new one, and records perf stages and
     * Analyzer steps along the way. It relies on mAppInstance being set by the caller and on
     * mRootView already existing.
     */
    private void drawView(LoadMode type, String pageCode) {
        LogUtil2.trace("WMLFragment drawView ");
        // Non-web pages need code. With none, the app is marked damaged in the app service, an
        // error view is shown, progress is hidden, the app is flagged invalid and drawing stops.
        // Web pages may pass null code because online pages load from their URL.
        if (mPageModel.getPageType() != PageType.WEB) {
            if (TextUtils.isEmpty(pageCode)) {
                showErrorView(ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode, ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorMsg + mPageModel.getPageName());
                IWMLAppService service = WMLEnvironment.getInstance().getService(IWMLAppService.class);
                if (service != null) {
                    IWMLContext context = getWMContainerContext();
                    service.setDamage(context.getAppId(), context.getAppInfo().appInfo.zCacheKey, ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode);
                }

                JSONObject extra = new JSONObject();
                extra.put("pageName", mPageModel.getPageName());
                extra.put("firstPage", mPageModel.isFirstPage);
                Analyzer.log(getContextId(), "render", "CREATE_RENDER", LogLevel2.ERROR, ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode, ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorMsg, extra);
                getWMContainerContext().hideProgress();
                getWMContainerContext().setAppValid(false);
                return;
            }
        }
        mPerfLog.markStage("pageFileLoaded");


        // The template comes from the pageCode captured from the parameter; for online web loads
        // this is null.
        PageParams params = new PageParams() {
            @Override
            public String getTemplate() {
                return pageCode;
            }
        };
        // Online loads use the enter page URL as the bundle URL; file loads let the container
        // build it from the enter URL, and the first page may be treated differently there.
        String url = mPageModel.getEnterUrl();
        if (type == LoadMode.LOAD_ONLINE) {
            url = mPageModel.getEnterPageUrl();
        } else {
            url = getWMContainerContext().buildBundleUrl(url, mPageModel.isFirstPage);
        }
        params.bundleUrl = url;
        params.pageName = mPageModel.getPageName();
        params.loadMode = type;
        params.pageUrl = mPageModel.getEnterUrl();
        params.mPerfLog = mPerfLog;

        // A first page with a prefetch URL is created hidden, and the URL is kept so the prefetch
        // hook in onStart can map requests to it.
        if(getWMContainerContext() != null && mPageModel.isFirstPage){
            params.isHidden = !TextUtils.isEmpty(getWMContainerContext().getDataPrefetchUrl());
            if(params.isHidden){
                dataPrefetchKey = getWMContainerContext().getDataPrefetchUrl();
            }
        }

        IWMLAppService service = WMLEnvironment.getInstance().getService(IWMLAppService.class);
        if (service != null) {
            IWMLContext context = getWMContainerContext();
            service.commitVisit(context.getAppId(), context.getAppInfo().appInfo.zCacheKey);
        }

        // appLaunchTime counts only for the first page: its PerfLog init time minus the app's perf
        // init time, for example 1500 - 1000 = 500; other pages record 0.
        if (!mPageModel.isFirstPage) {
            mPerfLog.getExtraData().put("appLaunchTime", 0L);
            if (null != mTimingLogger) {
                mTimingLogger.addSplit("pageFrameComplete");
            }
        } else {
            mPerfLog.getExtraData().put("appLaunchTime", mPerfLog.getInitTime() - getWMContainerContext().getAppPerfInitTime());
            if (null != mTimingLogger) {
                mTimingLogger.addSplit("firstPageFrameComplete");
            }

        }

        mPerfLog.markStage("createPageStart");
        JSONObject extra = new JSONObject();
        extra.put("pageName", mPageModel.getPageName());
        Analyzer.log(getContextId(), "render", "CREATE_RENDER", LogLevel2.NORMAL, extra);
        // 8. start to render actually

        if (mPageModel.getPageType() == PageType.WEB ) {
             if(RenderPool.getInstance().hasRender(url)){
                Analyzer.logStep(getContextId(), "render", "PRE_LOAD", LogLevel2.SUCCESS, null);
                renderer = RenderPool.getInstance().takeRender(url);
                if (renderer != null) {
                    Log.d("RenderPool", "get Render from RenderPool");
                    if(null != mTimingLogger){
                        mTimingLogger.addProperty("preRender", "true");
                    }

                    // A pooled renderer was built earlier, so it is pointed at this fragment's
                    // context before the page is created on it.
                    renderer.setContext(getContext());
                    mAppInstance.createPage(params, renderer);
                    mPageId = renderer.getPageId();
                    // The pooled renderer has already rendered, so only error, fetch and title
                    // callbacks carry work; the view and success callbacks are left empty and
                    // success is dispatched directly below.
                    renderer.setRenderListener(new AppRenderer.RenderListener() {
                        @Override
                        public void onException(String s, String s1, String s2) {
                            if (mAnalyzerDelegate != null) {
                                mAnalyzerDelegate.onWindmillException(null, s1, s2);
                            }
                            dispatchRenderException(s1, s2);
                        }

                        @Override
                        public void onRenderError(String s, String s1, String s2) {
                            if (mAnalyzerDelegate != null) {
                                mAnalyzerDelegate.onWindmillException(null, s1, s2);
                            }
                            dispatchRenderError(s1, s2);
                        }

                        @Override
                        public String fetchLocal(String url, AppInstance.ResourceType type) {
                            return dispatchRenderFetchLocal(url, type);
                        }

                        @Override
                        public void onTitleChanged(String bundleUrl, String title) {
                            dispatchRenderTitleChanged(bundleUrl, title);
                        }

                        @Override
                        public void onUCError(String errorUrl, String errorCode, String description) {
                            dispatchUCError(errorCode, description);
                        }


                        @Override
                        public void onAddView(View view) {

                        }

                        @Override
                        public void onRefreshSuccess(String s, int i, int i1) {

                        }

                        @Override
                        public void onRenderSuccess(String s, View view, int i, int i1, Object... objects) {

                        }
                    });
                    // A pooled renderer without a root view is treated as a render error with
                    // empty code and message, and drawing stops.
                    View contentView = renderer.getRootView();
                     if(contentView == null){
                         dispatchRenderError("","");
                         return;
                     }
                    originContentView = contentView;
                    // Passing the view makes dispatchRenderSuccess add it to mRootView.
                    // renderReady then tells the runtime the page is ready, with its query
                    // parameters; only this pooled path sends it.
                    dispatchRenderSuccess(contentView, 0, 0);
                    renderReady(mPageId);
                    //处理曝光
                    WMLUTUtils.viewAutoExposure(getActivity(),mPageId);
                    mPerfLog.markStage("createPageEnd");
                    // 9:显示页面 FP
                    mPerfLog.markStage("pageShown");
                     // 延迟预建下一个渲染器
                    RenderPool.getInstance().preBuildRender(WMLEnvironment.getInstance().getApplication(), url, RenderPool.getSecondRenderDelay(1000L));
                    return;
                }
            }
        }
        // Normal path, used by all non-web pages and by web pages with no usable pooled renderer.
        Analyzer.logStep(getContextId(), "render", "NOR_LOAD", LogLevel2.SUCCESS, null);
        final String renderUrl = url;
        Log.d("RenderPool", "get Render from New");
        if(null != mTimingLogger){
            mTimingLogger.addProperty("preRender", "false");
        }

        renderer = mAppInstance.createRenderer(getContext(), params);
        mAppInstance.createPage(params, renderer);
        mPageId = renderer.getPageId();
        LogUtil2.trace("WMLFragment render ");
        // The new renderer reports its views and results through this listener; views arrive
        // through onAddView before success is reported.
        renderer.render(new AppRenderer.RenderListener() {
            @Override
            public void onAddView(View view) {
                // Only views with no parent are attached, so a view already in the tree is not
                // added again. The analyzer may return a wrapper, which then becomes mContentView
                // while originContentView keeps the raw view.
                if (view.getParent() == null) {
                    originContentView = view;
                    if(null != mAnalyzerDelegate){
                        View rView = mAnalyzerDelegate.onWindmillViewCreated(view);
                        if(rView != null){
                            view = rView;
                        }
                    }
                    mContentView = view;
                    mRootView.addView(view);
                }
            }

            // Passes a null view because content was already attached in onAddView; the first
            // element of the extra objects, when present, goes to the analyzer.
            @Override
            public void onRenderSuccess(String s, View view, int i, int i1, Object... objects) {
                LogUtil2.d("[onRenderSuccess]", "pageId:"+s+",onRenderSuccess," + WMLFragment.this.hashCode());
                dispatchRenderSuccess(null, i, i1);
                if (mAnalyzerDelegate != null) {
                    if (objects != null && objects.length > 0) {
                        Object object = objects[0];
                        mAnalyzerDelegate.onWindmillRenderSuccess(object);
                    }
                }
                // Web pages that rendered normally also trigger a delayed prebuild for their URL,
                // filling the pool for later pages.
                if (mPageModel.getPageType() == PageType.WEB) {
                    // 延迟预建下一个渲染器
                    RenderPool.getInstance().preBuildRender(WMLEnvironment.getInstance().getApplication(), renderUrl, RenderPool.getSecondRenderDelay(1000L));
                }
            }

            @Override
            public void onException(String pageId, String errorCode, String errorMsg) {
                if (mAnalyzerDelegate != null) {
                    mAnalyzerDelegate.onWindmillException(null, errorCode, errorMsg);
                }
                dispatchRenderException(errorCode, errorMsg);
            }

            @Override
            public void onRenderError(String pageId, String errorCode, String errorMsg) {
                if (mAnalyzerDelegate != null) {
                    mAnalyzerDelegate.onWindmillException(null, errorCode, errorMsg);
                }
                dispatchRenderError(errorCode, errorMsg);
            }

            @Override
            public String fetchLocal(String url, AppInstance.ResourceType type) {
                return dispatchRenderFetchLocal(url, type);
            }

            @Override
            public void onTitleChanged(String bundleUrl, String title) {
                dispatchRenderTitleChanged(bundleUrl, title);
            }

            @Override
            public void onUCError(String errorUrl, String errorCode, String description) {
                dispatchUCError(errorCode, description);
            }

            @Override
            public void onRefreshSuccess(String s, int i, int i1) {

            }

        });
        //处理曝光
        WMLUTUtils.viewAutoExposure(getActivity(),mPageId);
        mPerfLog.markStage("createPageEnd");
        // 9:显示页面 FP
        mPerfLog.markStage("pageShown");
    }

    /**
     * Builds the renderReady event with the page id, the page name and the enter page URL's query
     * as a JSON object; for "...?a=1&b=2" pageQuery is {"a":"1","b":"2"}, and a repeated key keeps
     * its first value. A parsing failure is logged and the event is still sent with whatever was
     * collected.
     */
    public void renderReady(String pageId) {
        MessageBuilder builder = MessageBuilder.create();
        builder.setType("renderReady");
        builder.putData("clientId", pageId);
        builder.putData("pageName", mPageModel.getPageName());
        Uri uri = Uri.parse(mPageModel.getEnterPageUrl());
        Set<String> names = uri.getQueryParameterNames();
        JSONObject queryObject = new JSONObject();
        try {
            for (String key : names) {
                queryObject.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "renderReady getQuery error", e);
        }
        builder.putData("pageQuery", queryObject);
        renderer.renderReady();
        mAppInstance.sendEvent("", builder);
        Analyzer.log(getContextId(), "render", "RENDER_READY", LogLevel2.NORMAL, null);
    }

    /**
     * Common success handling for both paths: notifies the container, fires onPageReady then
     * onPageShow, attaches contentView if one is given, closes the timing log and records the
     * finish stages.
     */
    private void dispatchRenderSuccess(View contentView, int i, int i1) {
        if (getWMContainerContext() != null) {
            getWMContainerContext().onRenderSuccess();
        }

        mAppInstance.getAppLifecycleProxy().onPageReady(mPageId, mPageModel.toJsonObj());
        mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());

        if (contentView != null) {
            mContentView = contentView;
            mRootView.addView(contentView);
        }



        if (null != mTimingLogger) {
            mTimingLogger.addProperty("pageName", mPageModel.getPageName());
            mTimingLogger.addSplit("renderComplete");
            // Only a first web page records its URL with RenderUrlPredictor, which feeds later
            // pool predictions.
            if (mPageModel.getPageType() == PageType.WEB && mPageModel.isFirstPage) {
                mTimingLogger.addProperty("renderUrl", mPageModel.getPageUrl());
                RenderUrlPredictor.getInstance().recordRenderUrl(mPageModel.getPageUrl());
            }

            mTimingLogger.dumpLog();
        }

        JSONObject extra = new JSONObject();
        extra.put("pageName", mPageModel.getPageName());
        extra.put("firstPage", mPageModel.isFirstPage);
        Analyzer.logStep(getContextId(), "render", "RENDER_FINISH", LogLevel2.SUCCESS, extra);



        mPerfLog.markStage("pageLoaded");
        mPerfLog.markStage("allFinished");

        // With a visible page background image, the content view is made transparent so that image
        // shows through.
        if(pageBgImageView != null && pageBgImageView.getVisibility() == View.VISIBLE){
            if(originContentView != null){
                originContentView.setBackgroundColor(Color.TRANSPARENT);
            }

        }
        // With disableScroll, vertical drags are swallowed: a MOVE more than 50 px in raw Y from
        // the DOWN point returns true, so for example DOWN at y=300 and MOVE at y=360 is consumed,
        // while taps and small moves still reach the view.
        if(disableScroll){
            originContentView.setOnTouchListener(new View.OnTouchListener() {
                private float x;
                private float y;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x = event.getRawX();
                        y = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float offsetY = Math.abs(event.getRawY() - y);
                        if (offsetY > 50) {
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                        x = -1;
                        y = -1;
                    }
                    return false;
                }
            });
        }

    }


    /**
     * Handles the web view's own load error the same way for every branch: progress is hidden, the
     * error is logged, and the error view gets the code as title and the message as subtitle.
     */
    private void dispatchUCError(String errorCode, String errorMsg) {
        // 这里不区分分支，无论是哪种都是直接进入了UCCore的错误
        if (getWMContainerContext() != null) {
            getWMContainerContext().hideProgress();
        }
        JSONObject extra = new JSONObject();
        extra.put("pageName", mPageModel.getPageName());
        extra.put("firstPage", mPageModel.isFirstPage);
        Analyzer.log(getContextId(), "render", "RENDER_FINISH", LogLevel2.ERROR, errorCode, errorMsg, extra);

        showUCCoreErrorView(errorCode, errorMsg, errorMsg, errorCode);
    }

    /**
     * Title changes reach a listener only when the runtime is a WVAppInstance that has one set.
     */
    private void dispatchRenderTitleChanged(String bundleUrl, String title) {
        if (mAppInstance instanceof WVAppInstance
            && ((WVAppInstance) mAppInstance).getTitleChangeListener() != null) {
            ((WVAppInstance) mAppInstance).getTitleChangeListener().onTitleChanged(bundleUrl, title);
        }
    }

    /**
     * Local resource requests go to the runtime's fetch listener; null means no local answer, so
     * the renderer handles the request itself.
     */
    private String dispatchRenderFetchLocal(String url, AppInstance.ResourceType type) {
        if (mAppInstance.getFetchListener() != null) {
            return mAppInstance.getFetchListener().fetchLocal(url, type);
        }
        return null;
    }


    /**
     * Fatal render failure: the app is flagged invalid first. With a downgrade URL and a current
     * fragment in the router the page is downgraded and reported; otherwise an error view is shown
     * with a "WX_" prefix, for example code "-1" becomes "WX_-1".
     */
    private void dispatchRenderError(String errorCode, String errorMsg) {
        if (getWMContainerContext() != null) {
            getWMContainerContext().setAppValid(false);
            getWMContainerContext().hideProgress();
        }

        JSONObject extra = new JSONObject();
        extra.put("pageName", mPageModel.getPageName());
        extra.put("firstPage", mPageModel.isFirstPage);
        Analyzer.log(getContextId(), "render", "RENDER_FINISH", LogLevel2.ERROR, errorCode, errorMsg, extra);

        if (getWMContainerContext() != null
            && getWMContainerContext().getRouter() != null
            && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
            && getWMContainerContext().getRouter().getCurrentFragment() != null) {
            String pageName = getPageName();
            String pageName1 = ((WMLBaseFragment) getWMContainerContext().getRouter().getCurrentFragment()).getPageName();
            // 同名则可以强制降级
            if (TextUtils.equals(pageName, pageName1)){
                getWMContainerContext().getRouter().setHomePage(mPageModel.getEnterUrl(), mPageModel.isHomePage);
            }
            extra.put("message", "页面降级");
            Analyzer.logMessage(getContextId(), "render", "DOWNGRADE", LogLevel2.ERROR, extra);
            //降级
            WMLUTUtils.AlarmTracker.reportDowngrade(mContext, mPageModel.getPageUrl(), "FAIL_ERROR_" + errorCode, errorMsg);
        } else {
            showErrorView("WX_"+errorCode, errorMsg);
        }
    }

    /**
     * Non-fatal render exception: unlike dispatchRenderError it does not flag the app invalid and
     * never shows an error view. Its codes may carry a downgrade flag before a "|".
     */
    private void dispatchRenderException(String errorCode, String errorMsg) {
        if (getWMContainerContext() != null) {
            getWMContainerContext().hideProgress();
        }



        JSONObject extra = new JSONObject();
        extra.put("pageName", mPageModel.getPageName());
        extra.put("firstPage", mPageModel.isFirstPage);
        Analyzer.log(getContextId(), "render", "RENDER_EXCEPTION", LogLevel2.ERROR, errorCode, errorMsg, extra, false);

        // For "1|E" the part before the first "|" is "1", so the page downgrades (when a downgrade
        // URL and current fragment exist) and returns without the debug toast. Any other prefix,
        // such as "2|E", falls through. A code with no "|" that is a launch error code is reported
        // as a white screen.
        if(!TextUtils.isEmpty(errorCode)){
            if(errorCode.contains("|")){
                //降级逻辑 格式1|errorCode
                String downgradeStr = errorCode.substring(0, errorCode.indexOf("|"));
                if(TextUtils.equals("1",downgradeStr)){
                    if(getWMContainerContext().getRouter() != null
                        && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
                        && getWMContainerContext().getRouter().getCurrentFragment() != null){
                        if (CommonUtils2.isHostDebuggable()){
                            Toast.makeText(getContext(),"downgrade2H5", Toast.LENGTH_LONG).show();
                        }
                        String pageName = getPageName();
                        String pageName1 = ((WMLBaseFragment) getWMContainerContext().getRouter().getCurrentFragment()).getPageName();
                        // 同名则可以强制降级
                        if (TextUtils.equals(pageName, pageName1)){
                            getWMContainerContext().getRouter().setHomePage(mPageModel.getEnterUrl(), mPageModel.isHomePage);
                        }
                        extra.put("message", "页面降级");
                        Analyzer.logMessage(getContextId(), "render", "DOWNGRADE", LogLevel2.ERROR, extra);
                        //降级
                        WMLUTUtils.AlarmTracker.reportDowngrade(mContext, mPageModel.getPageUrl(), "FAIL_EXCEPTION_" + errorCode, errorMsg);
                    }
                    return;
                }
            } else if (WMLUTUtils.AlarmTracker.isLaunchErrorCode(errorCode)) {
                WMLUTUtils.AlarmTracker.reportWhiteScreen(getWMContainerContext(), "weexPageEmpty", errorMsg, mPageModel);
            }
        }

        // Debuggable hosts show the raw code and message in a toast.
        if (CommonUtils2.isHostDebuggable()){
            Toast.makeText(getContext(),"errorCode:" + errorCode + ",errorMsg:" + errorMsg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the view tree. WEEX pages get only the bare mRootView, so contentImageBackground,
     * wmlSwipeRefreshLayout and pageBgImageView stay null for them, and the methods that use those
     * fields check for null. Every other page gets an outer frame with the background image under
     * a swipe layout that wraps mRootView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 1. create view
        FrameLayout rootView = new FrameLayout(getContext());
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = rootView;
        JSONObject jsonObject = new JSONObject();
        if(null != mPageModel) {
            jsonObject.put("pageName", mPageModel.getPageName());
        }
        Analyzer.log(getContextId(), "render", "CREATE_PAGE", LogLevel2.SUCCESS, jsonObject);
        // 2. setup swipe refresh layout
        if (mPageModel != null && mPageModel.getPageType() == PageType.WEEX) {
            return rootView;
        }

        //content background
        contentImageBackground = new ImageView(getContext());
        contentImageBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        contentImageBackground.setVisibility(View.GONE);
        rootView.addView(contentImageBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Window settings come from this page's model, or else from the parent tab's page model;
        // disableScroll is read only from the page's own window.
        if (mPageModel != null && mPageModel.getWindow() != null) {
            wmlPullRefreshDistance = mPageModel.getWindow().pullInterceptDistance;
            enablePullRefresh = mPageModel.getWindow().pullRefresh;
            backgroundTextStyle = mPageModel.getWindow().backgroundTextStyle;
            disableScroll = mPageModel.getWindow().disableScroll;
        } else if (getParentFragment() instanceof WMLTabFragment) {
            //如果是tab page, 使用tab的配置
            wmlPullRefreshDistance = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.pullInterceptDistance;
            enablePullRefresh = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.pullRefresh;

            backgroundTextStyle = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.backgroundTextStyle;
        }

        wmlSwipeRefreshLayout = new WMLSwipeRefreshLayout(getContext());
        wmlSwipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        wmlSwipeRefreshLayout.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pull is enabled when either intercept mode or normal refresh is configured.
        wmlSwipeRefreshLayout.enablePullRefresh(wmlPullRefreshDistance > 0 || enablePullRefresh);
        wmlSwipeRefreshLayout.setPushLoadMoreEnabled(false);
        wmlSwipeRefreshLayout.setSecondFloorEnabled(false);
        // Intercept mode: the refresh header is emptied, hidden and given zero height, so a pull
        // only travels the configured distance and produces the pullIntercept event.
        if (wmlPullRefreshDistance > 0) {
            wmlSwipeRefreshLayout.setHeaderViewHeight(0);
            wmlSwipeRefreshLayout.getRefresHeader().removeAllViews();
            wmlSwipeRefreshLayout.getRefresHeader().setVisibility(View.INVISIBLE);
            wmlSwipeRefreshLayout.setWmlPullRefreshDistance(wmlPullRefreshDistance);
        } else if(enablePullRefresh){
            if (null != WMLServiceManager.getService(IWMLPullRefreshService.class)) {
                int maxHeight = WMLServiceManager.getService(IWMLPullRefreshService.class).getRefreshViewHeight();
                if(maxHeight > 0){
                    wmlSwipeRefreshLayout.setHeaderViewHeight(maxHeight);
                }
            }

            wmlSwipeRefreshLayout.setWmlPullRefreshDistance(CommonUtils2.dp2px(30));

            if(!TextUtils.isEmpty(backgroundTextStyle)){
                setBackgroundTextStyle(backgroundTextStyle);
            }
        }

        // Pull events are sent to the page over BridgeManager as EVENT messages whose origin and
        // target are both mPageId.
        wmlSwipeRefreshLayout.setOnWmlPullRefreshListener(new OnWmlPullRefreshListener() {
            @Override
            public boolean onReachWmlPullRefreshDistance() {
                // Returning false lets the swipe layout go on with its own handling; the flag
                // keeps one gesture from sending several intercept events.
                if (!isEventSentOncePull && wmlPullRefreshDistance > 0) {
                    isEventSentOncePull = true;
                    Map<String, Object> event = new ArrayMap<>();
                    event.put("type", "pullIntercept");
                    event.put("data", "");
                    event.put("origin", mPageId);
                    event.put("target", mPageId);

                    Map<String, Object> map = new ArrayMap<>();
                    map.put("action", "EVENT");
                    map.put("result", event);
                    BridgeManager.getInstance().dispatchMessage(mAppInstance.getInstanceId(), mPageId, map);
                }
                return false;
            }

            @Override
            public void onMotionEventUp() {
                isEventSentOncePull = false;
            }

            // A completed pull sends pullDownRefresh to the page; the page ends the refresh later
            // through stopPullDownRefresh.
            @Override
            public void onRefresh() {
                Log.d(TAG, "onRefresh() called");
                Map<String, Object> event = new ArrayMap<>();
                event.put("type", "pullDownRefresh");
                event.put("data", "");
                event.put("origin", mPageId);
                event.put("target", mPageId);

                Map<String, Object> map = new ArrayMap<>();
                map.put("action", "EVENT");
                map.put("result", event);
                BridgeManager.getInstance().dispatchMessage(mAppInstance.getInstanceId(), mPageId, map);
            }
        });

        // set background-image after content added
        FrameLayout layout = new FrameLayout(getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //pageBackground
        pageBgImageView = new ImageView(getContext());
        pageBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        pageBgImageView.setVisibility(View.GONE);
        layout.addView(pageBgImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(wmlSwipeRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The image background color falls back to the plain backgroundColor when it is empty; the
        // tab's window is used the same way when the page has no window.
        if (mPageModel != null && mPageModel.getWindow() != null) {
            String bgImage = mPageModel.getWindow().backgroundImageUrl;
            String bgColor = mPageModel.getWindow().backgroundImageColor;
            if(TextUtils.isEmpty(bgColor)){
                bgColor = mPageModel.getWindow().backgroundColor;
            }
            String reSize = mPageModel.getWindow().backgroundImageResize;
            setContentViewBg(bgImage, bgColor, reSize);
        } else if (getParentFragment() instanceof WMLTabFragment) {
            //如果是tab page, 使用tab的配置
            String bgImage = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.backgroundImageUrl;
            String bgColor = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.backgroundImageColor;
            if(TextUtils.isEmpty(bgColor)){
                bgColor = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.backgroundColor;
            }
            String reSize = ((WMLTabFragment) getParentFragment()).getTabPageModel().window.backgroundImageResize;
            setContentViewBg(bgImage, bgColor, reSize);
        }
        return layout;
    }

    /**
     * Touch events from the host are passed to the analyzer only.
     */
    public void receiveTouchEvent(MotionEvent ev) {
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onReceiveTouchEvent(ev);
        }
    }

    /**
     * Shows the load-error UI inside mRootView with the resource title and a fixed subtitle;
     * mContext is cast to the container's context interface.
     */
    private void showErrorView(String errCode, String errorMsg) {
        IWMLAppLoadService.AppLoadErrorInfo errorInfo = new IWMLAppLoadService.AppLoadErrorInfo();
        errorInfo.title = getResources().getString(R2.string.wml_default_error_title);
        errorInfo.subTitle = "一定是哪里出了问题，再试试";
        errorInfo.errCode = errCode;
        errorInfo.errorMsg = errorMsg;
        mErrorService.onPageLoadError(mRootView, (com.taobao.windmill.bundle.container.context.IWMLContext) mContext,mPageModel, errorInfo);
    }

    /**
     * Shows the same error UI with a caller-supplied title and subtitle; dispatchUCError passes
     * the code as title.
     */
    private void showUCCoreErrorView(String title, String subTitle, String errorMsg, String errCode) {
        IWMLAppLoadService.AppLoadErrorInfo errorInfo = new IWMLAppLoadService.AppLoadErrorInfo();
        errorInfo.title = title;
        errorInfo.subTitle = subTitle;
        errorInfo.errCode = errCode;
        errorInfo.errorMsg = errorMsg;
        mErrorService.onPageLoadError(mRootView, (com.taobao.windmill.bundle.container.context.IWMLContext) mContext, mPageModel,errorInfo);
    }

    /**
     * Sends the timing report once: a launch report for the first page, a page report otherwise.
     * When splits exist it also logs a PERFORMANCE entry whose dimensions are logger properties
     * plus launch params, process and phone class, and whose measures are each split, launchTotal
     * and launch options. Later puts overwrite earlier entries with the same key.
     */
    private void monitorPerformance() {
        if (!monitorCommitted && mTimingLogger != null) {
            if (mPageModel.isFirstPage) {
                WMLUTUtils.PerfTracker.reportAppLaunchV2(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            } else {
                WMLUTUtils.PerfTracker.reportAppPage(getWMContainerContext(), mTimingLogger, getMonitorExtra());
            }

            if (null != mTimingLogger.getSplits()) {
                JSONObject dimension = new JSONObject();
                JSONObject measure = new JSONObject();
                if (null != mTimingLogger.getProperties()) {
                    dimension.putAll(mTimingLogger.getProperties());
                }

                LaunchOptions launchOptions = getMonitorExtra();

                //dimension
                if (null != launchOptions && !launchOptions.launchParams.isEmpty()) {
                    dimension.putAll(launchOptions.launchParams);
                }
                dimension.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
                dimension.put("PhoneClass", EnvUtils.getPhoneClass());
                //measure
                for (Pair split : mTimingLogger.getSplits()) {
                    measure.put((String) split.first, split.second);
                }
                measure.put("launchTotal", mTimingLogger.getTotalTime());
                if (null != launchOptions && !launchOptions.launchOptions.isEmpty()) {
                    measure.putAll(launchOptions.launchOptions);
                }

                String appName = dimension.getString("appType");
                JSONObject data = new JSONObject();
                data.put("appType", appName);
                data.put("dimension", dimension);
                data.put("measure", measure);
                data.put("pageName", mPageModel.getPageName());
                Analyzer.log(getContextId(), "update", "PERFORMANCE", LogLevel2.NORMAL, data);
                if (null != mAnalyzerDelegate && mAnalyzerDelegate.isEnabled()) {
                    String logJson = data.toJSONString();
                    mAnalyzerDelegate.onReceiveWindmillPerformanceLog(logJson);
                }
            }

            monitorCommitted = true;
        }
    }

    /**
     * Reports page show only when the fragment is visible within its parent and the runtime
     * exists, then registers the prefetch URL hook.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStart();
        }
        if (isVisibleWithParent() && mAppInstance != null) {
            mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
        }

        // 建立 预获取数据key 与 外部url 的关联
        // 在数据请求时，通过这层关联可以拿到数据的url（或者cacheKey）
        WMLPrefetch.getInstance().setExternalUrlObtain(new WMLPrefetch.IExternalUrlObtain() {
            @Override
            public String getExternalUrl(String url) {
                // Only request URLs with this exact prefix are mapped; they resolve to
                // dataPrefetchKey, which is null unless this first page was rendered hidden for
                // prefetch. Every other URL returns null.
                if(url != null && url.startsWith("snipcode.taobao.com")){
                    return dataPrefetchKey;
                }
                return null;
            }
        });
    }

    /**
     * Mirrors onStart: reports page hide under the same visibility check and clears the global
     * prefetch hook.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStop();
        }

        if (isVisibleWithParent() && mAppInstance != null) {
            mAppInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
        }

        WMLPrefetch.getInstance().setExternalUrlObtain((WMLPrefetch.IExternalUrlObtain) null);
    }

    /**
     * Marks the page active according to whether it is hidden, not according to the pause, and
     * gives the analyzer the current PerfLog JSON when there is any.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !isHidden());
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onPause();
            String logJson = mPerfLog != null ? mPerfLog.getLogJson() : null;
            if(!TextUtils.isEmpty(logJson)){
                LogUtil2.d(TAG, logJson);
                mAnalyzerDelegate.onReceiveWindmillPerformanceLog(logJson);
            }
        }

    }

    /**
     * Updates the active state and, when visible, tracking. A notification URL in the intent extra
     * is moved into the intent data and the extra is blanked, so it is consumed only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !isHidden());
        }

        if (isVisibleWithParent()) {
            WMLUTUtils.trackFragmentVisible(this, mContext);
            WMLUTUtils.setPageProperties(getActivity(), mContext, url, isHomePage);
        }

        //处理从通知打开的逻辑
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            String pushUrl = intent.getStringExtra("_wml_push_url");
            if (!TextUtils.isEmpty(pushUrl)) {
                intent.setData(Uri.parse(pushUrl));
                intent.putExtra("_wml_push_url", "");
            }
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onResume();
        }
    }

    /**
     * Mirrors hidden state to the runtime with onPageHide or onPageShow. Hiding also triggers the
     * one-time performance report, because a hidden tab page may not be destroyed for a long time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPageModel == null) {
            return;
        }
        if (mAppInstance != null) {
            mAppInstance.setPageActive(mPageId, !hidden);
            if (hidden) {
                mAppInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
            } else {
                mAppInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
            }
        }

        if (!hidden) {
            if (isVisibleWithParent()) {
                WMLUTUtils.trackFragmentVisible(this, mContext);
                WMLUTUtils.setPageProperties(getActivity(), mContext, url, isHomePage);
            }
        }else{
            monitorPerformance();
        }
    }

    /**
     * The performance report goes out before the page is unloaded and closed in the runtime;
     * monitorCommitted stops a second report if hiding already sent one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        monitorPerformance();

        if (mAppInstance != null) {
            mAppInstance.getAppLifecycleProxy().onPageUnload(mPageId, mPageModel.toJsonObj());
            mAppInstance.closePage(mPageId);
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * Activity results go to the raw content view when it is a WVUCWebView, then to the default
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (originContentView != null && originContentView instanceof WVUCWebView) {
            ((WVUCWebView) originContentView).onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Detaches a view from whatever ViewGroup holds it, so it can be added somewhere else.
     */
    private void removeSelf(View view) {
        if (view != null) {
            if (view.getParent() != null
                && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) (view.getParent())).removeView(view);
            }
        }
    }

    /**
     * This fragment has no navigation bar of its own.
     */
    @Override
    public INavBarBridge getNavBar() {
        return null;
    }


    /**
     * Moves the content vertically. "top" returns it to the swipe layout's top, "bottom" pushes it
     * down by its own height, "intercept" places it at the pull distance scaled by density,
     * "current" only stops the swipe layout's default handling, and any other value is read as an
     * integer pixel target. A value that is not a number is logged and nothing moves.
     */
    @Override
    public void setContentViewTop(String distance, String isAnimated) {
        if (wmlSwipeRefreshLayout == null) {
            return;
        }
        if (TextUtils.equals("top", distance)) {
            // Example: root top 200 and swipe top 0 give offset 200, which the helper applies as
            // -200, moving the content back to the top.
            int offset = mRootView.getTop() - wmlSwipeRefreshLayout.getTop();
            setContentViewTopWithDistance(isAnimated, offset);
        } else if (TextUtils.equals("bottom", distance)) {
            // Here the offset is applied as it is (positive means down), unlike the helper, which
            // negates it.
            int offset = mRootView.getBottom() - mRootView.getTop();
            if (!TextUtils.isEmpty(isAnimated) && Boolean.parseBoolean(isAnimated)) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, offset);
                valueAnimator.setDuration(500);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // Each frame moves by the change since the last frame, so the total movement adds
                // up to exactly offset over 500 ms.
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    int lastValue = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int animatorValue = (int) animator.getAnimatedValue();
                        try {
                            // The refresh header is moved together with the content and the
                            // layout's target offset is synced to it; a failure there is logged
                            // and the content still moves.
                            wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(animatorValue - lastValue);
                            wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                        } catch (Exception e) {
                            Log.e(TAG, "onAnimationUpdate: ", e);
                        }
                        mRootView.offsetTopAndBottom(animatorValue - lastValue);
                        lastValue = animatorValue;
                    }
                });

                valueAnimator.start();
            } else {
                try {
                    wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(offset);
                    wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                } catch (Exception e) {
                    Log.e(TAG, "onAnimationUpdate: ", e);
                }
                mRootView.offsetTopAndBottom(offset);
            }
        } else if (TextUtils.equals("intercept", distance)) {
            // Example: root top 0, swipe top 0, density 3 and distance 50 give offset -150, so the
            // content moves down 150 px.
            int offset = (int) (mRootView.getTop() - wmlSwipeRefreshLayout.getTop() - mDensity * wmlPullRefreshDistance);
            setContentViewTopWithDistance(isAnimated, offset);
        } else if (TextUtils.equals("current", distance)) {
            wmlSwipeRefreshLayout.setPreventDefault(true);
        } else {
            try {
                int toDistanceInt = Integer.parseInt(distance);
                // Example: distance "100" with root top 0 and swipe top 0 gives offset -100, so
                // the content moves down to 100 px.
                int offset = mRootView.getTop() - wmlSwipeRefreshLayout.getTop() - toDistanceInt;
                setContentViewTopWithDistance(isAnimated, offset);
            } catch (Exception e) {
                Log.e(TAG, "setContentViewTop: ", e);
            }
        }
    }

    /**
     * Moves the content and the header by -offset, animated in per-frame steps over 500 ms when
     * isAnimated parses as true, or in one step otherwise.
     */
    private void setContentViewTopWithDistance(String isAnimated, int offset) {
        if (!TextUtils.isEmpty(isAnimated) && Boolean.parseBoolean(isAnimated)) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, offset);
            valueAnimator.setDuration(500);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                int lastValue = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatorValue = (int) animator.getAnimatedValue();
                    mRootView.offsetTopAndBottom(-(animatorValue - lastValue));
                    try {
                        wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(-(animatorValue - lastValue));
                        wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
                    } catch (Exception e) {
                        Log.e(TAG, "onAnimationUpdate: ", e);
                    }

                    lastValue = animatorValue;

                }
            });

            valueAnimator.start();
        } else {
            try {
                wmlSwipeRefreshLayout.getRefresHeader().offsetTopAndBottom(-offset);
                wmlSwipeRefreshLayout.setCurrentTargetOffsetTop(wmlSwipeRefreshLayout.getRefresHeader().getTop());
            } catch (Exception e) {
                Log.e(TAG, "onAnimationUpdate: ", e);
            }
            mRootView.offsetTopAndBottom(-offset);
        }
    }

    /**
     * Clears both the raw and the wrapped content backgrounds so the page background view shows
     * through, then applies the background.
     */
    @Override
    public void setContentViewBg(String bgImage, String bgColor, String reSize) {
        if (originContentView != null) {
            originContentView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mContentView != null) {
            mContentView.setBackgroundColor(Color.TRANSPARENT);
        }
        setRootViewBg(bgImage, reSize, bgColor);
    }

    /**
     * With neither image nor color the background view is cleared and hidden. Otherwise it is
     * shown, the image is loaded through the image service when one exists, and "cover", "contain"
     * and "stretch" map to scale types; any other value keeps the current scale type (FIT_XY
     * initially). A color that fails to parse is logged and left unset.
     */
    public void setRootViewBg(String bgImage, String reSize, String bgColor) {
        if(pageBgImageView == null){
            return;
        }
        if ((TextUtils.isEmpty(bgImage) && TextUtils.isEmpty(bgColor))) {
            pageBgImageView.setBackgroundColor(Color.TRANSPARENT);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                pageBgImageView.setBackground(null);
            }
            pageBgImageView.setVisibility(View.GONE);
            return;
        }
        pageBgImageView.setVisibility(View.VISIBLE);
        IWMLImageService service = WMLEnvironment.getInstance().getService(IWMLImageService.class);
        if (!TextUtils.isEmpty(bgImage) && service != null) {
            service.setImageUrl(pageBgImageView, bgImage, null);
        }

        if (TextUtils.equals(reSize, "cover")) {
            pageBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (TextUtils.equals(reSize, "contain")) {
            pageBgImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else if (TextUtils.equals(reSize, "stretch")) {
            pageBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        if (!TextUtils.isEmpty(bgColor)) {
            try {
                pageBgImageView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                Log.e(TAG, "setRootViewBg: ", e);
            }
        }

    }


    /**
     * Ends any refresh in progress before changing whether pull is allowed. The enablePullRefresh
     * field is not changed, so startPullDownRefresh and stopPullDownRefresh still follow the
     * original config.
     */
    @Override
    public void enableContentPullDown(boolean enable) {
        if(wmlSwipeRefreshLayout != null){
            wmlSwipeRefreshLayout.setRefreshing(false);
            wmlSwipeRefreshLayout.enablePullRefresh(enable);
            if (null != WMLServiceManager.getService(IWMLPullRefreshService.class)) {
                int maxHeight = WMLServiceManager.getService(IWMLPullRefreshService.class).getRefreshViewHeight();
                if(maxHeight > 0){
                    wmlSwipeRefreshLayout.setHeaderViewHeight(maxHeight);
                }
            }
        }
    }

    /**
     * Returns true only when pull refresh was enabled in the config, after ending the refresh
     * spinner.
     */
    @Override
    public boolean stopPullDownRefresh() {
        if (wmlSwipeRefreshLayout != null && enablePullRefresh) {
            wmlSwipeRefreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }

    /**
     * Starts a refresh that also notifies the listener, so onRefresh sends pullDownRefresh just as
     * a user pull would.
     */
    @Override
    public boolean startPullDownRefresh() {
        if (wmlSwipeRefreshLayout != null && enablePullRefresh) {
            wmlSwipeRefreshLayout.setRefreshingWithNotify(true, true);
            return true;
        }
        return false;
    }


    /**
     * Set from the page window in onCreateView and read in dispatchRenderSuccess to add the
     * scroll-blocking touch listener.
     */
    private boolean disableScroll = false;
    /**
     * Works only when pull refresh is enabled. "light" and "dark" switch the header style; any
     * other non-null style still returns true without a change, and null returns false.
     */
    @Override
    public boolean setBackgroundTextStyle(String style) {
        if (wmlSwipeRefreshLayout != null && wmlSwipeRefreshLayout.getRefresHeader() != null && enablePullRefresh) {
            if (style != null) {
                if (TextUtils.equals(style, "light")) {
                    wmlSwipeRefreshLayout.getRefresHeader().switchStyle(RefreshStyle.NORMAL);
                } else if (TextUtils.equals(style, "dark")) {
                    wmlSwipeRefreshLayout.getRefresHeader().switchStyle(RefreshStyle.DARK);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public AppRenderer getRender() {
        return renderer;
    }

    /**
     * Result passed from the background load to the main thread; canDrawView starts as true and
     * becomes false only when there is no container or the launcher reports failure.
     */
    class PageLoadResult {
        PageParams.LoadMode renderType;
        String pageCode;
        boolean canDrawView = true;
    }

    /**
     * Splits loading into a background step that reads code and may block, and a main-thread step
     * that draws.
     */
    @SuppressLint("StaticFieldLeak")
    private class PageLoadTask extends AsyncTask<Void, Void, PageLoadResult> {

        @Override
        protected PageLoadResult doInBackground(Void... voids) {
            return prepareInBackground(voids);
        }

        @Override
        protected void onPostExecute(PageLoadResult result) {
            applyLoadResult(result);
        }

        /**
         * Web pages: online URLs get no code, and local ones read their file, falling back to the
         * bundled renderer HTML asset when it is empty. Other pages fetch online code as UTF-8 or
         * read it through the file loader. A first page then blocks this thread until the launcher
         * finishes; an exception there still allows drawing.
         */
        protected PageLoadResult prepareInBackground(Void... voids) {
            LogUtil2.trace("WMLFragment doInBackground ");
            PageLoadResult result = new PageLoadResult();
            if(getWMContainerContext() == null){
                result.canDrawView = false;
                return result;
            }
            IWMLContext context = getWMContainerContext();

            if (mPageModel.getPageType() == PageType.WEB) {
                // page code will be null if the render type is online;
                // drawView then uses mPageModel.getEnterPageUrl()
                if (isOnLineUrl(mPageModel.getPageUrl())) {
                    result.renderType = LoadMode.LOAD_ONLINE;
                } else {
                    result.renderType = LoadMode.LOAD_FROM_FILE;
                    String webCode = context.getFileLoader().loadFile(mPageModel.getPageUrl());
                    result.pageCode = TextUtils.isEmpty(webCode) ? FileUtils2.loadFileOrAsset("windmill.renderer.webview.html", getContext()) : webCode;
                }
            } else {
                result.renderType = LoadMode.LOAD_FROM_FILE;
                String code = null;
                if (isOnLineUrl(mPageModel.getPageUrl())) {
                    UrlFetcher fetcher = new UrlFetcher();
                    byte[] data = fetcher.fetch(mPageModel.getPageUrl());
                    if (null != data && data.length > 0) {
                        try {
                            code = new String(data, "utf-8");
                        } catch (Exception e) {
                            LogUtil2.e("[WMFragment]",  "load page code error", e);
                        }
                    }
                } else {
                    if (context.getFileLoader() != null) {
                        code = context.getFileLoader().loadFile(mPageModel.getPageUrl());
                    }
                }
                result.pageCode = code;
                if(!TextUtils.isEmpty(result.pageCode)){
                    JSONObject params = new JSONObject();
                    params.put("pageName", mPageModel.getPageName());
                    Analyzer.log(getContextId(), "render", "PAGE_JS", LogLevel2.SUCCESS, params);
                }
            }

            if (mPageModel.isFirstPage && getWMContainerContext() != null
                && getWMContainerContext().getAppLauncher() != null) {
                try {
                    result.canDrawView = getWMContainerContext().getAppLauncher().awaitLaunch();
                } catch (Exception e) {
                    LogUtil2.e("[WMFragment]", "waitingLauncherEnd error", e);
                    result.canDrawView = true;
                }
            }
            return result;
        }

        /**
         * Skips drawing when the fragment has lost its container or context while loading. The
         * runtime is read only now, after any launch wait, so it is the instance the launcher
         * prepared; a false canDrawView is only logged.
         */
        protected void applyLoadResult(PageLoadResult result) {
            if (getWMContainerContext() == null || getContext() == null) {
                return;
            }
            mAppInstance = getWMContainerContext().getRuntimeInstance();
            if (result.canDrawView) {
                drawView(result.renderType, result.pageCode);
            } else {
                JSONObject params = new JSONObject();
                params.put("pageName", mPageModel.getPageName());
                params.put("message","canDrawView false，启动可能出现异常");
                Analyzer.logMessage(getContextId(), "render", "CREATE_RENDER", LogLevel2.ERROR, params);
            }
        }
    }

    /**
     * Saves no state and does not call super, so a recreated fragment starts with nothing restored
     * from this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
