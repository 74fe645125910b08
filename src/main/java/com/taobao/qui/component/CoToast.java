/*
 * Static helpers that show centred custom toasts. They cover plain text toasts, from a string or a
 * formatted string resource, and feedback toasts that add a success or failure icon. Each public
 * call checks its input and builds and shows the toast directly when already on the main thread.
 * From any other thread it posts that work to a main-looper handler. Every toast built is stored
 * in lastToast so hideToast can cancel the most recent one.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.qui.QuiDrawableIds;

/**
 * 提示框
 */

public class CoToast {

    /**
     * Bound to the main looper, so runnables posted from any thread build and show their toasts on
     * the UI thread.
     */
    private static android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    /**
     * The toast shown last, kept so that hideToast can cancel it.
     */
    private static Toast lastToast;

    /**
     * Cancels the toast shown last, if any.
     */
    public static void hideToast() {
        if (lastToast != null) {
            // Only the latest toast is referenced, so earlier toasts are not cancelled.
            lastToast.cancel();
        }
    }

    /**
     * 无网络状态提醒
     * @param context
     */
    public static void showNoNetworkToast(final Context context) {
        showShortResToast(context, QuiDrawableIds.string.qui_toast_no_network);
    }

    /**
     * 无数据状态提醒
     * @param context
     */
    public static void showNoDataToast(final Context context) {
        showShortResToast(context, QuiDrawableIds.string.qui_toast_no_data);
    }

    /**
     * 短时间显示Toast(String)
     */
    public static void showShortToast(final Context context, final String text) {
        showToastText(context, Toast.LENGTH_SHORT, text);
    }

    /**
     * 短时间显示Toast(resId)
     */
    public static void showShortResToast(final Context context, final int resId, final Object... args) {
        // Any extra args are formatted into the resource string; a string "%1$d items" with
        // argument 3 gives "3 items".
        formatAndShowToast(context, Toast.LENGTH_SHORT, resId, args);
    }

    /**
     * 长时间显示Toast(String)
     */
    public static void showLongToast(final Context context, final String text) {
        showToastText(context, Toast.LENGTH_LONG, text);
    }

    /**
     * 长时间显示Toast(resId)
     */
    public static void showLongResToast(final Context context, final int resId, final Object... args) {
        formatAndShowToast(context, Toast.LENGTH_LONG, resId, args);
    }

    /**
     * 显示成功/失败反馈
     *
     * @param context
     * @param resId       文字
     * @param isSuccess 失败或成功
     */
    public static void showFeedbackRes(final Context context, final int resId, final boolean isSuccess) {
        // A null context or a resource id of zero or below is ignored. The string is resolved on
        // the main thread, inside the posted runnable when called from another thread.
        if (context == null || resId <= 0) return;

        if (isMainThread()) {
            showFeedbackView(context, Toast.LENGTH_SHORT, context.getResources().getString(resId), isSuccess);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFeedbackView(context, Toast.LENGTH_SHORT, context.getResources().getString(resId), isSuccess);
                }
            });
        }
    }

    /**
     * 显示成功/失败反馈
     *
     * @param context
     * @param text      文字
     * @param isSuccess 失败或成功
     */
    public static void showFeedback(final Context context, final String text, final boolean isSuccess) {
        // Unlike showToastText, an empty string still shows a feedback toast; only null is
        // dropped.
        if (context == null || text == null) return;

        if (isMainThread()) {
            // UI线程
            showFeedbackView(context, Toast.LENGTH_SHORT, text, isSuccess);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showFeedbackView(context, Toast.LENGTH_SHORT, text, isSuccess);
                }
            });
        }
    }

    /**
     * 显示文字提示
     * @param context
     * @param duration
     * @param text
     */
    private static void showToastText(final Context context, final int duration, final String text) {
        if(context == null||text==null || text.length()==0) return;

        if(isMainThread()) {
            showToastView(context, duration, text);

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastView(context, duration, text);
                }
            });
        }
    }

    /**
     * 显示提示文字资源
     * @param context
     * @param duration
     * @param resId
     */
    private static void formatAndShowToast(final Context context, final int duration, final int resId, final Object... args) {
        // The string is resolved and formatted on the calling thread before any hand-off, so only
        // the finished text reaches the runnable.
        if (context == null) return;

        final Resources res = context.getResources();
        if (res == null) return;

        final String text;
        if (args != null && args.length > 0) {
            text = res.getString(resId, args);
        } else {
            text = res.getString(resId);
        }

        if (isMainThread()) {
            // UI线程
            showToastView(context, duration, text);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastView(context, duration, text);
                }
            });
        }
    }

    /**
     * 显示提示文字
     * @param context
     * @param duration
     * @param text
     */
    private static void showToastView(final Context context, int duration, String text) {
        // A new Toast is built on every call. lastToast points to it before show, so hideToast can
        // cancel it even if show throws.
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(QuiDrawableIds.layout.qui_toast, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastView);
        TextView textView = toastView.findViewById(QuiDrawableIds.id.txt_toast);
        textView.setText(text);
        lastToast = toast;

        try {
            toast.show();
        } catch (Exception ex){
            // Errors from show are logged by message and swallowed, so callers never see them.
            Log.e("CoToast", ex.getMessage());
        }
    }

    /**
     * 显示反馈(成功/失败)
     *
     * @param context
     * @param duration
     * @param text
     */
    private static void showFeedbackView(final Context context, int duration, String text, final boolean isSuccess) {
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(QuiDrawableIds.layout.qui_feedback, null);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastView);
        ImageView imageView = toastView.findViewById(QuiDrawableIds.id.image);
        // The icon is what sets this apart from a plain toast; the text is set through the same
        // txt_toast id.
        imageView.setImageResource(isSuccess ? QuiDrawableIds.drawable.qui_feedback_success : QuiDrawableIds.drawable.qui_feedback_fail);

        TextView textView = toastView.findViewById(QuiDrawableIds.id.txt_toast);
        textView.setText(text);
        lastToast = toast;

        try {
            toast.show();
        } catch (Exception ex){
            Log.e("CoToast", ex.getMessage());
        }
    }

    private static boolean isMainThread() {
        // True when the calling thread's looper is the main looper. A thread without a looper gets
        // null and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
