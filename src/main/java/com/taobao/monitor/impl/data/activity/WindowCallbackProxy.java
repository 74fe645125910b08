/*
 * Serves as a dynamic-proxy handler in front of a window callback. Touch and key dispatches are
 * first passed to an optional listener, then every call is forwarded to the wrapped callback and
 * its result is returned.
 */
package com.taobao.monitor.impl.data.activity;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class WindowCallbackProxy implements InvocationHandler {

  private final Window.Callback callback;

  final DispatchEventListener dispatchListener;

  WindowCallbackProxy(Window.Callback callback, DispatchEventListener dispatchListener) {
    this.callback = callback;
    this.dispatchListener = dispatchListener;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    String methodName = method.getName();
    if ("dispatchTouchEvent".equals(methodName)) {
      // The listener may be null, and the event is reported only when the first argument has the
      // expected event type.
      if (dispatchListener != null && args != null && args.length >= 1) {
        Object event = args[0];
        if (event instanceof MotionEvent) {
          dispatchListener.dispatchTouchEvent((MotionEvent) event);
        }
      }
    } else if ("dispatchKeyEvent".equals(methodName)) {
      if (dispatchListener != null && args != null && args.length >= 1) {
        Object event = args[0];
        if (event instanceof KeyEvent) {
          dispatchListener.dispatchKeyEvent((KeyEvent) event);
        }
      }
    }
    // Forwarding comes after the listener so it sees each event before the window handles it.
    return method.invoke(callback, args);
  }

  public interface DispatchEventListener {

    void dispatchTouchEvent(MotionEvent event);

    void dispatchKeyEvent(KeyEvent event);
  }
}
