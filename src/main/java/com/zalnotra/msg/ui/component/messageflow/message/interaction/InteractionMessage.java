/*
 * Ties MessageActionPresenter to InteractionContent and adds no behaviour of its own; the
 * constructor only forwards the MessageOperationHelper to the superclass.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interaction;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

/**
 * Presenter for messages whose content is an InteractionContent.
 */
public class InteractionMessage extends MessageActionPresenter<InteractionContent> {

    public InteractionMessage(MessageOperationHelper messageOperationHelper) {
        super(messageOperationHelper);
    }
}
