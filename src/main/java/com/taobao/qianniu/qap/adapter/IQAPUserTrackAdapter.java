/*
 * Declares the tracking callbacks a host supplies on top of Weex's user-track adapter: page
 * lifecycle events, errors, web init, offline-package download results, alarm/counter/stat records
 * and troubleshooting reports. Most callbacks take a TrackParams, a mutable holder of page,
 * network, URL, app and error fields that callers fill in, and an implementation can flatten it
 * with build(). The interface itself holds no state.
 */
package com.taobao.qianniu.qap.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.weex.adapter.IWXUserTrackAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 此接口继承自weex的userTrack接口，并定义了onPageBack等埋点接口。
 */

public interface IQAPUserTrackAdapter extends IWXUserTrackAdapter{
    /**
     * Shared key strings; as interface fields they are implicitly public static final, so
     * implementations and callers can refer to them by name.
     */
    String DIMENSION = "dimensionValues";
    String MEASURE = "measureValues";
    String ARG = "arg";
    String VALUE = "value";
    String SUCCESS = "isSuccess";
    String ERRORCODE = "errorCode";
    String ERRORMSG = "errorMsg";


    /**
     * The start, finish and web-init hooks also receive a long time value supplied by the caller;
     * the others carry only the params.
     */
    void onPageBack(TrackParams param);
    void onPageStart(long startTime, TrackParams param);
    void onPageFinish(long endTime, TrackParams param);
    void onPageShow(TrackParams params);
    void onPageHide(TrackParams params);
    void onError(String errorCode, String errorMsg, TrackParams params);
    void onWebInit(long endTime, TrackParams param);

    /**
     * These three take a free-form JSONObject instead of TrackParams, keyed by a page name and an
     * arg string.
     */
    void trackAlarm(String pagename, String arg, JSONObject parameter);
    void trackCounter(String pageName, String arg, JSONObject parameter);
    void trackStat(String pageName, String arg, JSONObject parameter);
    /**
     * 记录开始启动时间
     */
    void setStartTime(long startTime);

    /**
     * 注册崩溃捕获信息
     * */
    void registerCrashInfo(JSONObject params);

    /**
     * 下载离线包错误回调
     */
    void onPackageDownloadError(String md5, String error, TrackParams param);

    /**
     * 下载离线包成功回调
     */
    void onPackageDownloadSuccess(TrackParams params);

    /**
     * 错误埋点追踪
     * @param errorCode 错误码
     * @param context 请求上下文
     * @param result bridge执行结果
     */
    void onTroubleShooting(String errorCode, RequestContext context, BridgeResult result);
    /**
     * 错误埋点追踪
     * @param errorCode 错误码
     * @param data 快照
     */
    void onTroubleShooting(String errorCode, String message, boolean isSuccess, Object data);

    /**
     * Plain holder with no validation; every field is public and starts as null, so callers set
     * only what they know.
     */
    class TrackParams {
        public String page;
        public String userCountry;
        public String network;
        public String errorMsg;
        public String errorCode;
        public String offlinePackageVersion;
        public String url;
        public String urlKey;
        public String appKey;

        /**
         * Copies each field that is neither null nor empty into a new map, so absent values
         * produce no key at all; for example page="home", network="" and everything else null
         * yields {page=home}. Keys match the field names except userCountry, which is written as
         * user_country.
         */
        public Map<String, String> build() {
            Map<String, String> trackParams = new HashMap<>();
            if (!TextUtils.isEmpty(page)) {
                trackParams.put("page", page);
            }
            if (!TextUtils.isEmpty(userCountry)) {
                trackParams.put("user_country", userCountry);
            }
            if (!TextUtils.isEmpty(network)) {
                trackParams.put("network", network);
            }
            if (!TextUtils.isEmpty(errorCode)) {
                trackParams.put("errorCode", errorCode);
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                trackParams.put("errorMsg", errorMsg);
            }
            if (!TextUtils.isEmpty(url)) {
                trackParams.put("url", url);
            }
            if (!TextUtils.isEmpty(urlKey)) {
                trackParams.put("urlKey", urlKey);
            }
            if (!TextUtils.isEmpty(appKey)) {
                trackParams.put("appKey", appKey);
            }
            if (!TextUtils.isEmpty(offlinePackageVersion)) {
                trackParams.put("offlinePackageVersion", offlinePackageVersion);
            }
            return trackParams;
        }

        /**
         * Unlike build(), prints every field under the label UTParams, showing null for unset
         * ones.
         */
        @Override
        public String toString() {
            return "UTParams{" +
                    "page='" + page + '\'' +
                    ", user_country='" + userCountry + '\'' +
                    ", network='" + network + '\'' +
                    ", errorCode='" + errorCode + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", url='" + url + '\'' +
                    ", urlKey='" + urlKey + '\'' +
                    ", appKey='" + appKey + '\'' +
                    ", offlinePackageVersion='" + offlinePackageVersion + '\'' +
                    '}';
        }
    }
}
