/*
 * Stand-in for the UT analytics SDK (com.ut.mini), which no registry serves. Here the tracker keeps
 * page state (current page, next-page properties) and every hit it is sent in memory
 * (UTTracker.hits) and in the debug log; nothing is sent anywhere.
 */
package com.ut.mini;

public class UTAnalytics {
    private static final UTAnalytics sInstance = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
