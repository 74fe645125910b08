/*
 * Routes network lifecycle callbacks to one NetworkProcessor per request, keyed by the string each
 * callback carries. A request call (onRequest or onMtopRequest) asks the factory for a processor,
 * records it in a forward map from key to processor and in a reverse map from processor to key,
 * hands itself to the processor as its lifecycle, and starts it. Every later callback looks the
 * key up and forwards the call, so a key with no entry is silently dropped. Plain and mtop
 * requests keep separate map pairs, and processorOnEnd clears both pairs when a processor
 * finishes.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.NetworkDispatcher;

import java.util.HashMap;
import java.util.Map;

public class NetworkLifecycleRouter implements IProcessor.IProcessorLifeCycle, NetworkDispatcher.INetLifecycle {

    /**
     * 请求id对应的processor，用于关联请求的各个阶段
     */
    private Map<String, NetworkDispatcher.INetLifecycle> map = new HashMap<>();

    /**
     * 为了方便在processor生命周期结束的时候，去清除资源
     */
    private Map<IProcessor, String> processorToRequestId = new HashMap<>();

    /**
     * Same role as map, but only for keys registered by onMtopRequest; the two keyspaces never
     * share entries, so equal strings in plain and mtop calls reach different processors.
     */
    private Map<String, NetworkDispatcher.INetLifecycle> mtopProcessors = new HashMap<>();

    /**
     * Reverse of mtopProcessors, read by processorOnEnd to find which mtop key to drop.
     */
    private Map<IProcessor, String> mtopRequestIds = new HashMap<>();

    /**
     * 网络processor的创建工厂
     */
    private final IProcessorFactory<NetworkProcessor> processorFactory = new NetworkProcessorFactory();

    @Override
    public void onRequest(String host, String url, Map<String, Object> map) {
        // Null when monitoring is disabled; then nothing is registered, and every follow-up
        // callback for this key finds no entry and is ignored.
        NetworkProcessor processor = processorFactory.createProcessor();
        if (processor != null) {
            // The host argument serves as the request key; a second onRequest with the same key
            // replaces the earlier processor here, so later callbacks reach the newer one.
            this.map.put(host, processor);
            processorToRequestId.put(processor, host);
            // Gives the processor this router as its lifecycle, so it can report its end back
            // through processorOnEnd.
            processor.setLifecycle(this);
            processor.onRequest(host, url, map);
        }
    }

    @Override
    public void onValidRequest(String requestId, String url, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = this.map.get(requestId);
        if (iNetLifecycle != null) {
            iNetLifecycle.onValidRequest(requestId, url, map);
        }
    }

    @Override
    public void onError(String host, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = this.map.get(host);
        if (iNetLifecycle != null) {
            iNetLifecycle.onError(host, map);
        }
    }

    @Override
    public void onCancel(String host, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = this.map.get(host);
        if (iNetLifecycle != null) {
            iNetLifecycle.onCancel(host, map);
        }
    }

    @Override
    public void onFinished(String host, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = this.map.get(host);
        if (iNetLifecycle != null) {
            iNetLifecycle.onFinished(host, map);
        }
    }

    @Override
    public void onEvent(String host, String event, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = this.map.get(host);
        if (iNetLifecycle != null) {
            iNetLifecycle.onEvent(host, event, map);
        }
    }

    @Override
    public void processorOnStart(IProcessor processor) {
    }

    @Override
    public void processorOnEnd(IProcessor processor) {
        // A processor created by onMtopRequest has no entry here, so host is null and
        // HashMap.remove(null) does nothing; the mtop lookups below behave the same way for plain
        // processors, so one method cleans up either kind.
        String host = processorToRequestId.get(processor);
        map.remove(host);
        processorToRequestId.remove(processor);
        String requestId = mtopRequestIds.remove(processor);
        mtopProcessors.remove(requestId);
    }

    @Override
    public void onMtopRequest(String requestId, String url, Map<String, Object> map) {
        NetworkProcessor processor = processorFactory.createProcessor();
        if (processor != null) {
            mtopProcessors.put(requestId, processor);
            mtopRequestIds.put(processor, requestId);
            processor.setLifecycle(this);
            processor.onRequest(requestId, url, map);
        }
    }

    @Override
    public void onMtopError(String requestId, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = mtopProcessors.get(requestId);
        if (iNetLifecycle != null) {
            iNetLifecycle.onMtopError(requestId, map);
        }
    }

    @Override
    public void onMtopCancel(String requestId, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = mtopProcessors.get(requestId);
        if (iNetLifecycle != null) {
            iNetLifecycle.onMtopCancel(requestId, map);
        }
    }

    @Override
    public void onMtopFinished(String requestId, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = mtopProcessors.get(requestId);
        if (iNetLifecycle != null) {
            iNetLifecycle.onMtopFinished(requestId, map);
        }
    }

    @Override
    public void onMtopEvent(String requestId, String event, Map<String, Object> map) {
        NetworkDispatcher.INetLifecycle iNetLifecycle = mtopProcessors.get(requestId);
        if (iNetLifecycle != null) {
            iNetLifecycle.onMtopEvent(requestId, event, map);
        }
    }
}
