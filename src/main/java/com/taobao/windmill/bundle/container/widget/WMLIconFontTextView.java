package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view for the container's icon glyphs; with no icon font shipped the glyph strings are
 * shown as plain text.
 */
public class WMLIconFontTextView extends TextView {
    public WMLIconFontTextView(Context context) {
        super(context);
    }

    public WMLIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
