package com.sc.lazada.alisdk.qap.module.xpopup.interfaces;

/**
 * Told while a photo is dragged (offset, scale, progress) and when it is released.
 */
public interface OnDragChangeListener {
    void onDragChange(int dy, float scale, float fraction);

    void onRelease();
}
