/*
 * Stand-in for the company UI library's loading indicator (no registry serves it): a plain
 * indeterminate spinner.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class LoadingBar extends ProgressBar {
    public LoadingBar(Context context) {
        super(context);
    }

    public LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
