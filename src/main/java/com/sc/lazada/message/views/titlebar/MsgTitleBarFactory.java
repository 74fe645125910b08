/*
 * Hands the messaging library a title bar: each createTitlebar call builds a new MsgTitleBar for
 * the given context, with no caching.
 */
package com.sc.lazada.message.views.titlebar;

import android.content.Context;

import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class MsgTitleBarFactory implements ITitleBarCustomer {
    @Override
    public ITitleBar createTitlebar(Context context) {
        return new MsgTitleBar(context);
    }
}
