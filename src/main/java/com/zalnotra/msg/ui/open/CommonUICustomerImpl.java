/*
 * Default common-UI customizer: image and iconfont views are built by passing the view-constructor
 * arguments unchanged to UrlImageView and DefaultIconfontTextView, and notification click intents
 * are not handled.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zalnotra.msg.ui.view.viewwraper.DefaultIconfontTextView;
import com.zalnotra.msg.ui.view.viewwraper.UrlImageView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IIconfontTextView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

public class CommonUICustomerImpl implements ICommonUICustomer {
    @Override
    public IUrlImageView createImageView(Context context, AttributeSet attrs, int defStyle) {
        return new UrlImageView(context, attrs, defStyle);     
    }

    @Override
    public IIconfontTextView createIconfontTextView(Context context, AttributeSet attrs, int defStyle) {
        return new DefaultIconfontTextView(context, attrs, defStyle);    
    }

    /**
     * Empty body: the intent is neither read nor modified.
     */
    @Override
    public void handleNotificationClickParams(Intent intent) {

    }

}
