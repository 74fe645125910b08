// Stand-in for the Orange config centre (no registry serves it): config values are read from a settings
// file, assets/orange.json ({"namespace":{"key":"value"}}) and then the file named by the system property
// "orange.config", which a test or the launcher can point at; nothing is fetched from a server.
package com.taobao.orange;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ConfigCenter {
    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    /** The loaded namespaces and their values, as JSON. */
    public JSONObject getIndexAndConfigs() {
        JSONObject out = new JSONObject();
        try {
            for (Map.Entry<String, Map<String, String>> e : OrangeConfig.getInstance().all().entrySet()) {
                out.put(e.getKey(), new JSONObject(e.getValue()));
            }
        } catch (JSONException ignored) {
        }
        return out;
    }
}
