/*
 * Stand-in for the Orange config centre (com.taobao.orange), which no registry serves. Here config values
 * are read at init from the settings file assets/orange.json ({"group": {"key": "value"}}), overlaid by
 * <files>/orange.json when present; registered listeners are called for their groups once values are
 * loaded. Nothing is fetched from a server.
 */
package com.taobao.orange;

import java.util.Map;

public interface OConfigListener {
    void onConfigUpdate(String group, Map<String, String> configs);
}
