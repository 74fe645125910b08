/* Stand-in for UT's page-hit helper: the page URL last set for an activity through the default tracker. */
package com.ut.mini;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class UTPageHitHelper {
    private static final UTPageHitHelper sInstance = new UTPageHitHelper();
    private final Map<Object, String> pageUrls = new WeakHashMap<>();

    public static UTPageHitHelper getInstance() {
        return sInstance;
    }

    public synchronized void setPageUrl(Object page, String url) {
        pageUrls.put(page, url);
    }

    public synchronized String getPageUrl(Activity activity) {
        return pageUrls.get(activity);
    }
}
