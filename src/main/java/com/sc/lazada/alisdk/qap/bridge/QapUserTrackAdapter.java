/*
 * Receives page-load timing, load errors, offline-package downloads and page show/hide events from
 * the QAP container and turns them into AppMonitor alarms and UT monitor stats. Timing is one
 * stateful cycle per page: setStartTime fixes the base, onWebInit, onPageStart and onPageFinish
 * store offsets from it, and onPageFinish sends them through trackStat as a performance stat plus
 * a success alarm. The reported flag lets a cycle end in at most one of success (onPageFinish),
 * user cancel (onPageBack) or error (onError) until resetData clears it. Outgoing page events
 * carry the country code and the network class from getNetworkType.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.ut.LzdDimensionList;
import com.sc.lazada.alisdk.ut.LzdTrackDimension;
import com.sc.lazada.alisdk.ut.LzdTrackMeasure;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QapUserTrackAdapter implements IQAPUserTrackAdapter {
    private static final int CODE_PRIMARY = 3004;
    private static final int CODE_SECONDARY = 3003;
    private static final String PAGE_MODULE = "Page_QAP";

    //离线包点位
    private static final String OFFLINE_MEASURE = "qap_offline";
    //加载错误点位
    private static final String LOAD_ERROR_MEASURE = "qap_load_error";


    private static final String PERFORMANCE_MEASURE = "qap_performence";
    /**
     * Resolved from app resources during class initialisation, so AppContext must already hold a
     * context before this class is first used.
     */
    public static final String SPM_A = AppContext.getContext().getString(AppResources.ModuleStrings.ut_spm_a);
    private static final String QAP_PAGE_SPM = SPM_A + ".qap_page";
    private String TAG = "LazadaUserTrackAdapter";

    private long startTime;
    /**
     * Set by whichever of onPageFinish, onPageBack or onError reports first and by a repeated
     * onPageStart; cleared only by resetData.
     */
    private boolean reported = false;
    /**
     * Not cleared by resetData; only onWebInit overwrites it, and onPageFinish reports nothing
     * while it is negative.
     */
    private long webInitCost = -1;
    /**
     * Offsets are in the unit of the times passed to the callbacks; -1 marks a phase not yet seen,
     * and only non-negative values go into the measure JSON.
     */
    private long pageStartCost = -1;
    private long pageFinishCost = -1;


    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        resetData();
    }

    private void resetData() {
        reported = false;
        pageStartCost = -1;
        pageFinishCost = -1;
    }


    @Override
    public void registerCrashInfo(JSONObject params) {

    }

    @Override
    public void commit(Context context, String s, String s1, WXPerformance wxPerformance, Map<String, Serializable> map) {

    }

    @Override
    public void onTroubleShooting(String s, RequestContext requestContext, BridgeResult bridgeResult) {

    }

    @Override
    public void onTroubleShooting(String s, String s1, boolean b, Object o) {

    }

    @Override
    public void onWebInit(long time, IQAPUserTrackAdapter.TrackParams params) {
        resetData();
        // Example: startTime 1000 and time 1250 give webInitCost 250.
        this.webInitCost = time - startTime;
        LazadaLog.error(LogCategory.QAP, TAG, "WebInit Cost:" + webInitCost);
    }

    @Override
    public void onPageStart(long time, IQAPUserTrackAdapter.TrackParams params) {
        // A second onPageStart in the same cycle (pageStartCost already set) marks the cycle
        // reported, so any later onPageFinish, onPageBack or onError in that cycle sends nothing.
        if (pageStartCost >= 0) reported = true;
        this.pageStartCost = time - startTime;
        LazadaLog.error(LogCategory.QAP, TAG, "onPageStart Cost:" + pageStartCost);
    }

    @Override
    public void onPageFinish(long time, IQAPUserTrackAdapter.TrackParams params) {
        this.pageFinishCost = time - startTime;
        // Skipped when already reported, when no web init was timed, or for a missing, empty or
        // about:blank urlKey; pageFinishCost is still stored above.
        if (reported || webInitCost < 0 || params == null || TextUtils.isEmpty(params.urlKey)
                || "about:blank".equalsIgnoreCase(params.urlKey)) {
            return;
        }
        reported = true;

        LazadaLog.error(LogCategory.QAP, TAG, "onPageFinish Cost:" + pageFinishCost + ", params:" + params.urlKey);
        params.userCountry = CountryConfig.getCountryCode();
        params.network = getNetworkType();
        // Example: start 1000, web init 1250, page start 1400, finish 2000 give webInitTime 250,
        // pageStartTime 400 and pageFinishTime 1000.
        JSONObject measureValue = new JSONObject();
        if (webInitCost >= 0) measureValue.put("webInitTime", webInitCost);
        if (pageStartCost >= 0) measureValue.put("pageStartTime", pageStartCost);
        if (pageFinishCost >= 0) measureValue.put("pageFinishTime", pageFinishCost);
        JSONObject trackJson = new JSONObject();
        // trackStat expects exactly this shape, a dimensionValues object and a measureValues
        // object; build() yields string values, which trackStat's String cast needs.
        trackJson.put("dimensionValues", JSON.toJSON(params.build()));
        trackJson.put("measureValues", measureValue);
        trackStat(PAGE_MODULE, PERFORMANCE_MEASURE, trackJson);

        // The map from build() is emptied and refilled so the alarm argument holds only urlKey,
        // e.g. {"urlKey":"..."}.
        Map<String, String> map = params.build();
        map.clear();
        map.put("urlKey", params.urlKey);
        // Success alarm on the same measure to which onPageBack and onError report failures.
        AppMonitor.Alarm.commitSuccess(PAGE_MODULE, LOAD_ERROR_MEASURE, JSON.toJSON(map).toString());
    }

    @Override
    public void onPageBack(IQAPUserTrackAdapter.TrackParams params) {
        // Leaving before any outcome was reported counts as a failed load with a fixed user-cancel
        // code and message.
        if (reported || params == null || TextUtils.isEmpty(params.urlKey)) return;
        reported = true;
        params.userCountry = CountryConfig.getCountryCode();
        params.errorCode = "555556";
        params.errorMsg = "userCancel";
        params.network = getNetworkType();

        Map<String, String> map = params.build();
        map.clear();
        map.put("urlKey", params.urlKey);
        AppMonitor.Alarm.commitFail(PAGE_MODULE, LOAD_ERROR_MEASURE, JSON.toJSON(map).toString(), params.errorCode, params.errorMsg);
    }

    @Override
    public void onError(String errorCode, String errorMsg, IQAPUserTrackAdapter.TrackParams params) {
        // params is written to without a null check, so callers must pass a non-null params here.
        if (reported) return;
        reported = true;
        params.userCountry = CountryConfig.getCountryCode();
        params.errorCode = errorCode;
        params.errorMsg = errorMsg;
        params.network = getNetworkType();
        //页面加载错误点位
        Map<String, String> map = params.build();
        map.clear();
        map.put("urlKey", params.urlKey);
        AppMonitor.Alarm.commitFail(PAGE_MODULE, LOAD_ERROR_MEASURE, JSON.toJSON(map).toString(), errorCode, errorMsg);
        LazadaLog.errorTagged(LogCategory.QAP, TAG, "onError errMsg" + errorMsg + " errorCode:" + errorCode);
    }

    /**
     * Download callbacks are independent of the page-load cycle: neither reads or sets reported,
     * so every download success or failure is sent.
     */
    @Override
    public void onPackageDownloadSuccess(IQAPUserTrackAdapter.TrackParams params) {
        LazadaLog.infoTagged(LogCategory.QAP, TAG, "onPackageDownloadSuccess");
        params.userCountry = CountryConfig.getCountryCode();
        params.network = getNetworkType();
        //离线包下载点位
        AppMonitor.Alarm.commitSuccess(PAGE_MODULE, OFFLINE_MEASURE, JSON.toJSON(params.build()).toString());
    }

    @Override
    public void onPackageDownloadError(String errorCode, String errorMsg, IQAPUserTrackAdapter.TrackParams params) {
        params.userCountry = CountryConfig.getCountryCode();
        params.errorCode = errorCode;
        params.errorMsg = errorMsg;
        params.network = getNetworkType();
        //离线包下载点位
        AppMonitor.Alarm.commitFail(PAGE_MODULE, OFFLINE_MEASURE, JSON.toJSON(params.build()).toString(), errorCode, errorMsg);
        LazadaLog.errorTagged(LogCategory.QAP, TAG, "onPackageDownloadError errMsg" + errorMsg + " errorCode:" + errorCode);
    }

    @Override
    public void onPageShow(IQAPUserTrackAdapter.TrackParams params) {
        LazadaLog.infoTagged(LogCategory.QAP, TAG, "onPageShow");
        UTTrackUtils.pageAppear2(this, PAGE_MODULE);
    }

    @Override
    public void onPageHide(IQAPUserTrackAdapter.TrackParams params) {
        LazadaLog.infoTagged(LogCategory.QAP, TAG, "onPageHide");
        params.userCountry = CountryConfig.getCountryCode();
        params.network = getNetworkType();
        // The disappear event carries the full build() map as properties, including the country
        // and network set just above.
        UTTrackUtils.pageDisappearWithProperties(this, QAP_PAGE_SPM, params.build());
    }

    /**
     * Returns "wifi", "2G", "3G" or "4G", the raw subtype name for other mobile subtypes, or an
     * empty string when nothing is connected, when the lookup throws, or for connection types
     * other than wifi and mobile.
     */
    public static String getNetworkType() {
        String strNetworkType = "";
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            // A failure here is logged and handled like having no active network.
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.e("net-", "getNetworkType: " + e.getMessage());
        }
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the fallback label, and the switch overwrites it for the
                // subtypes it lists.
                strNetworkType = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    // Raw subtype values grouped with the 2G case.
                    case 7:
                    case 11:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case 15:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    // Unlisted subtypes keep their name unless it matches one of three 3G standard
                    // names, ignoring case; e.g. a subtype name "wcdma" becomes "3G".
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (strNetworkType.equalsIgnoreCase("TD-SCDMA")
                                || strNetworkType.equalsIgnoreCase("WCDMA")
                                || strNetworkType.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        }
                        break;
                }
            }
        }
        return strNetworkType;
    }

    /**
     * Does nothing unless both dimensionValues and measureValues are present and non-empty.
     * Dimension values are cast to String, so they must already be strings. Measure values go
     * through String.valueOf and NumberUtil.parseDouble, so numeric JSON values such as the long
     * offsets from onPageFinish are accepted.
     */
    @Override
    public void trackStat(String pagename, String moduleName, JSONObject trackParams) {
        JSONObject dimensionValues = trackParams.getJSONObject("dimensionValues");
        JSONObject measureValues = trackParams.getJSONObject("measureValues");
        if (dimensionValues != null && dimensionValues.size() >= 1 && measureValues != null && measureValues.size() >= 1) {
            LzdDimensionList dimensionList = new LzdDimensionList();
            Map<String, String> dimensions = new HashMap<>();
            for (Map.Entry<String, Object> entry : dimensionValues.entrySet()) {
                String key = entry.getKey();
                dimensionList.addDimension(new LzdTrackDimension(key));
                dimensions.put(key, (String) entry.getValue());
            }
            List<LzdTrackMeasure> lzdTrackMeasureList = new ArrayList<>();
            Map<String, Double> measures = new HashMap<>();
            for (Map.Entry<String, Object> entry : measureValues.entrySet()) {
                lzdTrackMeasureList.add(new LzdTrackMeasure(entry.getKey()));
                measures.put(entry.getKey(), NumberUtil.parseDouble(String.valueOf(entry.getValue())));
            }
            // The monitor is registered with the current key sets before each commit, so the
            // registered names always match the values committed right after.
            UTTrackUtils.registerMonitor(pagename, moduleName, lzdTrackMeasureList, dimensionList);
            UTTrackUtils.commitMonitorStat(pagename, moduleName, dimensions, measures);
        }
    }

    @Override
    public void trackAlarm(String pagename, String alarmName, JSONObject trackParams) {
        // fastjson's getBooleanValue gives false when isSuccess is absent, so a missing flag is
        // reported as a failure, with errorCode and errorMsg possibly null.
        boolean isSuccess = trackParams.getBooleanValue("isSuccess");
        String args = trackParams.getString("arg");
        if (isSuccess) {
            AppMonitor.Alarm.commitSuccess(pagename, alarmName, args);
        } else {
            String errorCode = trackParams.getString("errorCode");
            String errorMsg = trackParams.getString("errorMsg");
            AppMonitor.Alarm.commitFail(pagename, alarmName, args, errorCode, errorMsg);
        }
    }

    @Override
    public void trackCounter(String pagename, String counterName, JSONObject trackParams) {
        // The "value" field is passed as the counter's value; getDoubleValue returns 0 when it is
        // absent.
        double sampleRate = trackParams.getDoubleValue("value");
        String args = trackParams.getString("arg");
        AppMonitor.Counter.commit(pagename, counterName, args, sampleRate);
    }
}
