package com.taobao.windmill.rt.gcanvas.render;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of a GCanvas page. No GCanvas engine is bundled, so the view keeps the page script
 * it is given and draws nothing of its own.
 */
public class WMLGCancasView extends FrameLayout {
    private String jsCode;

    public WMLGCancasView(Context context) {
        super(context);
    }

    public void loadJSCode(String code) {
        this.jsCode = code;
    }

    public void destroy() {
        jsCode = null;
        removeAllViews();
    }
}
