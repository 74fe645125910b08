/*
 * Supplies APM adapters to the Windmill layer. Each request by business type goes to the shared
 * DelegatingApmAdapterFactory, and the adapter it returns is wrapped so it can be handed out as an
 * IWindmillApmAdapter. The wrapper keeps no state of its own. It forwards every call, with the
 * same arguments and in the order received, to the wrapped adapter.
 */
package com.taobao.windmill.service;

import com.taobao.monitor.performance.DelegatingApmAdapterFactory;
import com.taobao.monitor.performance.IWXApmAdapter;

import java.util.Map;

public class ApmGenerateServiceImpl implements IWMLApmGenerateService {
    @Override
    public IWindmillApmAdapter createWindmillApmAdapterByType(String bizType) {
        // The factory singleton chooses the adapter for bizType. The result is wrapped without any
        // check, so whatever the factory returns is what every wrapper method calls into.
        IWXApmAdapter iwxApmAdapter = DelegatingApmAdapterFactory.getInstance().createApmAdapterByType(bizType);
        return new ApmGenerateServiceImpl.WrappedApmAdapter(iwxApmAdapter);
    }

    /**
     * This is an inner, non-static class, so each instance also holds a reference to the enclosing
     * service. It adapts IWXApmAdapter to IWindmillApmAdapter by one-to-one delegation, and the
     * adapter field is set once in the constructor.
     */
    class WrappedApmAdapter implements IWindmillApmAdapter {

        IWXApmAdapter adapter;
        WrappedApmAdapter(IWXApmAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        public void onStart(String pageName) {
            adapter.onStart(pageName);
        }

        @Override
        public void onEnd() {
            adapter.onEnd();
        }

        @Override
        public void onEvent(String eventName, Object params) {
            adapter.onEvent(eventName, params);
        }

        @Override
        public void onStage(String stageName, long timestamp) {
            adapter.onStage(stageName, timestamp);
        }

        @Override
        public void addProperty(String name, Object value) {
            adapter.addProperty(name,value);
        }

        @Override
        public void addStatistic(String name, double value) {
            adapter.addStatistic(name,value);
        }

        @Override
        public void addBiz(String bizName, Map<String, Object> params) {
            adapter.addBiz(bizName,params);
        }

        @Override
        public void addBizAbTest(String bizName, Map<String, Object> params) {
            adapter.addBizAbTest(bizName,params);
        }

        @Override
        public void addBizStage(String bizName, Map<String, Object> params) {
            adapter.addBizStage(bizName,params);
        }

        @Override
        public void onStart() {
            adapter.onStart();
        }

        @Override
        public void onStop() {
            adapter.onStop();
        }
    }
}
