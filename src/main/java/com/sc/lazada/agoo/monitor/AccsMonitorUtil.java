/*
 * Reports connection-layer statistics through AppMonitor and UtTracker under the "im" module tag.
 * init registers the two timing points with the dimension and measure names that the commitConnect
 * methods later fill. Bind and unbind outcomes go to success and fail alarms, and connect and
 * disconnect events go to counters keyed by network type. Every method is static and the class
 * holds no state.
 */
package com.sc.lazada.agoo.monitor;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.sc.lazada.alisdk.ut.UtTracker;
import com.sc.lazada.alisdk.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics and utility for app monitor.
 */

public class AccsMonitorUtil {

    private static final String TAG = "AccsMonitorUtil";

    /**
     * 初始化监控平台,预先在这里注册坐标
     */
    public static void init() {
        // Each point gets one dimension and one measure, and commitConnectTime and
        // commitConnectSuccessTime commit maps keyed by exactly these names.
        List<String> createDimensions = new ArrayList<>();
        createDimensions.add(AccsMonitorKeys.CONNECT_TIME_DIMENSION);
        List<String> createMeasures = new ArrayList<>();
        createMeasures.add(AccsMonitorKeys.TIME_COST_MEASURE);
        AppMonitor.register(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.CONNECT_TIME_POINTER,
                MeasureSet.create(createMeasures), DimensionSet.create(createDimensions));

        List<String> createDimensions1 = new ArrayList<>();
        createDimensions1.add(AccsMonitorKeys.CONNECT_SUCCESS_COST_TIME_DIMENSION);
        List<String> createMeasures1 = new ArrayList<>();
        createMeasures1.add(AccsMonitorKeys.COST_TIME_MEASURE);
        AppMonitor.register(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.CONNECT_SUCCESS_COST_TIME_POINTER,
                MeasureSet.create(createMeasures1), DimensionSet.create(createDimensions1));
    }

    /**
     * Statistics bind user  success rate
     */
    public static void commitBindSuccess() {
        // Counts one success against the bind-rate alarm point.
        AppMonitor.Alarm.commitSuccess(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.BIND_USER_RATE_POINTER);
    }

    /**
     * Statistics bind user  failed rate
     */
    public static void commitBindFail(String errorCode, String errorMsg) {
        // errorCode and errorMsg pass through unchanged to the fail alarm on the same bind-rate
        // point that commitBindSuccess uses, so the two share one point.
        AppMonitor.Alarm.commitFail(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.BIND_USER_RATE_POINTER, errorCode, errorMsg);
    }


    /**
     * Statistics unbind user  rate
     */
    public static void commitUnbindSuccess() {
        AppMonitor.Alarm.commitSuccess(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.UNBIND_USER_RATE_POINTER);
    }


    /**
     * Statistics unbind user  failed rate
     */
    public static void commitUnbindFail(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.UNBIND_USER_RATE_POINTER, errorCode, errorMsg);
    }


    /**
     * Statistics acc disconnect count
     */
    public static void reportDisconnectCount() {
        // The network type becomes the count's dimension, falling back to "default" when it is
        // null or empty. Any exception is swallowed, so reporting never propagates to the caller.
        try {
            String dimension = NetworkUtils.getNetworkType();

            UtTracker.commitCount(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.DISCONNECT_COUNT_POINTER, !TextUtils.isEmpty(dimension) ? dimension : "default", 1.0D);
        } catch (Exception e) {
            // monitoring failures are ignored
        }
    }

    /**
     * Statistics acc connect count
     */
    public static void reportConnectCount() {
        // Same shape as reportDisconnectCount, but it targets the connect-count point, and each
        // call adds 1.0.
        try {
            String dimension = NetworkUtils.getNetworkType();

            UtTracker.commitCount(AccsMonitorKeys.IM_MONITOR_TAG, AccsMonitorKeys.CONNECT_COUNT_POINTER, !TextUtils.isEmpty(dimension) ? dimension : "default", 1.0D);
        } catch (Exception e) {
            // monitoring failures are ignored
        }
    }

    /**
     * Statistics acc connect cost time
     *
     * @param startTime connect start time, must > 0
     */
    public static void commitConnectTime(long startTime) {
        // A zero or negative start time is dropped without committing anything.
        if (startTime <= 0){
            return;
        }
        Map<String, String> dimensionMap = new HashMap<>();
        // The dimension's value is its own key name, so every commit falls into one fixed
        // dimension bucket.
        dimensionMap.put(AccsMonitorKeys.CONNECT_TIME_DIMENSION, AccsMonitorKeys.CONNECT_TIME_DIMENSION);

        Map<String,  Double> measureMap = new HashMap<>();
        // Elapsed wall-clock milliseconds: a start of 1000 with the clock at 1350 gives 350.0.
        double timeCost = System.currentTimeMillis() - startTime;
        measureMap.put(AccsMonitorKeys.TIME_COST_MEASURE, timeCost);

        AppMonitor.Stat.commit(AccsMonitorKeys.IM_MONITOR_TAG,
                AccsMonitorKeys.CONNECT_TIME_POINTER,
                DimensionValueSet.fromStringMap(dimensionMap),
                MeasureValueSet.create(measureMap));
    }


    /**
     * Statistics acc connect cost time to success
     *
     * @param startTime accs start to connect server called time
     */
    public static void commitConnectSuccessTime(long startTime) {
        // Same guard and computation as commitConnectTime, but committed to the success-cost point
        // with its own dimension and the costTime measure.
        if (startTime <= 0){
            return;
        }
        Map<String, String> dimensionMap = new HashMap<>();
        dimensionMap.put(AccsMonitorKeys.CONNECT_SUCCESS_COST_TIME_DIMENSION, AccsMonitorKeys.CONNECT_SUCCESS_COST_TIME_DIMENSION);

        Map<String,  Double> measureMap = new HashMap<>();
        double timeCost = System.currentTimeMillis() - startTime;
        measureMap.put(AccsMonitorKeys.COST_TIME_MEASURE, timeCost);

        AppMonitor.Stat.commit(AccsMonitorKeys.IM_MONITOR_TAG,
                AccsMonitorKeys.CONNECT_SUCCESS_COST_TIME_POINTER,
                DimensionValueSet.fromStringMap(dimensionMap),
                MeasureValueSet.create(measureMap));
    }



}
