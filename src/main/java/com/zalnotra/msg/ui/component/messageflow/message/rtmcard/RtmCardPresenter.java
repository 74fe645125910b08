/*
 * Serves as the presenter for return order card messages, with all behavior inherited from
 * MessageActionPresenter typed to RtmCardContent.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.MessageActionPresenter;

public class RtmCardPresenter extends MessageActionPresenter<RtmCardContent> {
    public RtmCardPresenter(MessageOperationHelper host) {
        super(host);
    }
}
