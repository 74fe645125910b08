// Stand-in for the messaging kit's environment (the maker's messagekit SDK; no registry serves it):
// keeps what the app sets up (application, device id, app key, env, the channel's service ids by
// kind, and the callbacks for user id and host) for the PowerMsg router and the ACCS sender.
package com.taobao.tao.messagekit.core;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class MsgEnvironment {

    public interface IInfo {
        String returnUserId();

        String returnHost();

        String returnToken();
    }

    public static Application application;
    public static String utdid;
    public static String appKey;
    public static int env;
    private static Map<Integer, String> services = new HashMap<>();
    private static IInfo info;

    public static void a(Application app, String deviceId, String key, int environment,
                         Map<Integer, String> serviceIds, IInfo appInfo) {
        application = app;
        utdid = deviceId;
        appKey = key;
        env = environment;
        services = serviceIds == null ? new HashMap<Integer, String>() : new HashMap<>(serviceIds);
        info = appInfo;
    }

    /** The channel service id for a kind (1 messages, 2 monitor), or null before set up. */
    public static String getServiceId(int kind) {
        return services.get(kind);
    }

    public static String getUserId() {
        return info == null ? null : info.returnUserId();
    }

    public static String getHost() {
        return info == null ? null : info.returnHost();
    }
}
