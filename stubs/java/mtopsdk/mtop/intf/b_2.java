// Stand-in for the MTOP SDK's static settings (mangled name b_2, the maker's network client), each
// for one instance id: m app-key indexes, em app version, y a feature switch, o the domains of the
// three environments, p a header sent with every request.
package mtopsdk.mtop.intf;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.MtopConfig;

public class b_2 {

    public static void m(String instanceId, int onlineIndex, int dailyIndex) {
        MtopConfig config = Mtop.configOf(instanceId);
        config.onlineAppKeyIndex = onlineIndex;
        config.dailyAppKeyIndex = dailyIndex;
    }

    public static void em(String instanceId, String appVersion) {
        Mtop.configOf(instanceId).appVersion = appVersion;
    }

    public static void y(String instanceId, String key, boolean value) {
        if (key != null) {
            Mtop.configOf(instanceId).switches.put(key, value);
        }
    }

    public static void o(String instanceId, String onlineDomain, String preDomain, String dailyDomain) {
        MtopConfig config = Mtop.configOf(instanceId);
        config.epK.set(EnvModeEnum.ONLINE, onlineDomain);
        config.epK.set(EnvModeEnum.PREPARE, preDomain);
        config.epK.set(EnvModeEnum.TEST, dailyDomain);
    }

    public static void p(String instanceId, String type, String key, String value) {
        if ("HEADER".equals(type) && key != null) {
            MtopConfig config = Mtop.configOf(instanceId);
            if (value == null) {
                config.headers.remove(key);
            } else {
                config.headers.put(key, value);
            }
        }
    }
}
