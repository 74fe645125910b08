/*
 * Stand-in for the message SDK's profile DataSourceManager (no registry serves it): the per-identity registry of the profile data sources.
 */
package com.taobao.message.profile;

import com.taobao.message.kit.core.Module;

public class DataSourceManager {
    private static final DataSourceManager INSTANCE = new DataSourceManager();

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> type, String identifier) {
        return Module.getInstance().get(type, identifier);
    }
}
