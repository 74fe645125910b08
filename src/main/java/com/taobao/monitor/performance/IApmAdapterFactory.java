package com.taobao.monitor.performance;

/**
 * Creates page-load timing adapters, optionally by business type.
 */
public interface IApmAdapterFactory {
    IWXApmAdapter createApmAdapter();

    IWXApmAdapter createApmAdapterByType(String type);
}
