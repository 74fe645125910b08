package com.taobao.qianniu.qap.exceptions;

/**
 * A bridge plug-in could not be created or called.
 */
public class BridgeException extends Exception {
    public BridgeException(String message) {
        super(message);
    }

    public BridgeException(Throwable cause) {
        super(cause);
    }
}
