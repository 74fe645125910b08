/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a radar entry (value). */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry() {
    }

    public float getValue() { return getY(); }
    public void setValue(float value) { setY(value); }
}
