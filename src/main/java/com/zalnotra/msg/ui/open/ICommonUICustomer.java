/*
 * Customization point for the shared UI: factories for image and iconfont views built from the
 * usual view-constructor arguments, plus a hook that receives notification click intents.
 * CustomerRegistry returns CommonUICustomerImpl when nothing is registered.
 */
package com.zalnotra.msg.ui.open;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IIconfontTextView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IUrlImageView;

public interface ICommonUICustomer extends IMessageCustomer{

    public IUrlImageView createImageView(Context context, AttributeSet attrs, int defStyle);

    public IIconfontTextView createIconfontTextView(Context context, AttributeSet attrs, int defStyle);

    public void handleNotificationClickParams(Intent intent);

}
