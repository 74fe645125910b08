/*
 * Stand-in for the UI kit's IconFontTextView (no registry serves it): a TextView for icon-font
 * glyphs; without the kit's font the glyph text shows as plain text.
 */
package com.zalnotra.android.uikit.view.iconfont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFontTextView extends TextView {
    public IconFontTextView(Context context) {
        super(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
