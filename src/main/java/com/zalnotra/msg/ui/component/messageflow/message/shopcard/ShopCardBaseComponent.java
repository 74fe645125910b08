/*
 * Ties MessageActionPresenter to ShopCardContent, passing the helper to the superclass and adding
 * nothing else.
 */
package com.zalnotra.msg.ui.component.messageflow.message.shopcard;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

public class ShopCardBaseComponent extends MessageActionPresenter<ShopCardContent> {
    public ShopCardBaseComponent(MessageOperationHelper messageOperationHelper) {
        super(messageOperationHelper);
    }

}
