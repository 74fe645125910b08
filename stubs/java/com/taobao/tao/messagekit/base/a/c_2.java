// Stand-in for the messaging kit's connection registry (the maker's messagekit SDK; no registry serves
// it): holds the one connection the app registers and the receiver (the PowerMsg router) it feeds.
package com.taobao.tao.messagekit.base.a;

import com.taobao.tao.messagekit.base.model.BaseConnection;

import java.util.Map;

public class c_2 {

    public interface Receiver {
        void onReceive(BaseConnection.a_2 data);

        void onSendResult(String dataId, int code, Map<String, Object> extra);
    }

    static volatile a_2 connection;
    static volatile Receiver receiver;

    /** Registers the connection packets go out through. */
    public static void a(a_2 conn) {
        connection = conn;
    }

    public static a_2 getConnection() {
        return connection;
    }

    public static void setReceiver(Receiver r) {
        receiver = r;
    }
}
