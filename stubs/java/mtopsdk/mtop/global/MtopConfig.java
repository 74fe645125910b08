// Stand-in for the MTOP SDK's per-instance configuration (the maker's network client): ttid, app
// version, environment, domains, switches and the headers every request of the instance carries.
package mtopsdk.mtop.global;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {
    public final String instanceId;
    public volatile String ttid;
    public volatile String appKey;
    public volatile String appVersion;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public volatile int onlineAppKeyIndex;
    public volatile int dailyAppKeyIndex;
    public volatile boolean logSwitch;
    public final Domain epK = new Domain();
    public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    public final Map<String, String> headers = new ConcurrentHashMap<>();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }

    /** The host names of each environment the app gives (kept; requests go to the gateway setting). */
    public static class Domain {
        private final Map<EnvModeEnum, String> domains = new ConcurrentHashMap<>();

        public String a(EnvModeEnum envMode) {
            return envMode == null ? null : domains.get(envMode);
        }

        public void set(EnvModeEnum envMode, String domain) {
            if (envMode != null && domain != null) {
                domains.put(envMode, domain);
            }
        }
    }
}
