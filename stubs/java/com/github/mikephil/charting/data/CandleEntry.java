/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a candle entry (high value). */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public float getHigh() { return high; }
    public void setHigh(float high) { this.high = high; }
}
