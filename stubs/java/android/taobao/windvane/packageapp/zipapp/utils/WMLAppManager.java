// Stand-in for WindVane's ZCache mini-app package store. No ZCache push channel exists here, so the store holds only
// packages put in it with putApp (unpacked folders keyed by ZCache key); loadApp answers those and reports every other
// key as not found, which sends the container on to its CDN download.
package android.taobao.windvane.packageapp.zipapp.utils;

import android.taobao.windvane.packageapp.zipapp.data.WMLWrapData;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WMLAppManager {
    private static final WMLAppManager sInstance = new WMLAppManager();

    private final Map<String, File> apps = new ConcurrentHashMap<>();
    private final Set<String> damaged = ConcurrentHashMap.newKeySet();

    public interface LoadAppCallback {
        void onLoaded(WMLWrapData data);

        void onError(String errCode, String errMsg);

        void onProgress(int progress);
    }

    public static WMLAppManager getInstance() {
        return sInstance;
    }

    public void putApp(String appId, File rootDir) {
        apps.put(appId, rootDir);
        damaged.remove(appId);
    }

    public boolean isApp(String appId) {
        return appId != null && apps.containsKey(appId) && !damaged.contains(appId);
    }

    public void loadApp(String appId, LoadAppCallback callback) {
        if (isApp(appId)) {
            callback.onLoaded(new WMLWrapData(apps.get(appId), "zcache"));
        } else {
            callback.onError("ZCACHE_APP_NOT_FOUND", "package " + appId + " is not in the package store");
        }
    }

    public void prefetchApps(Set<String> appIds) {
    }

    public void closeApp(String appId) {
    }

    public void deleteApp(String appId) {
        if (appId != null) {
            apps.remove(appId);
        }
    }

    public void setDamage(String appId, boolean isDamage) {
        if (appId == null) {
            return;
        }
        if (isDamage) {
            damaged.add(appId);
        } else {
            damaged.remove(appId);
        }
    }

    public void commitVisit(String appId) {
    }
}
