/*
 * Reports monitoring and tracking data: alarms, stats and counters under a namespace and monitor
 * point, plus page, fragment, control-hit and exposure tracking tied to activities and views.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * User tracking and monitoring of the container.
 */
public interface IWMLUserTrackService {
    void trackAlarm(String namespace, String monitorPointId, String errorCode, String errorMsg, String arg);

    /**
     * Dimensions and measures go in as two separate JSON objects.
     */
    void trackStat(String namespace, String monitorPointId, JSONObject dimenisionValues, JSONObject measureValues);

    void trackCounter(String namespace, String monitorPointId, int counterDelta, String arg);

    void skipActivityTracker(Activity activity);

    void pageDisAppearForActivity(Activity activity);

    void onFragmentVisible(Fragment fragment, Map<String, String> properties);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    boolean startExpoTrack(Activity activity);

    void onAppLaunched(String sourceUrl);

    void controlHit(String controlName, Map<String, String> params);

    /**
     * Tags a view with a point name, an input parameter and a map of parameters for exposure
     * reporting.
     */
    void setExposureTag(View view, String pointName, String inputParam, Map<String, String> params);

    void viewAutoExposure(Activity activity, String pageName);
}
