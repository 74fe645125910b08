// Stand-in for the messaging kit's connection model (the maker's messagekit SDK; no registry serves
// it): a_2 is one packet received from the channel (data id, source, tag, bytes).
package com.taobao.tao.messagekit.base.model;

public class BaseConnection {

    public static class a_2 {
        public final String dataId;
        public final int source;
        public final String tag;
        public final byte[] data;

        public a_2(String dataId, int source, String tag, byte[] data) {
            this.dataId = dataId;
            this.source = source;
            this.tag = tag;
            this.data = data;
        }
    }
}
