/*
 * Stand-in for the UT analytics SDK (com.ut.mini), which no registry serves. Here the tracker keeps
 * page state (current page, next-page properties) and every hit it is sent in memory
 * (UTTracker.hits) and in the debug log; nothing is sent anywhere.
 */
package com.ut.mini;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private static final String TAG = "UTTracker";

    /** Every hit sent, page views included. */
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private final Map<Object, String> pageNames = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new HashMap<>();
    private final Map<Object, Long> appearTimes = new HashMap<>();
    private Map<String, String> nextPageProperties = new HashMap<>();
    private Object skipped;

    public synchronized void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (pageName != null) {
            pageNames.put(page, pageName);
        }
        appearTimes.put(page, System.currentTimeMillis());
        Map<String, String> props = new HashMap<>(nextPageProperties);
        nextPageProperties = new HashMap<>();
        pageProperties.put(page, props);
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    /** Ends the page view and sends it (event 2001) unless the page was skipped. */
    public synchronized void pageDisAppear(Object page) {
        Long start = appearTimes.remove(page);
        if (start == null) {
            return;
        }
        if (skipped == page) {
            skipped = null;
            return;
        }
        Map<String, String> hit = new HashMap<>();
        Map<String, String> props = pageProperties.remove(page);
        if (props != null) {
            hit.putAll(props);
        }
        String name = pageNames.get(page);
        hit.put("PAGE", name != null ? name : page.getClass().getSimpleName());
        hit.put("EVENTID", "2001");
        hit.put("ARG3", String.valueOf(System.currentTimeMillis() - start));
        send(hit);
    }

    public synchronized void skipPage(Object page) {
        skipped = page;
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    public synchronized void updatePageName(Object page, String pageName) {
        pageNames.put(page, pageName);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        Map<String, String> props = pageProperties.get(page);
        if (props == null) {
            props = new HashMap<>();
            pageProperties.put(page, props);
        }
        if (properties != null) {
            props.putAll(properties);
        }
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
    }

    public synchronized void updatePageUrl(Object page, Uri url) {
        updatePageProperties(page, Collections.singletonMap("url", String.valueOf(url)));
    }

    public void setExposureTag(View view, String args, String spm, Map<String, String> properties) {
    }

    public void send(Map<String, String> hit) {
        hits.add(hit);
        Log.d(TAG, String.valueOf(hit));
    }
}
