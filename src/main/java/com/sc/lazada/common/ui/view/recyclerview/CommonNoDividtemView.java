/*
 * Plain LinearLayout subclass that adds no behaviour; the one- and two-argument constructors chain
 * to the three-argument one with null attributes and default style 0.
 */
package com.sc.lazada.common.ui.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CommonNoDividtemView extends LinearLayout {

    public CommonNoDividtemView(Context context) {
        this(context, null);
    }

    public CommonNoDividtemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoDividtemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
