/*
 * Ties MessageActionPresenter to RichItemContent and adds no behaviour; its constructor only
 * forwards the MessageOperationHelper to the superclass.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richitem;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

/**
 * Presenter for messages whose content is a RichItemContent.
 */
public class RichItemMessage extends MessageActionPresenter<RichItemContent> {

    public RichItemMessage(MessageOperationHelper messageOperationHelper) {
        super(messageOperationHelper);
    }


}
