// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: page and click
// tracking of the register screens, handed on to the UT stand-in's default tracker.
package com.ali.user.mobile.log;

import android.app.Activity;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UserTrackAdapter {
    public static void updatePageName(Activity activity, String pageName, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        if (properties != null) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
        }
    }

    public static void sendControlUT(String page, String control) {
        sendControlUT(page, control, "", null);
    }

    public static void sendControlUT(String page, String control, String arg, Map<String, String> properties) {
        UTHitBuilders.UTControlHitBuilder hit = new UTHitBuilders.UTControlHitBuilder(page, control);
        if (properties != null) {
            hit.setProperties(properties);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }

    public static void sendUT(String event) {
        sendUT(null, event, "", null);
    }

    public static void sendUT(String page, String event) {
        sendUT(page, event, "", null);
    }

    public static void sendUT(String page, String event, Map<String, String> properties) {
        sendUT(page, event, "", properties);
    }

    public static void sendUT(String page, String event, String arg, Map<String, String> properties) {
        sendUT(page, event, arg, null, properties);
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder hit = new UTHitBuilders.UTCustomHitBuilder(event);
        hit.setEventPage(page);
        if (arg1 != null) {
            hit.setProperty("ARG2", arg1);
        }
        if (arg2 != null) {
            hit.setProperty("ARG3", arg2);
        }
        if (properties != null) {
            hit.setProperties(properties);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }
}
