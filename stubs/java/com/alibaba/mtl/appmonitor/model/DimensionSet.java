/*
 * Stand-in for the AppMonitor analytics SDK (com.alibaba.mtl.appmonitor), which no registry serves.
 * Here it keeps registered points and committed stats, alarms and counters in memory (AppMonitor.records)
 * and in the debug log; nothing is sent anywhere.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DimensionSet {
    private final List<Dimension> dimensions = new ArrayList<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            for (String name : names) {
                set.addDimension(name);
            }
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        return addDimension(new Dimension(name));
    }

    public DimensionSet addDimension(Dimension dimension) {
        dimensions.add(dimension);
        return this;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        for (Dimension d : dimensions) {
            names.add(d.getName());
        }
        return names.toString();
    }
}
