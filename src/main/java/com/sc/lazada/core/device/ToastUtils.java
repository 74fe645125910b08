package com.sc.lazada.core.device;

import android.content.Context;

/**
 * The toasts under another name; see {@link ToastUtil}.
 */
public class ToastUtils extends ToastUtil {

    public static void showToast(Context context, int resId) {
        showFormattedToast(context, resId);
    }

    public static void showToast(Context context, String text) {
        showTextToast(context, text);
    }
}
