/* Stand-in for the Weex engine's page instance: no JS runs. renderByUrl fetches the bundle through the registered
 * IWXHttpAdapter and, when it arrives, hands an empty root view to the render listener (onViewCreated/onRenderSuccess);
 * a failed fetch reaches onException with the adapter's error code. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.WXComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "INSTANCE_RELOAD";
    private static final AtomicInteger IDS = new AtomicInteger(1);

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, com.taobao.weex.ui.component.NestedContainer container);
    }

    /** Hooks that map a resource URL to a local file path (null when not local). */
    public static class ImageNetworkHandler {
        public String fetchLocal(String url) {
            return null;
        }
    }

    public static class StreamNetworkHandler {
        public String fetchLocal(String url) {
            return null;
        }
    }

    public static class CustomFontNetworkHandler {
        public String fetchLocal(String url) {
            return null;
        }
    }

    private ImageNetworkHandler imageNetworkHandler;
    private StreamNetworkHandler streamNetworkHandler;
    private CustomFontNetworkHandler customFontNetworkHandler;
    private RenderContainer renderContainer;
    private NestedInstanceInterceptor nestedInstanceInterceptor;
    private ComponentObserver componentObserver;
    private final Map<String, String> containerInfo = new java.util.HashMap<>();
    private boolean useSandBox;
    private boolean trackComponent;
    private int viewPortWidth = 750;

    protected Context mContext;
    private final String instanceId = String.valueOf(IDS.getAndIncrement());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener renderListener;
    private IWXStatisticsListener statisticsListener;
    private String bundleUrl;
    private int width;
    private int height;
    private boolean destroyed;
    private View rootView;
    private final WXPerformance performance = new WXPerformance();

    public WXSDKInstance(Context context) {
        mContext = context;
        WXSDKManager.getInstance().putInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String url) {
        bundleUrl = url;
    }

    /** The view the page renders into: the render container when one is set, else the root view. */
    public View getContainerView() {
        return renderContainer != null ? renderContainer : rootView;
    }

    public void setRenderContainer(RenderContainer container) {
        renderContainer = container;
    }

    public void setImageNetworkHandler(ImageNetworkHandler handler) {
        imageNetworkHandler = handler;
    }

    public ImageNetworkHandler getImageNetworkHandler() {
        return imageNetworkHandler;
    }

    public void setStreamNetworkHandler(StreamNetworkHandler handler) {
        streamNetworkHandler = handler;
    }

    public StreamNetworkHandler getStreamNetworkHandler() {
        return streamNetworkHandler;
    }

    public void setCustomFontNetworkHandler(CustomFontNetworkHandler handler) {
        customFontNetworkHandler = handler;
    }

    public CustomFontNetworkHandler getCustomFontNetworkHandler() {
        return customFontNetworkHandler;
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        nestedInstanceInterceptor = interceptor;
    }

    public void setComponentObserver(ComponentObserver observer) {
        componentObserver = observer;
    }

    public ComponentObserver getComponentObserver() {
        return componentObserver;
    }

    public void setContainerInfo(String key, String value) {
        containerInfo.put(key, value);
    }

    public Map<String, String> getContainerInfo() {
        return containerInfo;
    }

    public void setUseSandBox(boolean useSandBox) {
        this.useSandBox = useSandBox;
    }

    public void setTrackComponent(boolean trackComponent) {
        this.trackComponent = trackComponent;
    }

    public void setInstanceViewPortWidth(int width) {
        viewPortWidth = width;
    }

    public int getInstanceViewPortWidth() {
        return viewPortWidth;
    }

    public com.taobao.weex.bridge.NativeInvokeHelper getNativeInvokeHelper() {
        return new com.taobao.weex.bridge.NativeInvokeHelper(getInstanceId());
    }

    /** A render error of the page; the stand-in reports it to the render listener. */
    public void onRenderError(String code, String msg) {
        fail(code, msg);
    }

    /** A script exception of the page; no script runs here, so nothing calls it but subclasses. */
    public void onJSException(String module, String method, String error) {
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        statisticsListener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWeexWidth() {
        return width;
    }

    public int getWeexHeight() {
        return height;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    public boolean isPreDownLoad() {
        return false;
    }

    public WXPerformance getWXPerformance() {
        return performance;
    }

    /**
     * Always null in this stub, because no component tree is built; Weex gives the page's root
     * component once it has rendered.
     */
    public WXComponent getRootComponent() {
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Ignores the template and options, since no script runs; a bare FrameLayout reaches the
     * listener on the main thread, unlike Weex, which executes the template.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showRoot();
            }
        });
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        bundleUrl = url;
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter == null) {
            fail("WX_ERR_JSBUNDLE_DOWNLOAD", "no http adapter");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = instanceId;
        if (statisticsListener != null) statisticsListener.onHttpStart();
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(final WXResponse response) {
                if (statisticsListener != null) statisticsListener.onHttpFinish();
                // Only status "200" with non-null data counts as loaded, and even then the bundle
                // is never run; any other outcome goes to onException, with a download-failure
                // code when the response carries none.
                if (response != null && "200".equals(response.statusCode) && response.originalData != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showRoot();
                        }
                    });
                } else {
                    String code = response == null || response.errorCode == null
                            ? "WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED" : response.errorCode;
                    fail(code, response == null ? "no response" : response.errorMsg);
                }
            }
        });
    }

    private void showRoot() {
        if (destroyed) return;
        rootView = new FrameLayout(mContext);
        if (renderListener != null) {
            renderListener.onViewCreated(this, rootView);
            renderListener.onRenderSuccess(this, width, height);
        }
    }

    private void fail(final String code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) renderListener.onException(WXSDKInstance.this, code, msg);
            }
        });
    }

    /**
     * Calls onRefreshSuccess at once on the caller's thread with the stored size and ignores the
     * data.
     */
    public void refreshInstance(String jsonData) {
        if (renderListener != null) renderListener.onRefreshSuccess(this, width, height);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void onInstanceReady() {
    }

    /**
     * Always false in this stub, so the host has to handle back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Only marks the instance destroyed and drops it from WXSDKManager; no views or components are
     * torn down. Pending showRoot and fail posts then skip the listener.
     */
    public void destroy() {
        destroyed = true;
        WXSDKManager.getInstance().removeInstance(instanceId);
    }

    /** Rewrites a uri with the registered URIAdapter (unchanged when none). */
    public android.net.Uri rewriteUri(android.net.Uri uri, String type) {
        com.taobao.weex.adapter.URIAdapter adapter = WXSDKManager.getInstance().getURIAdapter();
        return adapter == null ? uri : adapter.rewrite(this, type, uri);
    }
}
