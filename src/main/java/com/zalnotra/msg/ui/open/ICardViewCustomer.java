package com.zalnotra.msg.ui.open;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewBind;

/**
 * Gives the binder of card message views.
 */
public interface ICardViewCustomer extends IMessageCustomer {
    MessageViewBind getMessageViewBind();
}
