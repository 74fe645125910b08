package com.taobao.android;

/**
 * Told the outcome of an image load; returns whether it handled the event.
 */
public interface AliImageListener<T> {
    boolean onHappen(T event);
}
