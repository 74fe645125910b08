package com.sc.lazada.net.mtop.rxjava2.exception;

/**
 * A business failure of an mtop call, as the Rx listeners emit it: the server's ret code, with its
 * message as the exception message.
 */
public class MtopResponseErrorException extends Exception {
    private final String code;

    public MtopResponseErrorException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
