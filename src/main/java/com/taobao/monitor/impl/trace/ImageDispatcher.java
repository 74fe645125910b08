/*
 * Fans image-load lifecycle notifications out to ImageLifeCycle listeners via AbsDispatcher. Each
 * public method matches one interface method, wraps its three arguments in an anonymous
 * ListenerCaller and hands it to dispatch. Its callListener casts the untyped listener and
 * forwards the call unchanged. No state is kept here, so the caller fixes the order of stages, and
 * listeners can tie the stages of one load together only through requestId.
 */
package com.taobao.monitor.impl.trace;

import java.util.Map;

public class ImageDispatcher extends AbsDispatcher<ImageDispatcher.ImageLifeCycle> {

    public void onRequest(String requestId, String url, Map<String, Object> params) {
        // The params map is captured by reference, so every listener reached through this caller
        // receives the same map instance, and a change one listener makes is visible to any
        // listener called after it.
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                // callListener receives an Object, so this cast is what binds the call to
                // ImageLifeCycle; a listener of another type would raise ClassCastException here.
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onRequest(requestId,url,params);
            }
        });
    }

    /**
     * onMemCache, onDiskCache and onRemote differ only in which interface method they reach; the
     * caller chooses the stage, and this class never inspects url or params.
     */
    public void onMemCache(String requestId, String url, Map<String, Object> params) {
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onMemCache(requestId,url,params);
            }
        });
    }

    public void onDiskCache(String requestId, String url, Map<String, Object> params) {
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onDiskCache(requestId,url,params);
            }
        });
    }

    public void onRemote(String requestId, String url, Map<String, Object> params) {

        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onRemote(requestId,url,params);
            }
        });
    }

    public void onError(String requestId, String url, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onError(requestId,url,params);
            }
        });
    }

    public void onCancel(String requestId, String url, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onCancel(requestId,url,params);
            }
        });
    }

    public void onFinished(String requestId, String url, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onFinished(requestId,url,params);
            }
        });
    }

    /**
     * Unlike the other methods, the second argument is an event name rather than a URL, and it is
     * passed in that same position to ImageLifeCycle.onEvent.
     */
    public void onEvent(String requestId, String name, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((ImageLifeCycle) listener);
            }
            public void invoke(ImageLifeCycle lifecycle) {
                lifecycle.onEvent(requestId,name,params);
            }
        });
    }

    /**
     * Every method receives requestId first and a free-form params map last and returns void, so
     * nothing flows back to the dispatcher except through changes to params.
     */
    public interface ImageLifeCycle {

        void onRequest(String requestId, String url, Map<String, Object> params);

        void onMemCache(String requestId, String url, Map<String, Object> params);

        void onDiskCache(String requestId, String url, Map<String, Object> params);

        void onRemote(String requestId, String url, Map<String, Object> params);

        void onError(String requestId, String url, Map<String, Object> params);

        void onCancel(String requestId, String url, Map<String, Object> params);

        void onFinished(String requestId, String url, Map<String, Object> params);

        void onEvent(String requestId, String name, Map<String, Object> params);
    }

}
