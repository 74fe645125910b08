/*
 * Turns one built request into an RxJava2 source: each subscription starts an asynchronous post
 * through MtopHttpClient and hands the emitter to a listener that parses the reply and signals it.
 * The session flag picks the listener type: RxRemoteListener when true, RxMtopListener when false.
 * The request mode then picks the client call, and needCache is read only for a session request
 * that is not in MODE_PLAIN. Every field is fixed at construction, so each subscribe sends the
 * same request.
 */
package com.sc.lazada.net.mtop.rxjava2;

import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.rxjava2.parse.IParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;

/**
 * Immutable request description; the fields mirror MtopRequestBuilder and are read on every
 * subscribe.
 */
public final class MtopObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {
    final int requestMode;
    final String path;
    final boolean needSession;
    final boolean needCache;
    final Map<String, String> map;
    final IParser<T> parser;

    public MtopObservableOnSubscribe(final String path, int requestMode, final Map<String, String> map,
                                     final boolean needSession, boolean needCache, IParser<T> parser) {
        this.path = path;
        this.map = map;
        this.needSession = needSession;
        this.parser = parser;
        this.requestMode = requestMode;
        this.needCache = needCache;
    }

    @Override public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        // A new listener is created per subscription, so the emitter of one subscriber is never
        // shared with another.
        if (needSession) {
            if (requestMode == MtopRequestBuilder.MODE_PLAIN) {
                // The cast fixes the static type of the argument, which decides at compile time
                // which requestAsyncPost overload runs.
                MtopHttpClient.requestAsyncPost(path, map, (MtopListener) new RxRemoteListener<T>(emitter, parser));
            } else {
                // Only this branch consults needCache; the listener also implements the cache
                // callbacks, so a cached value may be emitted before the network reply.
                MtopHttpClient.requestPostOrCache(path, map, needCache,
                        new RxRemoteListener<T>(emitter, parser));
            }
        } else {
            if (requestMode == MtopRequestBuilder.MODE_PLAIN) {
                MtopHttpClient.requestAsyncPost(path, map, new RxMtopListener<T>(emitter, parser));
            } else {
                MtopHttpClient.requestAsyncPost(path, map, (MtopListener) new RxMtopListener<T>(emitter, parser));
            }
        }
    }
}
