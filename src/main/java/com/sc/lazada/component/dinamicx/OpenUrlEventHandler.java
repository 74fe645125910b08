/*
 * Handles the template engine's custom open-URL event. DinamicXInitializer and PreviewInitializer
 * both register it under this id; it opens its first argument as a page when that argument is a
 * String.
 */
package com.sc.lazada.component.dinamicx;

import android.util.Log;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.kit.context.AppContext;
import com.taobao.android.dinamicx.DXAbstractEventHandler;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

/***
 *
 * custom openurl event
 *
 */
public class OpenUrlEventHandler extends DXAbstractEventHandler {
    /**
     * PreviewInitializer repeats this literal, so the two must stay equal.
     */
    public static final long openUrlEventId = 5176777946386787820l;

    @Override
    public void handleEvent(BaseState event, Object[] args, RenderContext renderContext) {
        // Null or empty args are ignored. A non-String first argument is only logged, not opened.
        if (args != null && args.length >= 1) {
            if (args[0] instanceof String) {
                QapInstance.getInstance().openCommonUrlPage(AppContext.getContext(), (String) args[0]);
            }
            Log.d("DinamicX", "DX_EVENT_OPENURL: event=" + event + ", args=" + args);
        }
    }
}
