// Stand-in for the AV player SDK's back-key hub (the maker's player, not served): listeners that
// get a back key of the activity first (its window's key events pass through here); the newest
// listener that consumes it keeps it from the activity.
package com.taobao.taobaoavsdk.widget.extra;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the activity window's callback with a proxy that offers each back-key release to the
 * listeners, newest first, and passes every other call, and any back key none consumes, to the
 * previous callback.
 */
public class KeyBackController {

    public interface OnBackKeyListener {
        boolean onBackKeyDown(KeyEvent event);
    }

    private final List<OnBackKeyListener> listeners = new ArrayList<>();

    public KeyBackController(Activity activity) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("dispatchKeyEvent".equals(method.getName()) && dispatchBackKey((KeyEvent) args[0])) {
                            return true;
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
    }

    public void addListener(OnBackKeyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnBackKeyListener listener) {
        listeners.remove(listener);
    }

    private boolean dispatchBackKey(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onBackKeyDown(event)) {
                return true;
            }
        }
        return false;
    }
}
