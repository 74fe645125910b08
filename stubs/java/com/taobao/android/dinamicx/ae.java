/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the engine of one business. A template counts as available once it was asked to be
 * downloaded (there is no template server here); then the listeners are told on the main thread.
 * Created views are plain DXRootViews that show the fields bound to them (see DXRootView); nothing
 * is drawn from templates. */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.notification.c_2;
import com.taobao.android.dinamicx.template.download.e;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ae {
    private final DXEngineConfig config;
    // Downloaded templates are kept for the whole process, as the engine's template cache keeps them.
    private static final Set<e> available = new HashSet<>();
    private final List<IDXNotificationListener> listeners = new ArrayList<>();
    final DXLongSparseArray<IDXEventHandler> eventHandlers = new DXLongSparseArray<>();

    public ae(DXEngineConfig config) {
        this.config = config;
    }

    void addListener(IDXNotificationListener listener) {
        listeners.add(listener);
    }

    /** The template if it is available, else null. */
    public e c(e template) {
        return available.contains(template) ? template : null;
    }

    void download(List<? extends e> templates) {
        final c_2 result = new c_2();
        for (e template : templates) {
            available.add(template);
            result.bXL.add(template);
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

    /** Creates the view of an available template. */
    public w<DXRootView> b(Context context, e template) {
        if (!available.contains(template)) {
            return new w<>(new DXError("template not available: " + template.getIdentifier()));
        }
        return new w<>(new DXRootView(context));
    }

    /** Prepares a row's data ahead of rendering; nothing to prepare here. */
    public void a(Context context, e template, JSONObject data, int position, Object options) {
    }

    /** Binds data to a created view. */
    public w<DXRootView> a(DXRootView view, JSONObject data) {
        view.setData(data);
        return new w<>(view);
    }
}
