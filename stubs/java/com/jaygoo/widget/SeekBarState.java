/* Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget), which no registry serves: the value a thumb of the bar stands at. */
package com.jaygoo.widget;

public class SeekBarState {
    public float value;
}
