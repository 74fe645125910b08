package com.taobao.windmill.rt.web.render;

import android.content.Context;

/**
 * Creates the web view that hosts a web renderer.
 */
public interface WebRendererHostFactory {
    WMLWebView createWebRendererHost(Context context);
}
