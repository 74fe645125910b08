package com.sc.lazada.alisdk.qap.module.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

import com.sc.lazada.alisdk.qap.module.xpopup.enums.PopupStatus;

/**
 * A popup laid over the window: shown by init, removed by dismiss (which runs the dismiss action
 * given to init).
 */
public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    public void init(Runnable afterShow, Runnable afterDismiss) {
        this.afterDismiss = afterDismiss;
        popupStatus = PopupStatus.Show;
        if (afterShow != null) {
            afterShow.run();
        }
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismiss) {
            return;
        }
        popupStatus = PopupStatus.Dismiss;
        if (afterDismiss != null) {
            afterDismiss.run();
        }
    }
}
