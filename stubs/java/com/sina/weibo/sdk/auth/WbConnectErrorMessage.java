// Stand-in for the Weibo SDK (com.sina.weibo.sdk; not served, and Weibo sign-in is a service this app
// can't reach here): an authorisation is answered with a failure saying Weibo is not available.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
