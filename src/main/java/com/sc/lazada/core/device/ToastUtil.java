/*
 * Thin static wrappers that forward to CoToast, so callers show or hide toasts without using that
 * library directly.
 */
package com.sc.lazada.core.device;

import android.content.Context;

import com.taobao.qui.component.CoToast;

/**
 * 吐司封装
 */
public class ToastUtil {
    /**
     * Every method here but hideToast shows a short toast. The Formatted and Text variants each
     * call the same CoToast method.
     */
    public static void showFormattedToast(Context context, int resId, Object... formatArgs) {
        CoToast.showShortResToast(context, resId, formatArgs);
    }

    public static void showTextToast(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showFormattedMessage(Context context, int resId, Object... formatArgs) {
        CoToast.showShortResToast(context, resId, formatArgs);
    }

    public static void showTextMessage(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showTextNotice(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showTextAlert(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    /**
     * The context argument is not used; CoToast.hideToast takes none.
     */
    public static void hideToast(Context context) {
        CoToast.hideToast();
    }

}
