/* Stand-in for WindVane's per-web-view plug-in instances: created on first use from WVPluginManager, forwarded lifecycle calls. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;

public class WVPluginEntryManager {
    private final Context context;
    private final IWVWebView webView;
    private final Map<String, WVApiPlugin> entries = new HashMap<>();

    public WVPluginEntryManager(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public synchronized Object getEntry(String name) {
        WVApiPlugin plugin = entries.get(name);
        if (plugin == null) {
            Class<? extends WVApiPlugin> cls = WVPluginManager.getPluginClass(name);
            if (cls == null) return null;
            try {
                plugin = cls.newInstance();
            } catch (Exception e) {
                return null;
            }
            plugin.initialize(context, webView);
            entries.put(name, plugin);
        }
        return plugin;
    }

    public synchronized void addEntry(String name, WVApiPlugin plugin) {
        entries.put(name, plugin);
    }

    public synchronized void onResume() {
        for (WVApiPlugin p : entries.values()) p.onResume();
    }

    public synchronized void onPause() {
        for (WVApiPlugin p : entries.values()) p.onPause();
    }

    public synchronized void onDestroy() {
        for (WVApiPlugin p : entries.values()) p.onDestroy();
        entries.clear();
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WVApiPlugin p : entries.values()) p.onActivityResult(requestCode, resultCode, data);
    }
}
