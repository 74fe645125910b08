/*
 * Adapts the uikit icon-font text view to the IIconfontTextView contract. Its three constructors
 * pass their arguments straight to the superclass, and setText(String) only forwards to the
 * inherited implementation.
 */
package com.zalnotra.msg.ui.view.viewwraper;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.IIconfontTextView;

public class DefaultIconfontTextView extends IconFontTextView implements IIconfontTextView {

    public DefaultIconfontTextView(Context context) {
        super(context);
    }

    public DefaultIconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultIconfontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(String s) {
        super.setText(s);
    }
}
