/*
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor), which no registry serves.
 * Here it keeps registered points and committed stats, alarms and counters in memory (AppMonitor.records)
 * and in the debug log; nothing is sent anywhere.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> map = new LinkedHashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public static MeasureValueSet create(Map<String, Double> values) {
        MeasureValueSet set = new MeasureValueSet();
        if (values != null) {
            set.map.putAll(values);
        }
        return set;
    }

    public MeasureValueSet setValue(String name, double value) {
        map.put(name, value);
        return this;
    }

    public Map<String, Double> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
