/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a pie entry (value and label). */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry() {
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public float getValue() { return getY(); }
    public void setValue(float value) { setY(value); }
}
