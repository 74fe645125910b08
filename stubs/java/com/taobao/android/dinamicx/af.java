/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine router of one business. A template counts as available once it was asked to be
 * downloaded (there is no template server here); then the listener is told on the main thread.
 * Created views are plain DXRootViews that keep the data bound to them; nothing is drawn from
 * templates. */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.c_2;
import com.taobao.android.dinamicx.template.download.e;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class af {
    private static k globalConfig;

    private final DXEngineConfig config;
    private final Set<e> available = new HashSet<>();
    private final List<IDXNotificationListener> listeners = new ArrayList<>();

    public af(DXEngineConfig config) {
        this.config = config;
    }

    public static void a(Context context, k config, boolean debug) {
        globalConfig = config;
    }

    public void a(IDXNotificationListener listener) {
        listeners.add(listener);
    }

    public e c(e template) {
        return available.contains(template) ? template : null;
    }

    public void aC(List<e> templates) {
        final c_2 result = new c_2();
        for (e template : templates) {
            available.add(template);
            result.bXN.add(template);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IDXNotificationListener listener : listeners) {
                    listener.onNotificationListener(result);
                }
            }
        });
    }

    public w<DXRootView> a(Context context, ViewGroup parent, e template) {
        if (!available.contains(template)) {
            return new w<>(new DXError("template not available: " + template.getIdentifier()));
        }
        return new w<>(new DXRootView(context));
    }

    public w<DXRootView> a(DXRootView view, JSONObject data) {
        view.setData(data);
        return new w<>(view);
    }
}
