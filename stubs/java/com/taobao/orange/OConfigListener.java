// Stand-in for the Orange config centre (no registry serves it): config values are read from a settings
// file, assets/orange.json ({"namespace":{"key":"value"}}) and then the file named by the system property
// "orange.config", which a test or the launcher can point at; nothing is fetched from a server.
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String namespace, Map<String, String> configs);
}
