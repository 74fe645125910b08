/*
 * Binds order message content to the shared message action presenter by passing the operation
 * helper through to the superclass constructor.
 */
package com.zalnotra.msg.ui.component.messageflow.message.order;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

public class OrderMessageComponent extends MessageActionPresenter<OrderMessageContent> {
    public OrderMessageComponent(MessageOperationHelper operationHelper) {
        super(operationHelper);
    }
}
