// Stand-in for the messaging kit's connection base (the maker's messagekit SDK; no registry serves it):
// a connection that the PowerMsg router sends its packets through (a(a_3), written by the app over
// ACCS) and that hands received packets and send results back to the router registered in c_2.
package com.taobao.tao.messagekit.base.a;

import com.taobao.tao.messagekit.base.model.BaseConnection;

import java.util.Map;

public abstract class a_2 {

    /** One packet going out: the channel's service id, its data id, an optional host and target. */
    public static class a_3 {
        public String serviceId;
        public String dataId;
        public String host;
        private final byte[] bytes;
        private final String target;

        public a_3(String serviceId, String dataId, String host, String target, byte[] bytes) {
            this.serviceId = serviceId;
            this.dataId = dataId;
            this.host = host;
            this.target = target;
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public String getTarget() {
            return target;
        }
    }

    /** Sends a packet up the channel. */
    public abstract void a(a_3 data);

    /** A packet came down the channel: handed to the registered receiver. */
    public void a(BaseConnection.a_2 received) {
        c_2.Receiver receiver = c_2.receiver;
        if (receiver != null) {
            receiver.onReceive(received);
        }
    }

    /** The channel reports the send result of a packet. */
    public void a(String dataId, String serviceId, int code, Map<String, Object> extra) {
        c_2.Receiver receiver = c_2.receiver;
        if (receiver != null) {
            receiver.onSendResult(dataId, code, extra);
        }
    }

    /** A request result reported by the app for a target (kept as a send result under the target). */
    public void b(String target, int code, Map<String, Object> map) {
        a(target, map == null ? null : String.valueOf(map.get("service_id")), code, map);
    }
}
