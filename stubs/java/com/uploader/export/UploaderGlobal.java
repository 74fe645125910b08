/* Stand-in for the ARUP uploader's global settings (com.uploader.export): keeps the context, the
 * environment elements by index and the dependency the app puts in; no upload is made through it here. */
package com.uploader.export;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UploaderGlobal {
    private static Context context;
    private static final Map<Integer, EnvironmentElement> ELEMENTS = new HashMap<>();
    private static Object dependency;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void putElement(EnvironmentElement element) {
        ELEMENTS.put(element.environment, element);
    }

    public static synchronized EnvironmentElement getElement(int environment) {
        return ELEMENTS.get(environment);
    }

    public static void putDependency(Object uploaderDependency) {
        dependency = uploaderDependency;
    }

    public static Object getDependency() {
        return dependency;
    }
}
