/*
 * Runs a mini app on the Weex runtime. On creation it builds a view-less DummySDKInstance as the
 * worker with page id "AppWorker", plus a bridge dispatcher, and records the instance in
 * instanceTypes. Pages get WXAppRenderer renderers that share the instance's performance analysis;
 * the renderers are kept in pageRenderers keyed by page id. Page close and app termination destroy
 * them from there. handlePostMessage routes each message by its "target" field to a page renderer
 * or the worker.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.BridgeManager;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.weex.module.invoke.WeexBridgeInvokeDispatcher;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class WeexAppInstance extends AbstractAppInstance {
    private static final String TAG = "WXAppInstance";
    private AppBridgeInvokerManager invokeManager;
    private DummySDKInstance dummyInstance;
    /**
     * Only written by setDummyEnabled; nothing in this class reads it.
     */
    private boolean dummyEnabled = true;


    @Override
    public IDummyInstance getDummySDKInstance() {
        return getDummyInstance();
    }

    public WeexAppInstance(Context context, WeakReference<PerfLog> pl) {
        super(context, pl);

    }

    public WeexAppInstance(Context context) {
        this(context, null);
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        // "AppWorker" is the page id for the worker here and in the dispatcher, and
        // handlePostMessage treats the same string as the worker target.
        dummyInstance = new DummySDKInstance(context);
        dummyInstance.setAppAndPageId(getInstanceId(), "AppWorker");
        invokeManager = new WeexBridgeInvokeDispatcher(this, "AppWorker");
        // terminate removes this entry again.
        instanceTypes.put(mInstanceId, 1);
    }




    @Override
    public AppRenderer createRenderer(Context context, PageParams pageParams) {
        WXAppRenderer renderer = new WXAppRenderer(context, pageParams);
        renderer.registerPagePerformance(performanceAnalysis);
        return renderer;
    }


    @Override
    public void createPage(PageParams pp, AppRenderer renderer) {
        super.createPage(pp, renderer);
        // The event is sent after the base class creates the page and before the bundle URL may be
        // rewritten.
        sendBeforePageCreateEvent(renderer.getPageId(), pp);
        if (!pp.isHidden) {
            // Hidden pages skip prefetch; an empty result keeps the original bundle URL.
            String wxUrl = WMLPrefetch.getInstance().prefetch(pp.bundleUrl, Collections.emptyMap());
            if (!TextUtils.isEmpty(wxUrl)) {
                pp.bundleUrl = wxUrl;
            }
        }
        if (pp.mPerfLog != null) {
            pp.mPerfLog.recordStage("createViewStart");
        }
        if (pp.mPerfLog != null) {
            pp.mPerfLog.recordStage("pageStart");
        }
    }

    private void sendBeforePageCreateEvent(String pageId, PageParams pp) {
        MessageBuilder msg = MessageBuilder.create();
        msg.setType("beforePageCreate");
        msg.putData("pageName", pp.pageName);
        msg.putData("clientId", pageId);
        sendEvent(pageId, msg);
    }

    @Override
    public void closePage(String pageId) {
        // Unknown ids and a null map are no-ops; the renderer leaves the map before it is
        // destroyed.
        if (pageRenderers == null || pageId == null) {
            return;
        }
        AppRenderer renderer = pageRenderers.remove(pageId);
        if (renderer != null) {
            renderer.destroy();
        }

    }

    @Override
    protected void releasePage(String pageId) {
        // The page id is ignored; every released page notifies the one shared dispatcher.
        invokeManager.onPageHide();
    }


    @Override
    public void setPageActive(String pageId, boolean active) {
        if (pageRenderers == null || pageId == null) {
            return;
        }
        AppRenderer renderer = pageRenderers.get(pageId);
        if (renderer != null) {
            renderer.setActive(active);
        }
    }

    @Override
    protected Map<String, AppRenderer> getPageRenderers() {
        return pageRenderers;
    }

    @Override
    public void terminate() {
        if (worker != null) {
            worker.terminate();
        }

        if (pageRenderers != null) {
            Collection<AppRenderer> renders = pageRenderers.values();
            for (AppRenderer appRenderer : renders) {
                appRenderer.destroy();
            }
            pageRenderers.clear();
        }

        if (invokeManager != null) {
            invokeManager.onDestroy();
        }

        AppInstanceManager.getInstance().removeAppInstance(this);
        BridgeManager.getInstance().destroyInstance(mInstanceId);
        instanceTypes.remove(mInstanceId);
    }

    public DummySDKInstance getDummyInstance() {
        return dummyInstance;
    }

    /**
     * Sends the message to the page renderer named by its "target" field;
     * messages without a page target go to the worker.
     *
     * @param message JSON message
     */
    @Override
    public void handlePostMessage(String message) {
        if (message == null) {
            return;
        }
        // The text must be a JSON object for fastjson to parse it, and the unparsed string is what
        // gets forwarded.
        String target = JSONObject.parseObject(message).getString("target");


        // Example: target "web_page_3" goes to that page's renderer, while "AppWorker", an empty
        // target or no target goes to the worker.
        if (!TextUtils.isEmpty(target) && !"AppWorker".equals(target)) {// to page
            AppRenderer renderer = getPageRenderer(target);
            if (renderer != null) {
                renderer.onMessage(message);
            } else {
                Log.e(TAG, "renderer not existed: " + target);
            }

        } else {// to worker
            onWorkerMessage(message);
        }

    }

    // Worker messages are not handled here.
    private void onWorkerMessage(Object message) {
    }


    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return invokeManager;
    }

    /**
     * Stores the flag only; no code shown here acts on it.
     */
    public void setDummyEnabled(boolean dummyEnabled) {
        this.dummyEnabled = dummyEnabled;
    }
}
