/*
 * Binds MessageActionPresenter to WimoContent and passes the given MessageOperationHelper to the
 * superclass constructor, adding no behavior.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimo;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

public class WimoMessage extends MessageActionPresenter<WimoContent> {

    public WimoMessage(MessageOperationHelper messageOperationHelper) {
        super(messageOperationHelper);
    }
}
