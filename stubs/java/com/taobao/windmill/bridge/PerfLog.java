// Stand-in for the windmill JS-engine library's performance log: records named stages/points (ms timestamps) and values of one page or app launch.
package com.taobao.windmill.bridge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerfLog {
    private final long initTime = System.currentTimeMillis();
    private final Map<String, Object> performanceData = new ConcurrentHashMap<>();
    private final Map<String, Object> extraData = new ConcurrentHashMap<>();
    private String appId;
    private String appVersion;
    private String templateAppId;
    private String orgUrl;
    private String codeStatus;
    private long messageCost;

    public long getInitTime() {
        return initTime;
    }

    public void recordStage(String stage) {
        performanceData.put(stage, System.currentTimeMillis());
    }

    public void markStage(String stage) {
        recordStage(stage);
    }

    public void addPoint(String point) {
        recordStage(point);
    }

    public void markPoint(String point) {
        recordStage(point);
    }

    public void addStage(String stage) {
        recordStage(stage);
    }

    public long getValue(String key) {
        Object v = performanceData.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    public Map<String, Object> getPerformanceData() {
        return performanceData;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public String getLogJson() {
        Map<String, Object> all = new HashMap<>(performanceData);
        all.putAll(extraData);
        all.put("appId", appId);
        return JSON.toJSONString(all);
    }

    public void addMessageCost(long startTime, long endTime) {
        messageCost += Math.max(0, endTime - startTime);
    }

    public long getMessageCost() {
        return messageCost;
    }

    public void setInteractionTime(long time) {
        performanceData.put("interactionTime", time);
    }

    public void setAvgFps(double fps) {
        performanceData.put("avgFps", fps);
    }

    public void setMaxDeepVDomLayer(int layer) {
        performanceData.put("maxDOMDeep", layer);
    }

    public void setWrongImgSizeCount(double count) {
        performanceData.put("oversizeImg", count);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getWmlId() {
        return appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersion() {
        return appVersion;
    }

    public String getWmlVersion() {
        return appVersion;
    }

    public void setTemplateAppId(String templateAppId) {
        this.templateAppId = templateAppId;
    }

    public String getTemplateId() {
        return templateAppId;
    }

    public String getWmlTemplateId() {
        return templateAppId;
    }

    public void setOrgUrl(String orgUrl) {
        this.orgUrl = orgUrl;
    }

    public void setCodeStatus(String codeStatus) {
        this.codeStatus = codeStatus;
    }
}
