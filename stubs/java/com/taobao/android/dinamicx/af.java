/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine router of one business; it hands each call on to its engine (ae). */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.e;

import java.util.List;

public class af {
    private static k globalConfig;

    private final ae engine;

    public af(DXEngineConfig config) {
        this.engine = new ae(config);
    }

    public static void a(Context context, k config, boolean debug) {
        globalConfig = config;
        DXEnvironment.applicationContext = context.getApplicationContext();
        DXEnvironment.debug = debug;
    }

    public ae SY() {
        return engine;
    }

    /** Registers the handler of the template event with this id. */
    public void a(long eventId, IDXEventHandler handler) {
        engine.eventHandlers.put(eventId, handler);
    }

    public void a(IDXNotificationListener listener) {
        engine.addListener(listener);
    }

    public e c(e template) {
        return engine.c(template);
    }

    /** Asks for the templates to be downloaded; here they become available at once. */
    public void aC(List<? extends e> templates) {
        engine.download(templates);
    }

    public w<DXRootView> a(Context context, ViewGroup parent, e template) {
        return engine.b(context, template);
    }

    public w<DXRootView> a(DXRootView view, JSONObject data) {
        return engine.a(view, data);
    }
}
