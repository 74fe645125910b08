/*
 * Keeps a pool of finished web renderers, keyed by page address with the query string removed, so
 * a page can open with a renderer that has already loaded. preBuild, preBuildDefault and
 * preBuildUrl all lead into preBuildRender. It checks remote config, the web core and the address,
 * destroys what is pooled, then posts a render to the main thread and stores the renderer once it
 * reports success. takeRender hands a renderer out and removes it, hasRender only checks, and
 * destroyRender and releaseAllRenders destroy renderers. The default address to prebuild comes
 * from RenderUrlPredictor, and both classes read the same remote config group.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.PageParams;
import com.taobao.windmill.rt.web.render.WMLUCWebView;
import com.taobao.windmill.rt.web.render.WebAppRenderer;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.HashMap;
import java.util.Map;

public class RenderPool {

    private static String TAG = "RenderPool";

    /**
     * Created on the first getInstance call; every caller then shares its pool.
     */
    private static RenderPool instance;

    /**
     * Maps a query-stripped address to a renderer that finished rendering; entries are added only
     * from onRenderSuccess in preBuildRender.
     */
    private Map<String, WebAppRenderer> renderPool;

    /**
     * Read only by destroyRender: a key that contains this address is left in the pool instead of
     * being destroyed.
     */
    private static String rendererUrl = "https://static.example/code/npm/miniapp-framework/0.1.68/dist/native/renderer.html";

    private RenderPool() {
        renderPool = new HashMap<>();
    }

    public static RenderPool getInstance() {
        if (instance == null) {
            instance = new RenderPool();
        }
        return instance;
    }

    /**
     * Removes the match, so each prebuilt renderer is handed out at most once; an empty url, an
     * empty pool or no match returns null. For example, an address ending in p.html?x=1 is looked
     * up as the same address ending in p.html.
     */
    public WebAppRenderer takeRender(String url) {
        if (!TextUtils.isEmpty(url) && !renderPool.isEmpty()) {
            // 去掉查询参数作为缓存键
            final Uri uri = Uri.parse(url);
            final Uri clearQueryUri = uri.buildUpon().clearQuery().build();
            final String key = clearQueryUri.toString();
            if (renderPool.containsKey(key)) {
                return renderPool.remove(key);
            }
        }
        return null;
    }

    /**
     * Derives the key the same way as takeRender but leaves the renderer in the pool.
     */
    public boolean hasRender(String url) {
        if (!TextUtils.isEmpty(url) && !renderPool.isEmpty()) {
            // 去掉查询参数作为缓存键
            final Uri uri = Uri.parse(url);
            final Uri clearQueryUri = uri.buildUpon().clearQuery().build();
            final String key = clearQueryUri.toString();
            return renderPool.containsKey(key);
        }
        return false;
    }

    public void destroyRender(String url){
        if (!renderPool.isEmpty() && !TextUtils.isEmpty(url)) {
            try {
                // 去掉查询参数作为缓存键
                final Uri uri = Uri.parse(url);
                final Uri clearQueryUri = uri.buildUpon().clearQuery().build();
                final String key = clearQueryUri.toString();
                // Every other matching renderer is removed and destroyed; exceptions from the
                // lookup or the destroy are only logged.
                if (!key.contains(rendererUrl)) {
                    WebAppRenderer webAppRenderer = renderPool.remove(key);
                    webAppRenderer.destroy();
                }
            } catch (Exception e) {
                Log.e(TAG, "releaseRender(String url) error", e);
            }
        }
    }

    public void releaseAllRenders() {
        if (renderPool.isEmpty()) return;

        try {
            WebAppRenderer webAppRenderer;
            // The map is cleared only after every destroy call has returned.
            for (String key : renderPool.keySet()) {
                webAppRenderer = renderPool.get(key);
                webAppRenderer.destroy();
            }
            renderPool.clear();

        } catch (Exception e) {
            Log.e(TAG, "releaseRender() error", e);
        }

        Log.d(TAG, "releaseRender()");
    }


    /**
     * Prebuilding counts as closed below Lollipop, or when the "closePreBuilder" entry of the
     * performance group is exactly "true"; with no service or an empty group it stays open.
     */
    public static boolean isPreBuildClosed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> config = remoteConfigService.getConfigsByGroup("group_windmill_performance");
            if (config != null && !config.isEmpty()) {
                return "true".equals(config.get("closePreBuilder"));
            }
        }
        return false;
    }

    /**
     * Returns the "secondRenderDelay" config value in milliseconds, so "300" gives 300; a missing,
     * empty or unparsable value returns delayMillis unchanged.
     */
    public static long getSecondRenderDelay(long delayMillis) {
        IWMLRemoteConfigService remoteConfigService = WMLEnvironment.getInstance().getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> config = remoteConfigService.getConfigsByGroup("group_windmill_performance");
            if (config != null && !config.isEmpty()) {
                String delayStr = config.get("secondRenderDelay");
                if (!TextUtils.isEmpty(delayStr)) {
                    try {
                        delayMillis = Long.parseLong(delayStr);
                    } catch (Exception e) {
                        Log.e(TAG, "getDelayTime parseLong error", e);
                    }
                }
            }
        }
        return delayMillis;
    }

    //预渲染
    public void preBuild(Context context) {
        // Prebuilds the predicted address with no delay.
        preBuildDefault(context, 0);
    }

    public void preBuildDefault(Context context, long delayMillis) {
        // Falls back to the configured or built-in default when prediction is off or nothing has
        // been calculated yet.
        final String predictedRenderUrl = RenderUrlPredictor.getInstance().getPredictedRenderUrl();
        preBuildRender(context, predictedRenderUrl, delayMillis);
    }

    public void preBuildUrl(Context context, String url) {
        preBuildRender(context, url, 0);
    }

    /**
     * Each guard returns silently and any exception while preparing is logged, so callers get no
     * sign of whether a renderer will appear in the pool.
     */
    public void preBuildRender(Context context, String url, long delayMillis) {
        if (TextUtils.isEmpty(url)) return;
        // 关闭预渲染则不执行
        if (RenderPool.isPreBuildClosed()) return;

        // Prebuilding goes on only when WMLUCWebView.isU4Core() returns true.
        if (!WMLUCWebView.isU4Core()) return;

        try {
            // 去掉查询参数作为缓存键
            final Uri uri = Uri.parse(url);
            final Uri clearQueryUri = uri.buildUpon().clearQuery().build();
            final String key = clearQueryUri.toString();
            // Only http and https keys go on, and then only those whose last x.y.z version is at
            // least 0.1.68 according to isLazyLoadSupported.
            if (!isOnLineUrl(key)) return;

            if (!RenderUrlPredictor.isLazyLoadSupported(key)) return;

            if (renderPool.containsKey(key)) return;

            // Pooled renderers are destroyed before a new one is built, so prebuilding a new key
            // replaces what was pooled.
            if (renderPool.size() > 0) {
                releaseAllRenders();
            }

            // The page is described only by its stripped key and the online load mode; getTemplate
            // returns an empty string.
            PageParams pageParams = new PageParams() {
                @Override
                public String getTemplate() {
                    return "";
                }
            };
            pageParams.bundleUrl = key;
            pageParams.loadMode = PageParams.LoadMode.LOAD_ONLINE;
            pageParams.mPerfLog = new PerfLog();
            pageParams.isReload = true;

            //需要预渲染
            final WebAppRenderer renderer = new WebAppRenderer(context, pageParams);
            // The renderer is created now, but render runs on the main looper after delayMillis;
            // with 0 it is still queued rather than run inline.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    renderer.render(new AppRenderer.RenderListener() {
                        @Override
                        public void onTitleChanged(String url, String title) {

                        }

                        @Override
                        public void onRefreshSuccess(String url, int viewID, int jsThreadID) {

                        }

                        @Override
                        public void onException(String url, String error, String mContent) {

                        }

                        @Override
                        public void onRenderSuccess(String url, View view, int viewId, int jsThreadId, Object... extras) {
                            // Only a successful render puts the renderer in the pool; errors and
                            // other callbacks do nothing, so a failed prebuild leaves no entry for
                            // this key.
                            renderPool.put(key, renderer);
                            Log.d(TAG, "render " + renderer.hashCode() + " ready, and add to RenderPool.");
                        }

                        @Override
                        public void onRenderError(String renderUrl, String error, String title) {

                        }

                        @Override
                        public String fetchLocal(String url, AppInstance.ResourceType type) {
                            return null;
                        }

                        @Override
                        public void onUCError(String url, String property, String errorCode) {

                        }

                        @Override
                        public void onAddView(View view) {

                        }
                    });
                }
            };
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delayMillis);
        } catch (Exception e) {
            Log.e(TAG, "preBuildRender error", e);
        }
    }

    /**
     * A plain prefix test, so a key whose scheme is written in uppercase is rejected.
     */
    private boolean isOnLineUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
