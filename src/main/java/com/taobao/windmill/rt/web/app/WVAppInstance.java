/*
 * Web-runtime app instance that owns the page renderers, the invoker manager and the dummy
 * instance for one app. onAppInstanceCreate builds the dummy instance and a WebInvokeDispatcher.
 * createRenderer makes WebAppRenderer objects that share this instance's performance analysis and
 * renderer host factory. createPage announces each page with a beforePageCreate event and may swap
 * its bundle URL for a prefetched one. handlePostMessage routes JSON messages to a page renderer
 * by their target field, and terminate tears down the worker, renderers and invoker before
 * unregistering the instance.
 */
package com.taobao.windmill.rt.web.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.web.module.invoke.WebInvokeDispatcher;
import com.taobao.windmill.rt.web.render.WebAppRenderer;
import com.taobao.windmill.rt.web.render.WebRendererHostFactory;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class WVAppInstance extends AbstractAppInstance {
    private static final String TAG = "WVAppInstance";

    private WebRendererHostFactory rendererHostFactory;

    @Override
    public IDummyInstance getDummySDKInstance() {
        return getDummyInstance();
    }

    private DummyWebInstance dummyInstance;

    public WVAppInstance(Context context, WeakReference<PerfLog> perfLog) {
        super(context, perfLog);
        // Records this instance's id with type 2 in the instanceTypes map inherited from the base
        // class.
        instanceTypes.put(mInstanceId, 2);
    }

    public WVAppInstance(Context context) {
        // Delegates with a null perf log reference.
        this(context, null);
    }

    /**
     * Each renderer copies the factory when createRenderer runs, so a later change here reaches
     * only renderers created afterwards.
     */
    public void setRendererHostFactory(WebRendererHostFactory rendererHostFactory) {
        this.rendererHostFactory = rendererHostFactory;
    }

    private AppBridgeInvokerManager invokerManager;

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        // Null until onAppInstanceCreate has run.
        return invokerManager;
    }

    @Override
    protected Map<String, AppRenderer> getPageRenderers() {
        return pageRenderers;
    }

    @Override
    public String getInstanceId() {
        return mInstanceId;
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        dummyInstance = new DummyWebInstance(context);
        // The dispatcher is named "AppWorker", the same target name that handlePostMessage treats
        // as bound for the worker.
        invokerManager = new WebInvokeDispatcher(this, "AppWorker");
    }

    @Override
    public AppRenderer createRenderer(Context context, PageParams pageParams) {
        // Each renderer starts active and reports page performance to this instance's
        // performanceAnalysis.
        WebAppRenderer renderer = new WebAppRenderer(context, pageParams);
        renderer.registerPagePerformance(performanceAnalysis);
        renderer.setRendererHostFactory(rendererHostFactory);
        renderer.setActive(true);
        return renderer;
    }

    @Override
    public void createPage(PageParams params, AppRenderer renderer) {
        // The base class runs first; then the beforePageCreate event goes out with the renderer's
        // page id as clientId, before any URL rewrite.
        super.createPage(params, renderer);
        notifyBeforePageCreate(renderer.getPageId(), params);

        // Hidden pages skip prefetch. For visible ones, a non-empty prefetch result replaces
        // params.bundleUrl; an empty result leaves the original URL.
        if (!params.isHidden) {
            String prefetchUrl = WMLPrefetch.getInstance().prefetch(params.bundleUrl, Collections.emptyMap());
            if (!TextUtils.isEmpty(prefetchUrl)) {
                params.bundleUrl = prefetchUrl;
            }
        }

        if (params.mPerfLog != null) {
            params.mPerfLog.recordStage("createViewStart");
        }
        if (params.mPerfLog != null) {
            params.mPerfLog.recordStage("pageStart");
        }
    }

    private void notifyBeforePageCreate(String clientId, PageParams params) {
        // The payload is {pageName, clientId} and is sent to the page whose id is clientId.
        MessageBuilder builder = MessageBuilder.create();
        builder.setType("beforePageCreate");
        builder.putData("pageName", params.pageName);
        builder.putData("clientId",clientId);
        sendEvent(clientId, builder);
    }

    @Override
    public void closePage(String pageId) {
        // The renderer is removed before it is destroyed, so getPageRenderer can no longer find a
        // closed page; unknown or null ids are ignored.
        if (pageRenderers != null && pageId != null) {
            AppRenderer renderer = pageRenderers.remove(pageId);
            if (renderer != null) {
                renderer.destroy();
            }
        }
    }

    @Override
    protected void releasePage(String pageId) {
        // Only notifies the invoker manager; the renderer stays in pageRenderers.
        this.invokerManager.onPageHide();
    }

    @Override
    public void terminate() {
        // Order: stop the worker, destroy and clear all renderers, then the invoker, and only then
        // drop the instance from AppInstanceManager and BridgeManager.
        if (worker != null) {
            worker.terminate();
        }
        if (pageRenderers != null) {
            for (AppRenderer renderer : pageRenderers.values()) {
                renderer.destroy();
            }
            pageRenderers.clear();
        }
        if (invokerManager != null) {
            invokerManager.onDestroy();
        }

        AppInstanceManager.getInstance().removeAppInstance(this);
        BridgeManager.getInstance().destroyInstance(mInstanceId);
    }

    @Override
    public void handlePostMessage(final String data) {
        if (data == null) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(data);
        // Example: {"target":"p1"} goes to renderer p1, while an empty, missing or "AppWorker"
        // target goes to handleAppWorkerMessage; the raw string, not the parsed object, is passed
        // on.
        String target = jsonObject.getString("target");

        if (!TextUtils.isEmpty(target) && !TextUtils.equals("AppWorker", target)) {
            // 发给渲染层特定渲染层
            final AppRenderer renderer = getPageRenderer(target);
            if (renderer != null) {
                renderer.onMessage(data);
            } else {
                Log.e(TAG, "renderer not existed: " + target);
            }
        } else {
            // app worker层消息
            handleAppWorkerMessage(data);
        }
    }

    private void handleAppWorkerMessage(final Object data) {
    }

    public DummyWebInstance getDummyInstance() {
        return dummyInstance;
    }

    /**
     * Callback for page title changes; this class only stores it for others to read.
     */
    public interface TitleChangeListener {
        void onTitleChanged(String title, String customTitle);
    }

    TitleChangeListener titleChangeListener = null;

    public TitleChangeListener getTitleChangeListener() {
        return titleChangeListener;
    }

    public void setTitleChangeListener(TitleChangeListener titleChangeListener) {
        this.titleChangeListener = titleChangeListener;
    }
}
