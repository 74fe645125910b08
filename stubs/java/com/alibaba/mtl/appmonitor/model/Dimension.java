/*
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor), which no registry serves.
 * Here it keeps registered points and committed stats, alarms and counters in memory (AppMonitor.records)
 * and in the debug log; nothing is sent anywhere.
 */
package com.alibaba.mtl.appmonitor.model;

public class Dimension {
    protected String name;
    protected String constantValue;

    public Dimension(String name) {
        this.name = name;
    }

    public Dimension(String name, String constantValue) {
        this.name = name;
        this.constantValue = constantValue;
    }

    public String getName() {
        return name;
    }
}
