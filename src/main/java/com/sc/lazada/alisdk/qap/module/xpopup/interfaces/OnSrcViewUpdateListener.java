package com.sc.lazada.alisdk.qap.module.xpopup.interfaces;

import com.sc.lazada.alisdk.qap.module.xpopup.core.ImageViewerPopupView;

/**
 * Told when the image viewer moves to another image, so the source view can follow.
 */
public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
