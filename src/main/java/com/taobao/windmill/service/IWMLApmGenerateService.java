/*
 * Builds a timing adapter for a business type; the adapter receives page start and end, named
 * stages with timestamps, events, properties, numeric statistics and business data maps.
 */
package com.taobao.windmill.service;

import java.util.Map;

/**
 * Creates the page-load timing adapters.
 */
public interface IWMLApmGenerateService {
    IWindmillApmAdapter createWindmillApmAdapterByType(String bizType);

    interface IWindmillApmAdapter {
        void onStart(String pageName);

        void onEnd();

        void onEvent(String eventName, Object params);

        /**
         * The stage's timestamp comes from the caller, not from the moment the stage is reported.
         */
        void onStage(String stageName, long timestamp);

        void addProperty(String name, Object value);

        void addStatistic(String name, double value);

        void addBiz(String bizName, Map<String, Object> params);

        void addBizAbTest(String bizName, Map<String, Object> params);

        void addBizStage(String bizName, Map<String, Object> params);

        void onStart();

        void onStop();
    }
}
