// Stand-in for the Orange config centre (no registry serves it): config values are read from a settings
// file, assets/orange.json ({"namespace":{"key":"value"}}) and then the file named by the system property
// "orange.config", which a test or the launcher can point at; nothing is fetched from a server.
package com.taobao.orange;

public class OConfig {
    public int env;
    public String appKey;
    public String appVersion;
    public boolean reportAck;
    public int indexUpdateMode;
    public String[] probeHosts;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setReportAck(boolean reportAck) {
            config.reportAck = reportAck;
            return this;
        }

        public Builder setIndexUpdateMode(int mode) {
            config.indexUpdateMode = mode;
            return this;
        }

        public Builder setProbeHosts(String[] hosts) {
            config.probeHosts = hosts;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
