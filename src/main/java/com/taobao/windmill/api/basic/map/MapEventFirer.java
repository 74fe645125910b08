package com.taobao.windmill.api.basic.map;

/**
 * Sends a map event (JSON text) to the page that embeds the map.
 */
public interface MapEventFirer {
    void fire(String data);
}
