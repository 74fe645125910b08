/* Stand-in for AliWeex's mask (full-screen overlay) view: a FrameLayout. */
package com.alibaba.aliweex.adapter.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXMaskView extends FrameLayout {
    public WXMaskView(Context context) {
        super(context);
    }
}
