/*
 * Reads the locally cached response of the plugin-list mtop API for the current user and opens the
 * page of one fixed plugin if it is listed. preloadPlugins passes the cached JSON to
 * openCachedPlugin, which walks the plugin array and hands the first match to openPluginPage.
 */
package com.sc.lazada.workbench.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.IMtopCacheResultListener;
import com.sc.lazada.platform.PlatformUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginLoader {

    public static void preloadPlugins(final Context context) {
        MtopHttpClient.getCachedResult("mtop.lazada.program.plugin.get", PlatformUtils.addUserParams(null), new IMtopCacheResultListener() {
            @Override
            public void onCache(JSONObject cachedResult) {
                openCachedPlugin(context, cachedResult);
            }
        });
    }

    /**
     * Builds a per-user folder under the app cache and falls back to a shared "global" folder when
     * no user id is available. For user id 123 the path is the cache directory followed by a
     * separator and 123.
     */
    private static String getStorePath() {
        File downloadDir = StorageUtils.getCacheDirectory(AppContext.getContext(), true);
        String userId = AppContext.getLoginInterface().getUserId();
        if (StringUtils.isEmpty(userId)) {
            userId = "global";
        }
        return downloadDir.getAbsolutePath() + File.separator + userId;
    }

    /**
     * Expects the shape {result:{plugins:[{appkey, callbackUrl}]}}. If any level is missing, it
     * returns without action. Entries that are not objects, or that have an empty appkey, are
     * skipped.
     */
    private static void openCachedPlugin(Context context, JSONObject cachedResult) {
        if (cachedResult == null) {
            return;
        }
        JSONObject result = cachedResult.optJSONObject("result");
        if (result == null) {
            return;
        }
        JSONArray plugins = result.optJSONArray("plugins");
        if (plugins == null) {
            return;
        }
        int count = plugins.length();
        for (int i = 0; i < count; i++) {
            JSONObject plugin = plugins.optJSONObject(i);
            if (plugin == null) {
                continue;
            }
            String appKey = plugin.optString("appkey");
            if (TextUtils.isEmpty(appKey)) {
                continue;
            }
            // Only the first entry with this appkey is opened, because the method returns right
            // after it.
            if (appKey.equals("100006")) {
                openPluginPage(context, plugin);
                return;
            }
        }
    }

    private static void openPluginPage(Context context, JSONObject pluginObj) {
        // Open the ui page.
        QapInstance.getInstance().openCommonUrlPage(context, pluginObj.optString("callbackUrl"));
    }
}
