/*
 * Checked exception for manifest parsing failures that carries an int type code alongside the
 * usual message and cause. getMessage prefers an explicit message and otherwise maps the type code
 * to fixed text, so the constructor without a message still yields a readable one.
 */
package com.taobao.qianniu.qap.exceptions;

import android.text.TextUtils;

/**
 * 包解析异常
 */
public class ParseManifestException extends Exception {

    /**
     * IO异常
     */
    public static final int TYPE_IO_EXCEPTION = 1;

    /**
     * 解析错误
     */

    public static final int TYPE_PARSE_ERROR = 2;
    /**
     * 应该存在的字段缺失
     */
    public static final int TYPE_PARSE_MISSING_PROPERTY = 3;

    /**
     * 不支持当前启动方式
     */
    public static final int TYPE_PARSE_UNSUPPORTED_LAUNCH_MODE = 4;
    
    /**
     * Holds one of the TYPE_ constants. setType can change it after construction, and that also
     * changes the fallback message.
     */
    private int type;

    public ParseManifestException(int type) {
        this.type = type;
    }

    public ParseManifestException(int type, String message) {
        super(message);
        this.type = type;
    }

    public ParseManifestException(int type, String message, Throwable cause) {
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
        // TextUtils.isEmpty treats both null and "" as missing, so an empty message also falls
        // back to the type text.
        if (TextUtils.isEmpty(msg)) {
            switch (this.type) {
                case TYPE_IO_EXCEPTION:
                    msg = "Encountered io exception!";
                    break;
                case TYPE_PARSE_ERROR:
                    msg = "Encountered parse error!";
                    break;
                case TYPE_PARSE_MISSING_PROPERTY:
                    msg = "Missing key property!";
                    break;
                case TYPE_PARSE_UNSUPPORTED_LAUNCH_MODE:
                    msg = "Unsupported launch mode!";
                    break;
                // Any code outside 1 to 4 lands here.
                default:
                    msg = "Unknown exception occurred!";
                    break;
            }
        }
        return msg;
    }
}
