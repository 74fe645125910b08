/*
 * Declares the page-load timing calls a caller makes on one adapter: start, stages, end and stop,
 * plus named properties, statistics, events and per-business maps.
 */
package com.taobao.monitor.performance;

import java.util.Map;

/**
 * Page-load timing of one page or launch: stages, events, properties and statistics.
 */
public interface IWXApmAdapter {
    void onStart();

    /**
     * Start variant that carries a business code id along with the start.
     */
    void onStart(String bizCodeId);

    /**
     * The stage time is supplied by the caller, not taken by the adapter.
     */
    void onStage(String stage, long timestamp);

    void onEnd();

    void addProperty(String name, Object value);

    void addStatistic(String name, double value);

    void onEvent(String name, Object value);

    void onStop();

    void addBiz(String bizName, Map<String, Object> statBiz);

    void addBizStage(String bizName, Map<String, Object> bizStage);

    void addBizAbTest(String bizName, Map<String, Object> testData);
}
