/*
 * Renders one Windmill page with a Weex SDK instance and relays its render events to the
 * renderer's listener. createRenderContainer builds a full-size RenderContainer and a fresh
 * WMLSDKInstance. render then wires resource handlers, listeners and a bridge dispatcher into that
 * instance, assembles the page options and starts an asynchronous append render. Weex callbacks
 * store the root view and forward success, refresh and error reports tagged with this page's id.
 * destroy records closing performance data, tears down the instance and dispatcher, and drops the
 * context.
 */
package com.taobao.windmill.rt.weex.render;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXViewUtils;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.BaseRenderer;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.util.CommonUtils2;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;
import com.taobao.windmill.rt.weex.app.WeexAppInstance;
import com.taobao.windmill.rt.weex.module.invoke.WeexBridgeInvokeDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own Weex render listener, nested-instance interceptor and render-error listener, so
 * each callback from the instance it owns comes back to this object.
 */
public class WXAppRenderer extends BaseRenderer implements IWXRenderListener, WXSDKInstance.NestedInstanceInterceptor, WMLSDKInstance.OnRenderErrorListener {

    public static final String TAG = "WXAppRenderer";

    /**
     * Replaced on each createRenderContainer call and read by render, onMessage, the image methods
     * and destroy, so createRenderContainer must run before those.
     */
    private WMLSDKInstance mInstance;
    private RenderContainer mRenderContainer;
    /**
     * Null until Weex reports the created view through onViewCreated; getRootView and
     * onRenderSuccess hand out whatever is stored at that moment.
     */
    private View mRootView;
    private boolean mIsActive = false;
    /**
     * Set only through registerPagePerformance; while it is null, destroy commits no page
     * performance report.
     */
    private PerformanceAnalysis performanceAnalysis;
    /**
     * Created in render; invokeBridge dereferences it directly, so bridge calls must come after
     * render.
     */
    private AppBridgeInvokerManager mBridgeInvokeManager;

    public WXAppRenderer(Context context, PageParams params) {
        super(context, params);
        mRootView = null;
        // Takes the next value of mPageIdGenerator, so a counter value of 3 yields the page id
        // wx_page_3.
        mPageId = "wx_page_" + String.valueOf(mPageIdGenerator.getAndIncrement());
    }

