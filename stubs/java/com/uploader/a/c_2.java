/* Stand-in for the ARUP uploader's environment (mangled com.uploader.a.c_2): the current environment index. */
package com.uploader.a;

import android.content.Context;

public class c_2 {
    private final Context context;
    private int environment;

    public c_2(Context context) {
        this.context = context;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }
}
