package com.sc.lazada.alisdk.ut;

import java.util.Map;

/**
 * The app's tracking under another name and method names; see {@link UTTrackUtils}.
 */
public class UtTracker extends UTTrackUtils {

    public static void trackPage(Object page, String pageName, String spm) {
        switchPage(page, pageName, spm, null);
    }

    public static void clickEvent(String pageName, String controlName) {
        commitClick(pageName, controlName);
    }

    public static void pageDisappear(Object page, String spm, Map<String, String> properties) {
        pageDisappearWithProperties(page, spm, properties);
    }

    /**
     * Adds value to the counter point of module, under dimension.
     */
    public static void commitCount(String module, String point, String dimension, double value) {
        com.alibaba.mtl.appmonitor.AppMonitor.Counter.commit(module, point, dimension, value);
    }
}
