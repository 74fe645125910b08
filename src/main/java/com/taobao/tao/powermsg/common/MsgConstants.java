/*
 * Groups the messaging layer's integer and string codes into nested holder classes, read as static
 * constants such as MsgConstants.MessageType.TYPE_TEXT. The values carry no behaviour of their
 * own. Within this package only the message subclasses read one group, MessageType, when setting
 * their type. The other groups are plain numbers, and the int parameters of PowerMsgClient accept
 * them without any check.
 */
package com.taobao.tao.powermsg.common;

public class MsgConstants {

    /**
     * String keys, unlike every other constant in this class, which are ints.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    /**
     * A non-static inner class, yet its fields are compile-time constants, so they are read
     * through the class name without any MsgConstants instance.
     */
    public final class ClientState {
        public static final int CLIENT_ONLINE = 501;
        public static final int CLIENT_OFFLINE = 502;
        public static final int CLIENT_UNKNOWN = 503;
    }

    /**
     * Type codes that the subclasses write into PowerMessage.type in their constructors and encode():
     * 101 for text, 102 for subscribe, 103 for online counts.
     */
    public final class MessageType {
        public static final int TYPE_TEXT = 101;
        public static final int TYPE_SUBSCRIBE = 102;
        public static final int TYPE_ONLINE_COUNT = 103;
    }

    /**
     * Values in the 20000 range, distinct from every other code here;
     * PowerMsgClient.setMsgFetchMode takes its mode as a plain int, so nothing checks that one of
     * these is passed.
     */
    public static class FetchMode {
        public static final int MODE_NORMAL = 20000;
        public static final int MODE_FAST = 20001;
    }

    /**
     * Starts at 0, so a zero-initialized int field reads as STATUS_NONE.
     */
    public static class MessageStatus {
        public static final int STATUS_NONE = 0;
        public static final int STATUS_ACTIVE = 1;
        public static final int STATUS_DONE = 2;
    }

    /**
     * Four consecutive codes, 401 to 404, kept apart from ResultCode.
     */
    public static class ErrorCode {
        public static final int ERROR_BAD_REQUEST = 401;
        public static final int ERROR_FORBIDDEN = 402;
        public static final int ERROR_NOT_FOUND = 403;
        public static final int ERROR_CONFLICT = 404;
    }

    public static class ActionType {
        public static final int ACTION_PUSH = 1;
        public static final int ACTION_PULL = 2;
        public static final int ACTION_ACK = 3;
        public static final int ACTION_CANCEL = 4;
    }

    /**
     * Positive codes fall in the 1000, 2000 and 4000 ranges and negative ones in the -1000 and
     * -3000 ranges; LOCAL_TIMEOUT and LOCAL_IO_ERROR continue at -3011 and -3012 rather than
     * following -3006.
     */
    public static class ResultCode {
        public static final int SUCCESS = 1000;
        public static final int ERROR = 2000;
        public static final int PARTIAL_SUCCESS = 2001;
        public static final int ERROR_RETRYABLE = 2011;
        public static final int ERROR_OVERFLOW = 2021;
        public static final int INVALID_PARAM = -1001;
        public static final int INVALID_STATE = -1002;
        public static final int TIMEOUT = -3001;
        public static final int NETWORK_SEND_FAILED = -3002;
        public static final int NETWORK_RECV_FAILED = -3003;
        public static final int NETWORK_ERROR = -3004;
        public static final int NETWORK_CLOSED = -3005;
        public static final int NETWORK_RETRY_EXHAUSTED = -3006;
        public static final int AUTH_FAILED = 4001;
        public static final int LOCAL_TIMEOUT = -3011;
        public static final int LOCAL_IO_ERROR = -3012;
    }
}
