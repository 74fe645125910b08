/*
 * Builds error objects for the container. Each ErrorCode pairs a code string with a message, and
 * toJson turns one into a JSONObject with errorCode and errorMsg fields through buildErrorJson.
 * buildErrorJson can also be called directly with any pair.
 */
package com.taobao.windmill.bundle.container.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 错误处理工具类
 */
public class ErrorUtils {

    /**
     * Makes a new JSONObject on every call, so changing a returned object never affects another.
     */
    public static JSONObject buildErrorJson(String errorCode, String errorMsg) {
        JSONObject errorObj = new JSONObject();
        errorObj.put("errorCode", errorCode);
        errorObj.put("errorMsg", errorMsg);
        return errorObj;
    }

    /**
     * Most codes start with AC_, but INVALID_OPERATION has no prefix and JSC_INIT_TIMEOUT uses
     * RT_, so the prefix cannot group every error. APP_CONFIG_NOT_FOUND and APP_INFO_NOT_FOUND
     * share one message, and only errorCode tells them apart.
     */
    public enum ErrorCode {
        /**
         * 非法程序码
         */
        BAD_APP_CODE("AC_BAD_APP_CODE", "非法的程序码"),

        /**
         * 无效的程序url地址
         */
        INVALID_APP_URL("AC_INVALID_APP_URL", "程序包无法下载"),

        /**
         * 解压后的程序包中不存在app.config.json文件
         */
        APP_CONFIG_NOT_FOUND("AC_APP_CONFIG_NOT_FOUND", "程序包缺少必要的配置信息"),

        /**
         * 解压后的程序包中不存在app.info.json文件
         */
        APP_INFO_NOT_FOUND("AC_APP_INFO_NOT_FOUND", "程序包缺少必要的配置信息"),

        /**
         * 程序配置文件app.config.json解析失败
         */
        BAD_APP_CONFIG("AC_BAD_APP_CONFIG", "程序包解析失败"),

        /**
         * 页面跳转时， 目标页不存在
         */
        PAGE_NOT_FOUND("AC_PAGE_NOT_FOUND", "不存在的页面路径"),

        /**
         * 参数为空或解析失败
         */
        PARAM_ERROR("AC_PARAM_ERROR", "参数为空或解析失败"),

        /**
         * 无效的操作
         */
        INVALID_OPERATION("INVALID_OPERATION", "无效的操作"),
        /**
         * 程序包解压缩失败
         */
        APP_UNZIP_ERROR("AC_APP_UNZIP_ERROR", "程序包解压失败"),

        /**
         * json解析错误
         */
        JSON_PARSE_ERROR("AC_JSON_PARSE_ERROR", "json解析失败"),

        ZCACHE_LOAD_APP_ERROR("AC_ZCACHE_LOAD_APP_ERROR", "zcache加载小程序失败"),

        ZCACHE_TIMEOUT_ERROR("AC_ZCACHE_TIMEOUT_ERROR", "zcache加载小程序超时"),

        INVALID_ZCACHEKEY_AND_APP_URL("AC_INVALID_ZCACHEKEY_AND_APP_URL", "zcachekey和zipurl都为空"),

        JSC_INIT_TIMEOUT("RT_JSC_INIT_TIMEOUT", "JSC初始化超时"),

        LAUNCHER_COMMON_ERROR("AC_LAUNCHER_COMMON_ERROR", "launcher失败");

        public String errorCode;
        public String errorMsg;

        ErrorCode(String code, String msg) {
            this.errorCode = code;
            this.errorMsg = msg;
        }


        /**
         * Reads this constant's two fields on each call, so the result mirrors their current
         * values.
         */
        public JSONObject toJson() {
            return buildErrorJson(errorCode, errorMsg);
        }
    }
}
