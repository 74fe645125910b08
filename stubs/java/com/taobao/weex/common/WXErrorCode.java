/* Stand-in for the Weex engine's error codes (code + message). */
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_DEGRAD_ERR("-1000", "degrade to H5"),
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-1001", "instance create failed"),
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
    WX_DEGRAD_ERR_NETWORK_CHECK_CONTENT_LENGTH_FAILED("-1003", "content length check failed"),
    WX_DEGRAD_ERR_BUNDLE_CONTENTTYPE_ERROR("-1004", "bundle content type error"),
    WX_DEGRAD_ERR_OTHER_CAUSE_DEGRADTOH5("-1005", "degrade to H5"),
    WX_ERR_JS_EXECUTE("-9400", "js execute error"),
    WX_ERR_INVOKE_NATIVE("-9500", "invoke native error");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
