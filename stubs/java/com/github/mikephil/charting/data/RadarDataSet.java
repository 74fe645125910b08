/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a radar data set. */
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> {
    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }
}
