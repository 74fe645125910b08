/*
 * Stand-in for the message SDK's ProtocolInfo (no registry serves it): a parsed sync item: its header (type) and body entity.
 */
package com.taobao.message.kit.procotol;

public class ProtocolInfo {
    public Header header = new Header();
    public Object bodyEntity;

    public static class Header {
        public int type;
    }
}
