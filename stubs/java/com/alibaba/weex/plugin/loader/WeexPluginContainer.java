/* Stand-in for the Weex plug-in loader: no annotation-generated plug-in index is shipped, so nothing loads. */
package com.alibaba.weex.plugin.loader;

import android.app.Application;

public class WeexPluginContainer {
    public static void loadAll(Application application) {
    }
}
