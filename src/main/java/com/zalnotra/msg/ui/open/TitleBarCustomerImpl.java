/*
 * Default title-bar customizer. Each call builds a new Titlebar for the given context, and
 * CustomerRegistry hands it out when nothing is registered.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;

import com.zalnotra.msg.ui.view.viewwraper.Titlebar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class TitleBarCustomerImpl implements ITitleBarCustomer{
    @Override
    public ITitleBar createTitlebar(Context context) {
        return new Titlebar(context);
    }

}
