// Stand-in for the QQ open SDK (com.tencent.tauth; not served, and QQ sign-in is a service this app can't
// reach here): there is never a session, and a login is answered with an error saying QQ is not available.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
