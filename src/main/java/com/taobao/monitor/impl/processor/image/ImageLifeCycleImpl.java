/*
 * Routes image request callbacks to one image processor per request id. A request creates a
 * processor; if the factory returns null, every later callback for that id is ignored. Later
 * callbacks look the processor up by id and forward the same arguments. This object listens to
 * each processor it creates. When a processor reports its end, the id-to-processor entry and the
 * reverse entry are removed, so the maps hold only requests still in flight.
 */
package com.taobao.monitor.impl.processor.image;

import com.taobao.monitor.impl.processor.IProcessor;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.ImageDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ImageLifeCycleImpl implements IProcessor.IProcessorLifeCycle, ImageDispatcher.ImageLifeCycle {

    /**
     * Maps a request id to its live processor. The map parameter in each callback shadows this
     * field, hence the this.map access.
     */
    private Map<String, ImageProcessor> map = new HashMap<>();
    /**
     * Reverse lookup, needed because the end callback receives only the processor, not its request
     * id.
     */
    private Map<IProcessor, String> processorRequestIds = new HashMap<>();

    private final IProcessorFactory<ImageProcessor> processorFactory = new ImageProcessorFactory();

    @Override
    public void onRequest(String requestId, String requestUrl, Map<String , Object> map) {
        ImageProcessor processor = processorFactory.createProcessor();
        if (processor != null) {
            // The listener and both map entries are set before forwarding. Start or end callbacks
            // raised while the processor handles the request then already find their id.
            processor.addProcessorLifeCycle(this);
            this.map.put(requestId, processor);
            processorRequestIds.put(processor, requestId);

            processor.onRequest(requestId, requestUrl, map);
        }
    }

    @Override
    public void onMemCache(String requestId, String requestUrl, Map<String , Object> map) {
        // Looked up as the interface type. An id that was never requested, or whose processor has
        // already ended, finds nothing, and the callback is dropped.
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onMemCache(requestId, requestUrl, map);
        }
    }

    @Override
    public void onDiskCache(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onDiskCache(requestId, requestUrl, map);
        }
    }

    @Override
    public void onRemote(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onRemote(requestId, requestUrl, map);
        }
    }

    @Override
    public void onError(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onError(requestId, requestUrl, map);
        }
    }

    @Override
    public void onCancel(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onCancel(requestId, requestUrl, map);
        }
    }

    @Override
    public void onFinished(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onFinished(requestId, requestUrl, map);
        }
    }

    @Override
    public void onEvent(String requestId, String requestUrl, Map<String , Object> map) {
        ImageLifeCycle lifeCycle = this.map.get(requestId);
        if (lifeCycle != null) {
            lifeCycle.onEvent(requestId, requestUrl, map);
        }
    }

    @Override
    public void processorOnStart(IProcessor processor) {

    }

    @Override
    public void processorOnEnd(IProcessor processor) {
        // remove returns the request id, which then keys the removal of the forward entry.
        String requestId = processorRequestIds.remove(processor);
        map.remove(requestId);
        processorRequestIds.remove(processor);
    }


  public interface ImageLifeCycle {

    /**
     * 发送请求
     */
    void onRequest(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 命中一级缓存
     */
    void onMemCache(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 命中二级缓存
     */
    void onDiskCache(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 网络请求
     */
    void onRemote(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 错误
     */
    void onError(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 取消
     */
    void onCancel(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * 结束周期
     */
    void onFinished(String requestId, String requestUrl, Map<String, Object> args);

    /**
     * Other events for the request. The image processor records each one as a timestamped event
     * without ending the procedure.
     */
    void onEvent(String requestId, String requestUrl, Map<String , Object> args);

  }
}
