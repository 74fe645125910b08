/*
 * Same flow as the receive task, but stores the offset under "sendOffset".
 */
package com.taobao.message.ripple.sync.task;

public class UpdateSendMessageReadStatusTask extends UpdateReceiveMessageReadStatusTask{

    @Override
    protected String getOffsetKey() {
        return "sendOffset";
    }
}
