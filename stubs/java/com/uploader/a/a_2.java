/* Stand-in for the ARUP uploader's dependency (mangled com.uploader.a.a_2): context plus environment. */
package com.uploader.a;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final c_2 environment;

    public a_2(Context context, c_2 environment) {
        this.context = context;
        this.environment = environment;
    }

    public c_2 getEnvironment() {
        return environment;
    }
}
