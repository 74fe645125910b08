package com.sc.lazada.alisdk.qap.module.xpopup.core;

import android.view.ViewGroup;

import com.sc.lazada.alisdk.qap.module.xpopup.enums.PopupType;

/**
 * Settings of a popup: its type (popupType), the window decor it is added to and its show/dismiss
 * callback.
 */
public class PopupInfo {
    public PopupType popupType;
    public ViewGroup decorView;
    public Callback callback;

    public interface Callback {
        void onShow();

        void onDismiss();
    }
}
