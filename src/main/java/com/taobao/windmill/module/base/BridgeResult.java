package com.taobao.windmill.module.base;

/**
 * Status of a bridge call, as sent back to the script under "status".
 */
public enum BridgeResult {
    SUCCESS,
    FAILED,
    NOT_SUPPORTED,
    PARAM_ERR,
    NO_PERMISSION,
    USER_CANCELED,
    EXCEPTION;

    public String statusText() {
        return name();
    }
}
