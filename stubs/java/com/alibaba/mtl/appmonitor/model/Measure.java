/*
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor), which no registry serves.
 * Here it keeps registered points and committed stats, alarms and counters in memory (AppMonitor.records)
 * and in the debug log; nothing is sent anywhere.
 */
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    protected String name;
    protected Double constantValue;
    protected Double min;
    protected Double max;

    public Measure(String name) {
        this(name, Double.valueOf(0.0));
    }

    public Measure(String name, Double constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public Measure(String name, Double constantValue, Double min, Double max) {
        this(name, constantValue);
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }
}