    @Override
    protected void createRenderContainer() {
        super.createRenderContainer();
        mRenderContainer = new RenderContainer(mContext);
        // -1 is MATCH_PARENT, so the container fills its parent in both directions.
        mRenderContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        Analyzer.AnalyzerLogger.logEvent(mAppId, "worker", "RENDER_START", LogLevel2.NORMAL, "Prepare invoke weex render");
        // Any earlier instance is destroyed first, so a second call does not leave the old Weex
        // instance running alongside the new one.
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        mInstance = new WMLSDKInstance(mContext);
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void render(AppRenderer.RenderListener renderListener) {
        super.render(renderListener);
        // Each of the three network handlers only reports the requested URL to the listener with
        // its resource type (image, text, icon font) and returns null; the null check covers
        // callbacks that arrive while no listener is set.
        mInstance.setImageNetworkHandler(new WXSDKInstance.ImageNetworkHandler() {
            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.ResourceType.image);
                }
                return null;
            }
        });

        mInstance.setStreamNetworkHandler(new WXSDKInstance.StreamNetworkHandler() {
            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.ResourceType.text);
                }
                return null;
            }
        });

        mInstance.setCustomFontNetworkHandler(new WXSDKInstance.CustomFontNetworkHandler() {
            @Override
            public String fetchLocal(String url) {
                if (mRenderListener != null) {
                    mRenderListener.fetchLocal(url, AppInstance.ResourceType.iconFont);
                }
                return null;
            }
        });
        // Bound to the app instance looked up by mInstanceId and to this page id; the cast
        // requires that app instance to be a WeexAppInstance.
        mBridgeInvokeManager = new WeexBridgeInvokeDispatcher((WeexAppInstance) AppInstanceManager.getInstance().getInstanceById(mInstanceId), mPageId);
        mInstance.setRenderErrorListener(this);
        mInstance.setAppAndPageId(mInstanceId, mPageId);
        mInstance.setRenderContainer(mRenderContainer);
        // Registering this object routes onViewCreated, onRenderSuccess, onRefreshSuccess and
        // onException back here.
        mInstance.registerRenderListener(this);
        mInstance.setUseSandBox(true);
        mInstance.setNestedInstanceInterceptor(this);
        mInstance.setTrackComponent(true);
        mInstance.setBundleUrl(mPageObject.bundleUrl);
        // Scales the 750-unit viewport by screen width over the configured width; with a 1080 px
        // screen and a width of 375, ratio is 2.88 and the viewport becomes 2160. Dividing by 1.0f
        // keeps the ratio fractional, and a zero width skips the step, avoiding a division by
        // zero.
        if (mPageObject.renderConfig != null && mPageObject.renderConfig.getWidth() != 0) {
            float ratio = WXViewUtils.getScreenWidth(mContext) / 1.0f / mPageObject.renderConfig.getWidth();
            mInstance.setInstanceViewPortWidth((int) (ratio * 750));
        }

        // Fails before any options are built or the render starts when no container exists.
        if (mRenderContainer == null) {
            throw new IllegalArgumentException("render container is null");
        }
        // Defaults go in first and putAll runs after them, so a page option with the same key,
        // such as bundleUrl, replaces the default; availableModules is added last and wins over
        // any option of that name.
        Map<String, Object> newOptions = new HashMap<>();
        newOptions.put("bundleUrl", mPageObject.bundleUrl);
        newOptions.put("container", "windmill");
        newOptions.put("clientId", mInstance.getPageId());
        newOptions.put("pageName", mPageObject.pageName);
        newOptions.put("pageUrl", mPageObject.pageUrl);
        if (mPageObject.options != null) {
            newOptions.putAll(mPageObject.options);
        }
        Map<String, Object> availableModules = CommonUtils2.fetchAvailableModules(mContext);
        if (availableModules != null) {
            newOptions.put("availableModules", availableModules);
        }
        // Looked up only to copy the traceId launch parameter into the container info; a missing
        // app instance just skips that entry.
        AbstractAppInstance appInstance = (AbstractAppInstance)AppInstanceManager.getInstance().getInstanceById(mInstanceId);
        if (mPageObject.mPerfLog != null) {
            PerfLog perfLog = mPageObject.mPerfLog;
            mInstance.setContainerInfo("wmlVersion", perfLog.getWmlVersion());
            mInstance.setContainerInfo("wmlTemplateId", perfLog.getWmlTemplateId());
            mInstance.setContainerInfo("wmlId", perfLog.getWmlId());
            mInstance.setContainerInfo("pageId", mPageId);
            if (appInstance != null) {
                mInstance.setContainerInfo("traceId", (String)appInstance.launchParams.get("traceId"));
            }
        }
        // Marked right before the render call, so the domLoading stage is recorded before the
        // asynchronous render begins.
        if (mPageObject.mPerfLog != null) {
            mPageObject.mPerfLog.markStage("domLoading");
        }
        // APPEND_ASYNC starts the render without waiting for it; results arrive later through
        // onViewCreated, onRenderSuccess or the error callbacks.
        mInstance.render(mPageObject.bundleUrl, mPageObject.getTemplate(),
                newOptions, mPageObject.pagePath, WXRenderStrategy.APPEND_ASYNC);
        Analyzer.AnalyzerLogger.logEvent(mAppId, "worker", "RENDER_START", LogLevel2.NORMAL, "Finish invoke weex render");
    }

    @Override
    public void onMessage(Object message) {
        // Messages are dropped when no instance has been created yet.
        if (mInstance != null) {
            mInstance.sendMessageToRenderer(message);
        }
    }

    @Override
    public void destroy() {
        // pageClosed is marked and the interaction time copied before the report is committed, so
        // both are in the log it sends; whenever a report is committed, its status is SUCCESS.
        if (mPageObject != null && mPageObject.mPerfLog != null) {
            mPageObject.mPerfLog.markStage("pageClosed");
        }
        if (performanceAnalysis != null) {
            if (mPageObject != null && mPageObject.mPerfLog != null) {
                mPageObject.mPerfLog.setInteractionTime(mInstance.getWXPerformance().interactionTime);
            }
            performanceAnalysis.commitPagePerformance(mPageObject, "SUCCESS", mPageId, "");
        }
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }

        if (mBridgeInvokeManager != null) {
            mBridgeInvokeManager.onDestroy();
        }

        // Clearing performanceAnalysis means a second destroy call commits no further report.
        mContext = null;
        performanceAnalysis = null;
    }

    /**
     * Asks the root container to release its image list; nothing happens when the root is not a
     * WXVContainer or no root exists yet.
     */
    public void releaseAllImages() {
        WXComponent wxComponent = mInstance.getRootComponent();
        if (wxComponent != null && wxComponent instanceof WXVContainer) {
            ((WXVContainer) wxComponent).releaseImageList("false");
        }
    }

    /**
     * Counterpart of releaseAllImages that recovers the same container's image list under the same
     * root check.
     */
    public void restoreAllImages() {
        WXComponent wxComponent = mInstance.getRootComponent();
        if (wxComponent != null && wxComponent instanceof WXVContainer) {
            ((WXVContainer) wxComponent).recoverImageList("false");
        }
    }

    private void createNewInstanceAndRender(final Context newContext,
                                            final RenderContainer newRenderContainer,
                                            final PageParams newPageParams) {
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Override
    public void registerPagePerformance(PerformanceAnalysis performanceAnalysis) {
        // Stored for destroy, which commits the page report through it.
        this.performanceAnalysis = performanceAnalysis;
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance parent, NestedContainer nest) {
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Keeps the view Weex built for the page; onRenderSuccess later passes this same view to
        // the listener.
        mRootView = view;
    }

    /**
     * Copies average FPS, deepest virtual DOM layer and wrong image size count into the perf log
     * only when the log, the instance and its performance data all exist, then gives the listener
     * the root view, first to add and then with the render size.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // collect dynamic log info
        if (mPageObject != null && mPageObject.mPerfLog != null && mInstance != null && mInstance.getWXPerformance() != null){
            PerfLog perfLog = mPageObject.mPerfLog;
            WXPerformance performance = mInstance.getWXPerformance();
            perfLog.setAvgFps(performance.avgFPS);
            perfLog.setMaxDeepVDomLayer(performance.maxDeepVDomLayer);
            perfLog.setWrongImgSizeCount(performance.wrongImgSizeCount);
        }
        // render success
        if (mRenderListener != null) {
                mRenderListener.onAddView(mRootView);
                mRenderListener.onRenderSuccess(mPageId, mRootView, width, height, instance);
        }
    }

    /**
     * Like onException and onRenderError, forwards the result with this page's id in place of the
     * Weex instance argument.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (mRenderListener != null) {
            mRenderListener.onRefreshSuccess(mPageId, width, height);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String errorMsg) {
        if (mRenderListener != null) {
            mRenderListener.onException(mPageId, errCode, errorMsg);
        }
    }

    /**
     * Reached through the render error listener set in render, separately from onException, which
     * comes through the render listener.
     */
    @Override
    public void onRenderError(WXSDKInstance instance, String errCode, String errorMsg) {
        if (mRenderListener != null) {
            mRenderListener.onRenderError(mPageId, errCode, errorMsg);
        }
    }

    public WMLSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public void setActive(boolean isActive) {
        this.mIsActive = isActive;
    }

    @Override
    public boolean isActive() {
        return this.mIsActive;
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public Object invokeBridge(String name, String params) {
        // Returns whatever the dispatcher returns for the named bridge call with its raw string
        // params.
        return mBridgeInvokeManager.invokeBridge(name, params);
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mBridgeInvokeManager;
    }
}
