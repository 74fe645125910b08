/*
 * Broadcasts network request lifecycle notifications to INetLifecycle listeners through
 * AbsDispatcher. There are two parallel families, a plain one and one whose methods carry an Mtop
 * prefix. In both, each public method wraps its arguments in an anonymous ListenerCaller, whose
 * callListener casts the listener and forwards to the matching interface method. No state is kept
 * here. Listeners can link the stages of one request only by requestId, because the error, cancel
 * and finish calls carry no URL.
 */
package com.taobao.monitor.impl.trace;

import java.util.Map;

public class NetworkDispatcher extends AbsDispatcher<NetworkDispatcher.INetLifecycle> {

    /**
     * Only the request-start calls carry the URL; a listener that needs it at the error, cancel or
     * finish stage must keep it keyed by requestId.
     */
    public void onRequest(String requestId, String url, Map<String, Object> params) {
        // The captured requestId, url and params are the exact references given to every listener
        // this caller reaches; params is not copied, so a listener that changes it affects those
        // called later.
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                // callListener takes an Object, so this cast ties the call to INetLifecycle; a
                // registered listener of another type would fail here with ClassCastException.
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onRequest(requestId,url,params);
            }
        });
    }

    /**
     * onRequest and onValidRequest take the same arguments but reach different interface methods;
     * neither calls the other, so the caller must invoke each one it wants listeners to see.
     */
    public void onValidRequest(String requestId, String url, Map<String, Object> params) {
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onValidRequest(requestId,url,params);
            }
        });
    }

    /**
     * Error, cancel and finish take only requestId and params; the URL given to onRequest is not
     * repeated.
     */
    public void onError(String requestId, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onError(requestId,params);
            }
        });
    }

    public void onCancel(String requestId,Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onCancel(requestId,params);
            }
        });
    }

    public void onFinished(String requestId,Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onFinished(requestId,params);
            }
        });
    }

    /**
     * The name argument sits where the URL sits elsewhere and is forwarded as is to
     * INetLifecycle.onEvent.
     */
    public void onEvent(String requestId,String name,Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onEvent(requestId,name,params);
            }
        });
    }

    /**
     * The Mtop methods mirror the plain ones but reach separate interface methods, so an Mtop
     * notification never triggers onRequest or any other plain counterpart.
     */
    public void onMtopRequest(String requestId, String url, Map<String, Object> params) {
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onMtopRequest(requestId,url,params);
            }
        });
    }

    public void onMtopError(String requestId,Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onMtopError(requestId,params);
            }
        });
    }

    public void onMtopCancel(String requestId,Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onMtopCancel(requestId,params);
            }
        });
    }

    public void onMtopFinished(String requestId, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onMtopFinished(requestId,params);
            }
        });
    }

    public void onMtopEvent(String requestId,String name, Map<String, Object> params){
        dispatch(new AbsDispatcher.ListenerCaller() {
            @Override
            public void callListener(Object listener) {
                invoke((INetLifecycle) listener);
            }
            public void invoke(INetLifecycle lifecycle) {
                lifecycle.onMtopEvent(requestId,name,params);
            }
        });
    }

    /**
     * The interface declares no default methods, so a listener must implement all eleven; start
     * methods receive a URL, end methods only requestId and params.
     */
    public interface INetLifecycle {

        void onRequest(String requestId, String url, Map<String, Object> params);

        void onValidRequest(String requestId, String url, Map<String, Object> params);

        void onError(String requestId, Map<String, Object> params);

        void onCancel(String requestId, Map<String, Object> params);

        void onFinished(String requestId, Map<String, Object> params);

        void onEvent(String requestId,String name, Map<String, Object> params);

        void onMtopRequest(String requestId, String url, Map<String, Object> params);

        void onMtopError(String requestId, Map<String, Object> params);

        void onMtopCancel(String requestId, Map<String, Object> params);

        void onMtopFinished(String requestId, Map<String, Object> params);

        void onMtopEvent(String requestId,String name, Map<String, Object> params);
    }

}
