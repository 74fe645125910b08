/*
 * Shows a short toast through the application context, so the toast is not bound to the caller's
 * context.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
