/*
 * Checked exception for failures when starting an app, keyed by a String error type and optionally
 * carrying an arbitrary params object. getMessage falls back to a fixed text per type when no
 * message was given.
 */
package com.taobao.qianniu.qap.exceptions;

import android.text.TextUtils;

public class StartAppException extends Exception {

    public static final String ERROR_APP_NOT_FOUND = "ERROR_APP_NOT_FOUND";

    public static final String ERROR_PACKAGE_NOT_FOUND = "ERROR_PACKAGE_NOT_FOUND";

    public static final String ERROR_UNKNOWN = "ERROR_UNKNOWN";

    private String type = ERROR_UNKNOWN;

    /**
     * Holds extra data attached by the thrower. setParams returns this, so it can be chained onto
     * the constructor inside a throw statement.
     */
    private Object params;

    public StartAppException(String type) {
        this.type = type;
    }

    public StartAppException(String type, String message) {
        super(message);
        this.type = type;
    }

    public StartAppException(String type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getParams() {
        return params;
    }

    public StartAppException setParams(Object params) {
        this.params = params;
        return this;
    }

    @Override
    public String getMessage() {
        String msg = super.getMessage();
        if (TextUtils.isEmpty(msg)) {
            // A String switch compares with equals, so any type other than the two named
            // constants, ERROR_UNKNOWN included, takes the default text.
            switch (this.type) {
                case ERROR_APP_NOT_FOUND:
                    msg = "QAPApp not found!";
                    break;
                case ERROR_PACKAGE_NOT_FOUND:
                    msg = "PACKAGE not found!";
                    break;
                default:
                    msg = "Unknown exception occurred!";
                    break;
            }
        }
        return msg;
    }
}
