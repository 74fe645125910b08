/*
 * Stand-in for the Orange config centre (com.taobao.orange), which no registry serves. Here config values
 * are read at init from the settings file assets/orange.json ({"group": {"key": "value"}}), overlaid by
 * <files>/orange.json when present; registered listeners are called for their groups once values are
 * loaded. Nothing is fetched from a server.
 */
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
