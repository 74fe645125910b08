package com.zalnotra.msg.ui.open;

import android.content.Context;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

/**
 * Makes the title bar of the chat screens.
 */
public interface ITitleBarCustomer extends IMessageCustomer {
    ITitleBar createTitlebar(Context context);
}
