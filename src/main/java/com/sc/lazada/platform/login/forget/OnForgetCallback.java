/*
 * Reports a password reset result: success, or failure with server code and message.
 */
package com.sc.lazada.platform.login.forget;

public interface OnForgetCallback {
    void onForgetSuccess();

    void onForgetFailure(String retCode, String retMessage);
}
