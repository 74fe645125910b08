/*
 * Implements IWXApmAdapter with empty bodies throughout, so every start, stage, statistic, event
 * and business call is accepted and discarded without side effects or exceptions.
 */
package com.taobao.monitor.performance;

import java.util.Map;

/**
 * Package-private, so outside code gets it through a factory in this package, such as
 * DefaultApmAdapterFactory, rather than constructing it.
 */
class NoOpApmAdapter implements IWXApmAdapter {
    @Override
    public void onStart() {

    }

    @Override
    public void onStart(String bizCodeId) {

    }

    @Override
    public void onStage(String stage, long timestamp) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void addProperty(String name, Object value) {

    }

    @Override
    public void addStatistic(String name, double value) {

    }

    @Override
    public void onEvent(String name, Object value) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void addBiz(String bizName, Map<String, Object> statBiz) {

    }

    @Override
    public void addBizStage(String bizName, Map<String, Object> bizStage) {

    }

    @Override
    public void addBizAbTest(String bizName, Map<String, Object> testData) {

    }
}
