/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart's animation phases; here charts are drawn complete at once (the Y phase is 1). */
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() {
        return 1f;
    }
}
