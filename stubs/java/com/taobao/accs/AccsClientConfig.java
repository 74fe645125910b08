// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs;

public class AccsClientConfig {
    private String tag;
    private String appKey;
    private int configEnv;
    private String inappHost;
    private String channelHost;

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getInappHost() {
        return inappHost;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setInappHost(String host) {
            config.inappHost = host;
            return this;
        }

        public Builder setChannelHost(String host) {
            config.channelHost = host;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (config.tag == null) {
                throw new AccsException("no tag");
            }
            return config;
        }
    }
}
