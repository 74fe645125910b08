// Stand-in for the Aliyun OSS SDK (the maker's file storage): a failure answered by the storage (e.g. no such
// object), with its code and message.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final String errorCode;
    private final String requestId;

    public ServiceException(String errorCode, String message, String requestId) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return "localhost";
    }

    public String getRawMessage() {
        return getMessage();
    }
}
