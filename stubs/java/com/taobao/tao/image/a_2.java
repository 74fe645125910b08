/*
 * Stand-in for the image strategy library (com.taobao.tao.image), which no registry serves. Here it keeps
 * the support object the app hands in (WebP support, slow network, config); URLs are used as given.
 * Mangled names (a_2.a, ait, aiw) are the ones the app calls.
 */
package com.taobao.tao.image;

import android.app.Application;

public class a_2 {
    private static final a_2 sInstance = new a_2();
    private static IImageStrategySupport sSupport;
    private boolean ready;

    /** Init with the app's strategy support. */
    public static void a(Application application, IImageStrategySupport support) {
        sSupport = support;
    }

    /** getInstance. */
    public static a_2 ait() {
        return sInstance;
    }

    /** Marks the strategy ready once its support is set. */
    public void aiw() {
        ready = sSupport != null;
    }

    public static IImageStrategySupport getSupport() {
        return sSupport;
    }
}
