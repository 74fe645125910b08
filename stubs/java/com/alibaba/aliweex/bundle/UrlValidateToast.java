/* Stand-in for AliWeex's warning banner over a page: shows the warning text as a toast. */
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class UrlValidateToast {
    private final Context context;

    public UrlValidateToast(Context context, View anchor) {
        this.context = context;
    }

    public void showNotiView(String title, String text, int topOffset) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
