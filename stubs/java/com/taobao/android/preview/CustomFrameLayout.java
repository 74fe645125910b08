/* Stand-in for the DinamicX template preview tool (com.taobao.android.preview, the maker's, served by no registry): the frame it wraps a template view in for layout debugging; a plain FrameLayout here. */
package com.taobao.android.preview;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context) {
        super(context);
    }
}
