/*
 * Builds a message as a map with "type", "origin", "target" and a nested "data" map, stamped with
 * its creation time in milliseconds; setters chain, and toMap returns the live map that later
 * calls keep changing.
 */
package com.taobao.windmill.rt.event;

import java.util.HashMap;
import java.util.Map;

public class MessageBuilder {

    private Map<String, Object> fields;

    private MessageBuilder() {
        fields = new HashMap<>();
        fields.put("timeStamp", System.currentTimeMillis());
    }

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    public MessageBuilder setType(String type) {
        fields.put("type", type);
        return this;
    }

    public MessageBuilder setOrigin(String origin) {
        fields.put("origin", origin);
        return this;
    }

    public MessageBuilder setTarget(String target) {
        fields.put("target", target);
        return this;
    }

    /**
     * The "data" map is created on first use, and a non-map value already under "data" is
     * replaced; a repeated key overwrites.
     */
    public MessageBuilder putData(String key , Object value) {
        Object dataObj = fields.get("data");
        if (dataObj == null || !(dataObj instanceof Map)) {
            dataObj = new HashMap<>();
            fields.put("data", dataObj);
        }
        if (dataObj instanceof Map) {
            ((Map) dataObj).put(key, value);
        }
        return this;
    }

    public Map<String, Object> toMap() {
        return fields;
    }
}
