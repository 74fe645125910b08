/*
 * Supplies a new NoOpApmAdapter on every call and ignores the type string, so callers never get
 * null back.
 */
package com.taobao.monitor.performance;

public class DefaultApmAdapterFactory implements IApmAdapterFactory {
    @Override
    public IWXApmAdapter createApmAdapter() {
        return new NoOpApmAdapter();
    }

    @Override
    public IWXApmAdapter createApmAdapterByType(String s) {
        return createApmAdapter();
    }
}
