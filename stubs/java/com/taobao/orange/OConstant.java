/*
 * Stand-in for the Orange config centre (com.taobao.orange), which no registry serves. Here config values
 * are read at init from the settings file assets/orange.json ({"group": {"key": "value"}}), overlaid by
 * <files>/orange.json when present; registered listeners are called for their groups once values are
 * loaded. Nothing is fetched from a server.
 */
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
        O_XMD, O_ALL
    }
}
