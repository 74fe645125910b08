/*
 * Default card-view customizer that supplies no MessageViewBind and always returns null.
 */
package com.zalnotra.msg.ui.open;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;

public class CardViewCustomerImpl implements ICardViewCustomer {
    @Override
    public MessageViewBind getMessageViewBind() {
        return null;
    }
}
