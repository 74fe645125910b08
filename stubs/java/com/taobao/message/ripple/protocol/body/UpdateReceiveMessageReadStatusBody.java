/*
 * Stand-in for the message SDK's UpdateReceiveMessageReadStatusBody (no registry serves it): a read-offset update of a session (sid, offset).
 */
package com.taobao.message.ripple.protocol.body;

public class UpdateReceiveMessageReadStatusBody {
    public String sid;
    public long offset;
}
