package com.taobao.windmill.api.basic.map.model;

/**
 * The payload of a marker or control tap event.
 */
public class MarkerEvent {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
