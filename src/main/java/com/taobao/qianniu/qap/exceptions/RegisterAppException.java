/*
 * Checked exception for failures while registering a plugin app, tagged with one of the TYPE_
 * codes 0x01 to 0x06. getMessage returns the caller's message when it is non-empty. Otherwise it
 * returns a fixed text chosen by the current code.
 */
package com.taobao.qianniu.qap.exceptions;

import android.text.TextUtils;

public class RegisterAppException extends Exception {
    public static final int TYPE_UNKNOWN = 0x01;
    public static final int TYPE_ILLEGAL_ARGS = 0x02;
    public static final int TYPE_DEPLOY_FAILED = 0x03;
    public static final int TYPE_NO_PAGES = 0x04;
    public static final int TYPE_UNZIP_PACKAGE_FAILED = 0x05;
    public static final int TYPE_REGISTER_PLUGIN_FAILED = 0x06;

    /**
     * This can be changed through setType, and the fallback text in getMessage follows the current
     * value.
     */
    private int type;

    public RegisterAppException(int type) {
        this.type = type;
    }

    public RegisterAppException(int type, String message) {
        super(message);
        this.type = type;
    }

    public RegisterAppException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (TextUtils.isEmpty(msg)) {
            switch (this.type) {
                case TYPE_ILLEGAL_ARGS:
                    msg = "Illegal arguments ,please check your parameters!";
                    break;
                case TYPE_NO_PAGES:
                    msg = "Not found 'pages' node in package's Manifest.xml !";
                    break;
                case TYPE_DEPLOY_FAILED:
                    msg = "Deploy package failed !";
                    break;
                case TYPE_UNZIP_PACKAGE_FAILED:
                    msg = "Unzip plugin package failed !";
                    break;
                case TYPE_REGISTER_PLUGIN_FAILED:
                    msg = "Register plugin failed !";
                    break;
                // TYPE_UNKNOWN has no case of its own, so it shares this text with any unlisted
                // code.
                default:
                    msg = "Unknown exception occurred!";
                    break;
            }
        }
        return msg;
    }
}
