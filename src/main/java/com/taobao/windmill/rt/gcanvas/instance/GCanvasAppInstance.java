/*
 * Application instance for the GCanvas runtime. On construction it records its id as type 3 in the
 * shared instanceTypes map, and terminate removes that entry. Each page gets a GCanvasRenderer,
 * and createPage may replace the bundle URL with a prefetched one after the base class has
 * registered the page. Bridge calls go to a GCanvasClientWorker created in onAppInstanceCreate, so
 * invokeBridge and releasePage depend on that hook having run first. Most of the other bridge and
 * worker hooks are empty or return null.
 */
package com.taobao.windmill.rt.gcanvas.instance;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.gcanvas.render.GCanvasRenderer;
import com.taobao.windmill.rt.gcanvas.worker.GCanvasClientWorker;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class GCanvasAppInstance extends AbstractAppInstance {
    private final static String TAG = "GCanvasAppInstance";
    private AppBridgeInvokerManager bridgeInvoker;

    public GCanvasAppInstance(Context context) {
        // Delegates with a null PerfLog reference.
        this(context, null);
    }

    public GCanvasAppInstance(Context context, WeakReference<PerfLog> pageRef) {
        super(context, pageRef);
        // instanceTypes and mInstanceId are inherited; this id stays mapped to 3 until terminate
        // removes it.
        instanceTypes.put(mInstanceId, 3);
    }

    @Override
    protected Map<String, AppRenderer> getPageRenderers() {
        // Returns the inherited map itself, so callers work on the same object that closePage
        // reads.
        return pageRenderers;
    }

    @Override
    public void initCommonWorker(String parentWorkerId, String clientIdOrWorkerId) {

    }

    @Override
    public void handlePostMessage(String message) {

    }

    @Override
    public IDummyInstance getDummySDKInstance() {
        return null;
    }

    @Override
    public Object dispatchInvokeBridge(String moduleName, String methodName, String args) {
        return null;
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        // Returns null rather than bridgeInvoker, so callers get no manager even after
        // onAppInstanceCreate has run.
        return null;
    }

    @Override
    public Object invokeBridge(String moduleName, String methodName) {
        // bridgeInvoker is null until onAppInstanceCreate runs, so calling this earlier throws a
        // NullPointerException.
        return bridgeInvoker.invokeBridge(moduleName, methodName);
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        // The worker holds this instance and the fixed client id "AppWorker"; a second call
        // replaces the earlier worker.
        bridgeInvoker = new GCanvasClientWorker(this, "AppWorker");
    }

    @Override
    public void startApplication(String packageName, String url, AppInstance.LaunchCallback callback) {
        // Nothing is loaded here; when a callback is given, it completes immediately.
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public AppRenderer createRenderer(Context context, PageParams pageParams) {
        return new GCanvasRenderer(context, pageParams);
    }

    @Override
    public void createPage(PageParams pageParams, AppRenderer renderer) {
        super.createPage(pageParams, renderer);
        // Prefetch runs with an empty parameter map. A null or empty result keeps the original
        // bundleUrl, and any rewrite happens only after super.createPage has already received
        // pageParams.
        String url = WMLPrefetch.getInstance().prefetchData(pageParams.bundleUrl, Collections.emptyMap());
        if (!TextUtils.isEmpty(url)) {
            pageParams.bundleUrl = url;
        }
        Log.d("APPInstance", "create new page in instance " + mInstanceId + " with page id " + renderer.getPageId());
    }

    @Override
    public void closePage(String pageId) {
        // A missing map or an unknown page id is ignored.
        if (pageRenderers == null) {
            return;
        }
        AppRenderer appRenderer = pageRenderers.get(pageId);
        if (appRenderer != null) {
            appRenderer.destroy();
        }
    }

    @Override
    protected void releasePage(String pageId) {
        // Ignores pageId and forwards to the worker's onPageHide, which GCanvasClientWorker leaves
        // empty.
        bridgeInvoker.onPageHide();
    }

    @Override
    public void terminate() {
        // Only the type entry is removed; the renderers and the worker are left untouched.
        instanceTypes.remove(mInstanceId);
    }
}
