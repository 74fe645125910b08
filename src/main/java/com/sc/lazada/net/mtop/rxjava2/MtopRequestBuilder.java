/*
 * Fluent builder that gathers path, parameters, session, cache, mode and parser settings and turns
 * them into a MtopObservableOnSubscribe. Each setter returns the same builder so calls can be
 * chained, and build copies the current values. Unset fields reach the request as null, false or
 * the mode default.
 */
package com.sc.lazada.net.mtop.rxjava2;

import com.sc.lazada.net.mtop.rxjava2.parse.IParser;

import java.util.HashMap;
import java.util.Map;

public final class MtopRequestBuilder<T> {
    /**
     * Mode values compared in MtopObservableOnSubscribe; any value other than MODE_PLAIN takes the
     * cached path there.
     */
    static final int MODE_PLAIN = 0;
    static final int MODE_CACHED = 1;
    private String path;
    private String host;
    private Map<String, String> params;
    private boolean needSession;
    private boolean needCache = false;
    private IParser<T> parser;
    /**
     * Defaults to the cached mode, so a caller that never sets a mode gets the cache-aware client
     * call when a session is required.
     */
    private int requestMode = MODE_CACHED;

    public MtopRequestBuilder<T> host(String host) {
        this.host = host;
        return this;
    }

    public MtopRequestBuilder<T> path(String path) {
        this.path = path;
        return this;
    }

    public MtopRequestBuilder<T> requestMode(int requestMode) {
        this.requestMode = requestMode;
        return this;
    }

    /**
     * The map is stored by reference, not copied; later changes by the caller before build or
     * subscribe reach the request.
     */
    public MtopRequestBuilder<T> params(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public MtopRequestBuilder<T> needSession(boolean need) {
        needSession = need;
        return this;
    }

    public MtopRequestBuilder<T> needCache(boolean need) {
        needCache = need;
        return this;
    }

    public MtopRequestBuilder<T> parser(IParser<T> parser) {
        this.parser = parser;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * May be called more than once; each result holds the builder values current at that moment,
     * including a null path, params or parser if those were never set.
     */
    public MtopObservableOnSubscribe<T> build() {
        return new MtopObservableOnSubscribe<>(path, requestMode, params, needSession, needCache,
                parser);
    }
}
