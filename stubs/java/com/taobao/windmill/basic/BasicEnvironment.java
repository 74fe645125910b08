// Stand-in for the windmill basic library's environment: keeps the application context for the container's helpers.
package com.taobao.windmill.basic;

import android.content.Context;

public class BasicEnvironment {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
