/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine's start settings, kept when the engine is started (af.a). */
package com.taobao.android.dinamicx;

import android.content.Context;

public class DXEnvironment {
    static Context applicationContext;
    static boolean debug;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isDebug() {
        return debug;
    }
}
