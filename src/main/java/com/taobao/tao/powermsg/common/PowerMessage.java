/*
 * Holds the common message fields; encode and decode do nothing here and are overridden by
 * subclasses to move typed fields into and out of data.
 */
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public String messageId;
    public long timestamp;
    public int type = -1;
    public String topic;
    public String from;
    public String[] tags;
    public int bizCode;
    public boolean ackRequired;
    public String userId;
    public int flags;
    public int priority;
    public byte[] data;

    public boolean retained;
    public String routeTag;


    public void encode() {}

    public void decode() {}
}
