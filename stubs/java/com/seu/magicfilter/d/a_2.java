/* Stand-in for MagicFilter (com.seu.magicfilter, a fork no registry serves): the context holder its filters read (mangled name a_2). */
package com.seu.magicfilter.d;

import android.content.Context;

public class a_2 {
    public static Context context;

    public static void init(Context context) {
        a_2.context = context.getApplicationContext();
    }

    public static void destroy() {
        context = null;
    }
}
