/*
 * Defines the fixed error codes and messages returned for API calls and builds the JSON result
 * that carries them. Each ApiError constant pairs a code with a message, and toJson delegates to
 * toErrorJson, so enum errors and ad-hoc errors share one {code, message} shape.
 */
package com.taobao.windmill.bundle.wopc.constants;

import com.alibaba.fastjson.JSONObject;

public class ApiErrors {

    public enum ApiError {

        // Api请求认证

        UNSUPPORTED_API     ("PC_UNSUPPORTED_API",  "不支持该API调用"),
        NO_LICENSE          ("PC_NO_LICENSE",       "该页面缺少调用此API的权限"),
        USER_CANCEL         ("PC_USER_CANCEL",      "用户取消了该操作"),
        LICENSE_NET_ERROR   ("PC_LICENSE_NET_ERROR","获取权限列表出错"),
        TOKEN_NET_ERROR     ("PC_TOKEN_NET_ERROR",  "获取授权token出错"),
        AUTHINFO_NET_ERROR  ("PC_AUTHINFO_NET_ERROR","获取授权信息出错"),
        NO_APP_KEY          ("PC_NO_APP_KEY",       "未找到该页面的appKey"),

        // Api返回结果
        PARAM_ERROR ("PC_PARAM_ERROR",  "参数为空或解析失败"),
        CODE_ERROR  ("PC_CODE_ERROR",   "服务端返回code为空"),
        COMMON_ERROR("PC_SYS_ERROR",    "小二很忙,系统很累,请稍后再试~"),
        ACCESS_TOKEN_EXPIRED("PC_TOKEN_EXPIRED","授权已失效");

        public String errorCode;
        public String errorMsg;

        ApiError(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public JSONObject toJson() {
            return ApiErrors.toErrorJson(errorCode, errorMsg);
        }
    }

    /**
     * 将错误码和错误信息转换为默认API返回结果格式
     *
     * @param code 错误码
     * @param message 错误信息
     */
    public static JSONObject toErrorJson(String code, String message) {
        // A new object is built on every call, so a caller can add fields without touching another
        // caller's result; e.g. NO_LICENSE gives code PC_NO_LICENSE plus its message.
        JSONObject res = new JSONObject();
        res.put("code", code);
        res.put("message", message);
        return res;
    }
}
