/*
 * Stand-in for the company UI kit's loading dialog (no registry serves it): a plain dialog with a
 * spinning progress bar.
 */
package com.zalnotra.android.uikit.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LazLoadingDialog extends Dialog {

    public LazLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
