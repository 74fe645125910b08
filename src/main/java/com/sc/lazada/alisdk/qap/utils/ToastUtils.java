/*
 * Thin static wrappers over CoToast: the resource-id methods pass their args to showShortResToast,
 * every plain-text method calls showShortToast, so showTextLong also shows a short toast, and
 * showDebugToast shows CoToast's no-network toast.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.content.Context;

import com.taobao.qui.component.CoToast;

public class ToastUtils {

    public static void showFormattedToast(Context context, int resId, Object... args) {
        CoToast.showShortResToast(context, resId, args);
    }

    public static void showTextToastAlt(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showResToast(Context context, int resId, Object... args) {
        CoToast.showShortResToast(context, resId, args);
    }

    public static void showTextToast(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showTextLong(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showTextShort(Context context, String text) {
        CoToast.showShortToast(context, text);
    }

    public static void showDebugToast(Context context) {
        CoToast.showNoNetworkToast(context);
    }

}
