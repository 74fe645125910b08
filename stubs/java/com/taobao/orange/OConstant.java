// Stand-in for the Orange config centre (no registry serves it): config values are read from a settings
// file, assets/orange.json ({"namespace":{"key":"value"}}) and then the file named by the system property
// "orange.config", which a test or the launcher can point at; nothing is fetched from a server.
package com.taobao.orange;

public class OConstant {

    public enum ENV {
        ONLINE(0), PREPARE(1), TEST(2);

        private final int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }
    }

    public enum UPDMODE {
        O_XMD, O_ALL, O_EVENT
    }
}
