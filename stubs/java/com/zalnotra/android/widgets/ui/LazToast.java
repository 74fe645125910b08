/*
 * Stand-in for the widget kit's LazToast (no registry serves it): a plain Android Toast.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.widget.Toast;

public class LazToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
