/*
 * Stand-in for the message SDK's PageBackDispatcher (no registry serves it): hands a page result to the listener registered for its request code.
 */
package com.taobao.message.opensdk.helper;

import android.content.Intent;
import android.util.SparseArray;

import com.taobao.message.uicommon.listener.OnPageBackListener;

public class PageBackDispatcher {
    private final SparseArray<OnPageBackListener> listeners = new SparseArray<>();

    public void add(int requestCode, OnPageBackListener listener) {
        listeners.put(requestCode, listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        OnPageBackListener listener = listeners.get(requestCode);
        if (listener == null) {
            return false;
        }
        listener.onBack(requestCode, resultCode, data);
        return true;
    }
}
