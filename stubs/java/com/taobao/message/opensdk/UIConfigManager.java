/*
 * Stand-in for the message SDK's UIConfigManager (no registry serves it): the localised context
 * and the expression provider the chat UI reads.
 */
package com.taobao.message.opensdk;

import android.content.Context;

import com.taobao.message.opensdk.component.panel.ExpressProvider;

public class UIConfigManager {
    private static final UIConfigManager INSTANCE = new UIConfigManager();
    private Context localContext;
    private ExpressProvider expressProvider;

    public static UIConfigManager getInstance() {
        return INSTANCE;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context context) {
        localContext = context;
    }

    public ExpressProvider getExpressProvider() {
        return expressProvider;
    }

    public void setExpressProvider(ExpressProvider provider) {
        expressProvider = provider;
    }
}
