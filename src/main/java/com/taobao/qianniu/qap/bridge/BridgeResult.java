/*
 * Builds the JSON envelope a bridge call returns: a code string, a message and a data value kept
 * in one fastjson object. A new result reports success with an empty message until setErrorCode
 * changes it. setData fills the "data" key, and getResult or getData add the code and message to
 * that same object and return it. Later changes to this result therefore show in an object already
 * handed out.
 */
package com.taobao.qianniu.qap.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.utils.BundleUtils;

import java.util.List;
import java.util.Map;

public class BridgeResult {
    public static final String SUCCESS = "QAP_SUCCESS";
    public static final String NO_METHOD = "QAP_API_NOT_FOUND";
    public static final String NO_PERMISSION = "QAP_NO_PERMISSION";
    public static final String PARAM_ERR = "QAP_INVALID_PARAM";
    public static final String FAIL = "QAP_FAILURE";
    public static final String CLOSED = "QAP_PLUGIN_CLOSED";

    public static final String INVALID_APPKEY = "QAP_INVALID_APPKEY";
    public static final String INVALID_SESSION = "QAP_INVALID_SESSION";
    public static final String SESSION_EXPIRED = "QAP_SESSION_EXPIRED";
    public static final String INVALID_TOKEN = "QAP_INVALID_TOKEN";
    public static final String TOKEN_EXPIRED = "QAP_TOKEN_EXPIRED";
    public static final String API_ERROR = "QAP_API_ERROR";
    public static final String RENDER_ERROR = "QAP_RENDER_ERROR";
    public static final String CANCELED = "QAP_CANCELED";

    /**
     * Any code other than SUCCESS, including the other constants here, makes isSuccess false.
     */
    private String errorCode = SUCCESS;
    private String errorMsg = "";
    private JSONObject jsonObject = new JSONObject();

    public boolean isSuccess() {
        return SUCCESS.equals(errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * JSON types, strings and boxed Long, Integer, Double and Boolean are stored as given. List
     * and Map are wrapped in fastjson types, and a Bundle goes through BundleUtils. Null leaves
     * any earlier data in place, and any other type, such as Float, throws.
     */
    public void setData(Object data) {
        if (data instanceof JSONObject) {
            jsonObject.put("data", data);
        } else if (data instanceof JSONArray) {
            jsonObject.put("data", data);
        } else if (data instanceof String) {
            jsonObject.put("data", data);
        } else if (data instanceof Long) {
            jsonObject.put("data", data);
        } else if (data instanceof Integer) {
            jsonObject.put("data", data);
        } else if (data instanceof Double) {
            jsonObject.put("data", data);
        } else if (data instanceof Boolean) {
            jsonObject.put("data", data);
        } else if (data instanceof List) {
            jsonObject.put("data", new JSONArray((List) data));
        } else if (data instanceof Map) {
            jsonObject.put("data", new JSONObject((Map) data));
        } else if (data instanceof Bundle) {
            jsonObject.put("data", BundleUtils.bundleToJSON((Bundle) data));
        } else if (data != null) {
            throw new IllegalArgumentException("type not support:" + data.getClass().getSimpleName());
        }
    }

    /**
     * Both branches return {code, msg, data}, with "" for data when none was set. On failure an
     * empty message becomes "unknown", and that value is also kept in errorMsg: FAIL with no
     * message or data gives {"code":"QAP_FAILURE","msg":"unknown","data":""}.
     */
    public Object getResult() {
        if (isSuccess()) {
            jsonObject.put("code", SUCCESS);
            jsonObject.put("msg", errorMsg);
            if (!jsonObject.containsKey("data"))
                jsonObject.put("data", "");
            return jsonObject;
        } else {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (TextUtils.isEmpty(errorMsg))
                errorMsg = "unknown";
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            if (!jsonObject.containsKey("data"))
                jsonObject.put("data", "");
            return jsonObject;
        }
    }

    /**
     * On success returns only the data value, or null if none was set. On failure returns any set
     * data as it is; otherwise it returns the full failure envelope, built as getResult does.
     */
    public Object getData() {
        if (isSuccess()) {
            jsonObject.put("msg", errorMsg);
            return jsonObject.get("data");
        } else {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            if (jsonObject.containsKey("data"))
                return jsonObject.get("data");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "unknown";
            }
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            jsonObject.put("data", "");
            return jsonObject;
        }
    }

    @Override
    public String toString() {
        return "BridgeResult{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", jsonObject=" + jsonObject +
                '}';
    }
}
