/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a bar entry. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry() {
    }

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
