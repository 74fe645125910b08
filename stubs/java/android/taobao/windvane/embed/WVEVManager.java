/* Stand-in for WindVane's embed-view registry: view type name to BaseEmbedView class; createEmbedView builds one. */
package android.taobao.windvane.embed;

import android.taobao.windvane.webview.IWVWebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEVManager {
    private static final Map<String, Class<? extends BaseEmbedView>> TYPES = new ConcurrentHashMap<>();

    public static void registerEmbedView(String type, Class<? extends BaseEmbedView> cls, boolean cache) {
        if (type != null && cls != null) {
            TYPES.put(type, cls);
        }
    }

    public static BaseEmbedView createEmbedView(String viewId, String type, IWVWebView webView, EmbedViewConfig params) {
        Class<? extends BaseEmbedView> cls = type == null ? null : TYPES.get(type);
        if (cls == null) {
            return null;
        }
        try {
            BaseEmbedView view = cls.newInstance();
            view.init(viewId, type, webView, params);
            return view;
        } catch (Exception e) {
            return null;
        }
    }
}
