package com.taobao.message.orm_common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the stored models whose changes the message store watches. A subclass restores its
 * fields from a bag of changed values; the base keeps the bag of values stored for a later update.
 */
public class ChangeSenseableModel {
    private final Map<String, Object> storeSenseableMap = new HashMap<>();

    public void restoreSenseableData(Map<String, Object> bag) {
    }

    public Map<String, Object> getStoreSenseableMap() {
        return storeSenseableMap;
    }
}
