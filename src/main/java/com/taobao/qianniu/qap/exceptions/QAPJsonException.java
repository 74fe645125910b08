package com.taobao.qianniu.qap.exceptions;

/**
 * qap.json could not be read or holds an invalid value (code tells which).
 */
public class QAPJsonException extends Exception {
    private final int code;

    public QAPJsonException(int code) {
        this.code = code;
    }

    public QAPJsonException(int code, String message) {
        super(message);
        this.code = code;
    }

    public QAPJsonException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
