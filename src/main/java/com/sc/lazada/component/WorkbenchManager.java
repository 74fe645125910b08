/*
 * Keeps the current workbench layout in one shared instance and loads it from the layout service,
 * with a cached response as a fallback. loadLayout sends the app version and user parameters; a
 * successful or cached response has its "model" field parsed into a WorkbenchConfig that replaces
 * the stored one. Each outcome then dispatches a LocalMessage on the local event bus, 12 for
 * success, 13 for error and 14 for cache, so listeners should react to those events and then call
 * getConfig. Until a parse succeeds getConfig returns null. fillMockTabs builds a fixed four-tab
 * config and signals it with the same event as a server success.
 */
package com.sc.lazada.component;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.platform.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class WorkbenchManager {
    /**
     * Null until a layout parses; replaced whole, never merged, by applyLayout or fillMockTabs.
     */
    private WorkbenchConfig config;

    /**
     * The holder class is initialized by the JVM on its first use, so the instance is created
     * lazily and only once.
     */
    public static WorkbenchManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public WorkbenchConfig getConfig() {
        return config;
    }

    public void loadLayout() {
        HashMap<String,String> params = new HashMap<>();
        // The app's version name is sent so the server can pick a layout for it.
        params.put("version",EnvConfig.getEnvProperties().getVersionName());
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.page.layout", PlatformUtils.addUserParams(params), true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject result) {
                // Event 12 is sent even when result is null, so listeners cannot assume the config
                // changed.
                if (result != null) {
                    Log.d("WorkBenchManager", "result: " + result.toString());
                    applyLayout(result);
                }

                LocalMessage localMessage  = new LocalMessage(12,"");
                LocalEventBus.getInstance().dispatchEvent(localMessage);
            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject result) {
                Log.d("WorkBenchManager", "retCode: " + retCode+", retMsg"+retMessage);

                // An error leaves config as it was, so an earlier or cached layout stays in use.
                LocalMessage localMessage  = new LocalMessage(13,"");
                LocalEventBus.getInstance().dispatchEvent(localMessage);
            }

            @Override
            public void onCache(JSONObject result) {
                if (result != null) {
                    Log.d("WorkBenchManager", "cache result: " + result.toString());
                    applyLayout(result);
                }

                // Cached layouts announce themselves with their own event code, 14.
                LocalMessage localMessage  = new LocalMessage(14,"");
                LocalEventBus.getInstance().dispatchEvent(localMessage);
            }
        });
    }

    /** A model that fails to parse leaves the config as it was. */
    private void applyLayout(JSONObject result) {
        try {
            // optString yields an empty string when "model" is missing, and a null parse result
            // keeps the previous config.
            WorkbenchConfig layoutConfig = JSON.parseObject(result.optString("model"), WorkbenchConfig.class);
            if (layoutConfig != null) {
                config = layoutConfig;
            }
        } catch (RuntimeException e) {
            Log.e("WorkBenchManager", "model parse failed", e);
        }
    }

    /**
     * Replaces config with four tabs in the order message, home, me, news; the text colors lack
     * '#', which parseColor adds when the styles are applied.
     */
    private void fillMockTabs() {
        config = new WorkbenchConfig();
        config.tabs = new ArrayList<>();

        WorkbenchConfig.TabItem tabItem1 = new WorkbenchConfig.TabItem();
        tabItem1.name = "message";
        tabItem1.text = "M";
        tabItem1.style = new WorkbenchConfig.TabItem.TabStyle();
        tabItem1.style.textColor = "00FF00";
        tabItem1.style.icon = "https://png2jpg.com/images/png2jpg/icon.png";
        tabItem1.selectedStyle = new WorkbenchConfig.TabItem.TabStyle();
        tabItem1.selectedStyle.textColor = "0000FF";
        tabItem1.selectedStyle.icon = "https://upload.wikimedia.org/wikipedia/commons/4/47/PNG_transparency_demonstration_1.png";

        WorkbenchConfig.TabItem tabItem2 = new WorkbenchConfig.TabItem();
        tabItem2.name = "home";
        tabItem2.text = "H";
        tabItem2.style = new WorkbenchConfig.TabItem.TabStyle();
        tabItem2.style.textColor = "00FF00";
        tabItem2.style.icon = "https://png2jpg.com/images/png2jpg/icon.png";
        tabItem2.selectedStyle = new WorkbenchConfig.TabItem.TabStyle();
        tabItem2.selectedStyle.textColor = "0000FF";
        tabItem2.selectedStyle.icon = "https://upload.wikimedia.org/wikipedia/commons/4/47/PNG_transparency_demonstration_1.png";

        WorkbenchConfig.TabItem tabItem3 = new WorkbenchConfig.TabItem();
        tabItem3.name = "me";
        tabItem3.text = "eM";
        tabItem3.style = new WorkbenchConfig.TabItem.TabStyle();
        tabItem3.style.textColor = "00FF00";
        tabItem3.style.icon = "https://png2jpg.com/images/png2jpg/icon.png";
        tabItem3.selectedStyle = new WorkbenchConfig.TabItem.TabStyle();
        tabItem3.selectedStyle.textColor = "0000FF";
        tabItem3.selectedStyle.icon = "https://upload.wikimedia.org/wikipedia/commons/4/47/PNG_transparency_demonstration_1.png";

        WorkbenchConfig.TabItem tabItem4 = new WorkbenchConfig.TabItem();
        tabItem4.name = "news";
        tabItem4.text = "N";
        tabItem4.style = new WorkbenchConfig.TabItem.TabStyle();
        tabItem4.style.textColor = "00FF00";
        tabItem4.style.icon = "https://png2jpg.com/images/png2jpg/icon.png";
        tabItem4.selectedStyle = new WorkbenchConfig.TabItem.TabStyle();
        tabItem4.selectedStyle.textColor = "0000FF";
        tabItem4.selectedStyle.icon = "https://upload.wikimedia.org/wikipedia/commons/4/47/PNG_transparency_demonstration_1.png";

        config.tabs.add(tabItem1);
        config.tabs.add(tabItem2);
        config.tabs.add(tabItem3);
        config.tabs.add(tabItem4);


        // Sends the success event code so listeners treat the mock config exactly like a server
        // layout.
        LocalMessage localMessage  = new LocalMessage(12,"");
        LocalEventBus.getInstance().dispatchEvent(localMessage);
    }


    public static class InstanceHolder {
        public static final WorkbenchManager INSTANCE = new WorkbenchManager();
    }
}
