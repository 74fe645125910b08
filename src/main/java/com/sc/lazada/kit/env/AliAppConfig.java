/*
 * Holds app identity values (name, key, channel, secret, id) as one shared instance. Callers build
 * a config with the builder and pass it to initConfig; only then can getInstance return it, and
 * before that getInstance throws. getInstance checks the initialized flag, and only initConfig
 * sets it, so getInstance never returns an object that was built but not registered.
 */
package com.sc.lazada.kit.env;

public class AliAppConfig {
    public static AliAppConfig instance;
    private String appName;
    private String appKey;
    private String channel;
    private String appSecret;
    private String appId;

    /**
     * volatile so that a flag set by initConfig on one thread is seen by getInstance on another.
     */
    private volatile boolean initialized = false;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public static AliAppConfig getInstance() {
        // Throws RuntimeException rather than returning null when initConfig has not run or the
        // instance was never flagged.
        if (instance == null || !instance.initialized) {
            throw new RuntimeException("AliAppConfig was not initialized! You must call AliAppConfig.initConfig() before using this.");
        }
        return instance;
    }

    /**
     * Replaces any earlier instance; a null argument throws NullPointerException before the field
     * changes.
     */
    public static void initConfig(AliAppConfig aliAppConfig) {
        checkNotNull(aliAppConfig);
        instance = aliAppConfig;
        if (!instance.initialized) {
            instance.initialized = true;
        }
    }

    private static void checkNotNull(AliAppConfig aliAppConfig) {
        if (aliAppConfig == null) {
            throw new NullPointerException("AliAppConfig can't be null");
        }
    }

    /**
     * Setters return the builder so calls can be chained; any value not set stays null in the
     * built config.
     */
    public static class AliAppConfigBuilder {
        private String appName;
        private String appKey;
        private String channel;
        private String appSecret;
        private String appId;

        public AliAppConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }


        public AliAppConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AliAppConfigBuilder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AliAppConfigBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public AliAppConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The result is neither registered nor flagged; pass it to initConfig before calling
         * getInstance.
         */
        public AliAppConfig build() {
            AliAppConfig aliAppConfig = new AliAppConfig();
            aliAppConfig.setAppName(appName);
            aliAppConfig.setChannel(channel);
            aliAppConfig.setAppSecret(appSecret);
            aliAppConfig.setAppId(appId);
            aliAppConfig.setAppKey(appKey);
            return aliAppConfig;
        }
    }
}
