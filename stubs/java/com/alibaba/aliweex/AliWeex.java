/* Stand-in for AliWeex: keeps the config the app hands in and starts the Weex stand-in with its init config. */
package com.alibaba.aliweex;

import android.app.Application;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;

public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();
    private Application application;
    private Config config;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Application app, Config cfg) {
        application = app;
        config = cfg;
        WXSDKEngine.initialize(app, cfg == null ? null : cfg.initConfig);
    }

    public Application getApplication() {
        return application;
    }

    public InitConfig getInitConfig() {
        return config == null ? null : config.initConfig;
    }

    public IWXHttpAdapter getHttpAdapter() {
        InitConfig c = getInitConfig();
        return c == null ? null : c.getHttpAdapter();
    }

    public Object getNavigationBarModuleAdapter() {
        return config == null ? null : config.navigationBarModuleAdapter;
    }

    public Object getConfigAdapter() {
        return config == null ? null : config.configAdapter;
    }

    public static class Config {
        InitConfig initConfig;
        Object navigationBarModuleAdapter;
        Object configAdapter;

        public static class Builder {
            private final Config config = new Config();

            public Builder setInitConfig(InitConfig initConfig) {
                config.initConfig = initConfig;
                return this;
            }

            public Builder setNavigationBarModuleAdapter(Object adapter) {
                config.navigationBarModuleAdapter = adapter;
                return this;
            }

            public Builder setConfigAdapter(Object adapter) {
                config.configAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
