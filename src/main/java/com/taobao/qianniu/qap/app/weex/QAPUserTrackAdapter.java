/*
 * Satisfies both the Weex user-track adapter contract and the QAP tracking interface while
 * recording nothing. Every override has an empty body and none calls super, so page lifecycle
 * events, errors, stats, alarms, counters and troubleshooting reports are accepted and discarded.
 * No state is held, so the methods may be called in any order and any number of times.
 */
package com.taobao.qianniu.qap.app.weex;

import com.alibaba.aliweex.adapter.adapter.WXUserTrackAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.RequestContext;

public class QAPUserTrackAdapter extends WXUserTrackAdapter implements IQAPUserTrackAdapter {


    @Override
    public void onPageStart(long startTime, TrackParams trackParams) {

    }

    @Override
    public void onPageFinish(long duration, TrackParams trackParams) {

    }

    @Override
    public void onPageShow(TrackParams trackParams) {

    }

    @Override
    public void onPageHide(TrackParams trackParams) {

    }

    @Override
    public void onWebInit(long startTime, TrackParams trackParams) {

    }

    @Override
    public void onPackageDownloadError(String version, String body, TrackParams trackParams) {

    }

    @Override
    public void onPackageDownloadSuccess(TrackParams trackParams) {

    }

    @Override
    public void onPageBack(TrackParams trackParams) {

    }

    @Override
    public void onError(String errorCode, String message, TrackParams trackParams) {

    }

    /**
     * The "qapfetch" stats and alarms built by QAPHttpAdapter have no effect when they reach this
     * adapter.
     */
    @Override
    public void trackStat(String subID, String name, JSONObject param) {

    }

    @Override
    public void trackAlarm(String subID, String name, JSONObject param) {

    }

    @Override
    public void trackCounter(String instackNamesanceId, String name, JSONObject param) {

    }

    @Override
    public void registerCrashInfo(JSONObject jsonObject) {

    }

    @Override
    public void setStartTime(long startTime) {

    }

    /**
     * Both troubleshooting overloads ignore their arguments, so nothing passed to them is kept.
     */
    @Override
    public void onTroubleShooting(String pageId, String function, boolean success, Object data) {

    }

    @Override
    public void onTroubleShooting(String pageId, RequestContext context, BridgeResult result) {

    }
}
