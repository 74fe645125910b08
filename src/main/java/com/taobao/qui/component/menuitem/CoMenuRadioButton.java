/*
 * A RadioButton with 12 dp padding on every side and 16 sp text, used as one choice row of
 * CoMenuRadioGroup.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

/**
 * One choice row of a CoMenuRadioGroup.
 */
public class CoMenuRadioButton extends RadioButton {

    public CoMenuRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // Set after super, so this padding replaces any padding given in the XML attributes or
        // style.
        setPadding(pad, pad, pad, pad);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }
}
