package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Small indeterminate loading indicator of the nav bar.
 */
public class ProgressView extends ProgressBar {
    public ProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
    }
}
