/*
 * Builds a toast view with a message, an optional second line and an optional icon, and shows it
 * as a window of its own through ToastManager. The constructor inflates the view and looks up the
 * window manager, and the setters fill the views and store duration, gravity and offsets. show()
 * turns those settings into window layout params, then either hands the toast to ToastManager's
 * queue or falls back to a short platform Toast with the same text. ToastManager reads the view,
 * window manager, layout params and duration back through the getters, and it sets mLongPressed
 * during a long press.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.windmill.resources.ResourceIds;
import com.taobao.windmill.bundle.container.utils.DeviceUtils;
import com.taobao.windmill.bundle.container.utils.ToastPermissions;

/**
 * A replacement for the default Android {@link Toast} class, shown in its own window
 * with an optional secondary message and icon.
 */
public class WMLToast {

    private static final String TAG = "WMLToast";
    /** Default duration - {@link Durations#DURATION_LONG} */
    private long mDuration = Durations.DURATION_LONG;
    /**
     * Root view that ToastManager adds to the window manager and removes from it.
     */
    protected View mToastView;
    private static final String NULL_CONTEXT_MESSAGE = TAG + " - You cannot use a null context.";
    private static final String DURATION_WARNING_MESSAGE = TAG + " - "
            + "You should NEVER specify a duration greater than four and a half seconds for a TBToast.";
    private static final int ANIMATION_DURATION = 300;
    private static final int ANIMATION_FADE_DURATION = 230;
    private Context mContext;
    /**
     * Built fresh on every show(); null before the first call.
     */
    private WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private int mXOffset = 0;
    /**
     * Distance from the gravity edge. The constructor sets it to a tenth of the display height
     * unless setGravity replaces it.
     */
    private int mYOffset = 0;
    /**
     * Set by ToastManager on the first long press, so the press is handled once and releasing the
     * finger triggers the hide.
     */
    protected boolean mLongPressed = false;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; //default
    /**
     * Inner view that ToastManager scales during the shrink and long-press animations.
     */
    protected View mContentView;
    private TextView mMessageView;
    private TextView mSecondaryMessageView;
    private WMLIconFontTextView mIconView;

    public WMLToast(Context context) {
        if (context != null) {
            mContext = context;
        } else {
            throw new IllegalArgumentException(NULL_CONTEXT_MESSAGE);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mToastView = inflater.inflate(ResourceIds.layout.wml_toast, null);
        mToastView.setClickable(false);
        mWindowManager = (WindowManager)mToastView.getContext().getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE);
        mContentView = mToastView.findViewById(ResourceIds.id.wml_toast);
        mMessageView = (TextView) mToastView.findViewById(ResourceIds.id.wml_toast_message);
        mSecondaryMessageView = (TextView) mToastView.findViewById(ResourceIds.id.wml_toast_message2);
        mIconView = (WMLIconFontTextView) mToastView.findViewById(ResourceIds.id.wml_toast_icon);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // For example, a display 1920 pixels tall gives an offset of 192 pixels from the bottom.
        mYOffset = (int)(size.y * 0.1f);
    }

    public void show() {
        // Gravity and offsets are read here, so changes made after show() do not move this window.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touch modal, so touches outside the toast reach the windows
        // beneath, while the toast itself can still be long-pressed.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = ResourceIds.style.wml_toastAnim;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.gravity = mGravity;
        layoutParams.x = mXOffset;
        layoutParams.y = mYOffset;

        // A short platform Toast with only the main text is used when either of two
        // device-specific window-permission checks fails, or when the SDK level is above 24; the
        // custom window is queued only in the remaining case.
        if (DeviceUtils.isMeizu() && !ToastPermissions.canShowMeizuWindow(mContext)) {
            Toast.makeText(mContext, getText(), Toast.LENGTH_SHORT).show();
        } else if (DeviceUtils.isXiaomi() && !ToastPermissions.canShowWindow(mContext)) {
            Toast.makeText(mContext, getText(), Toast.LENGTH_SHORT).show();
        } else if (Build.VERSION.SDK_INT > 24) {
            Toast.makeText(mContext, getText(), Toast.LENGTH_SHORT).show();
        }else if (Build.VERSION.SDK_INT > 24){
            Toast.makeText(mContext, getText(), Toast.LENGTH_SHORT).show();
        } else {
            ToastManager.getInstance().enqueue(this);
        }
    }

    public void setText(CharSequence s) {
        if (mMessageView != null) {
            mMessageView.setText(s);
        }
    }

    /**
     * Null or empty text is ignored; otherwise the second line is filled and made visible.
     */
    public WMLToast setSecondaryText(CharSequence s) {
        if (mSecondaryMessageView != null && !TextUtils.isEmpty(s)) {
            mSecondaryMessageView.setText(s);
            mSecondaryMessageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Loads the string resource and passes it to setIconText, so it fills the icon view, not the
     * message.
     */
    public WMLToast setTextResource(int resId) {
        if (mContext != null) {
            setIconText(mContext.getText(resId).toString());
        }
        return this;
    }

    /**
     * Null or empty text leaves the icon view untouched.
     */
    public WMLToast setIconText(String icon) {
        if (mIconView != null && mContext != null && !TextUtils.isEmpty(icon)) {
            mIconView.setText(icon);
            mIconView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public WMLToast setIconColor(int color) {
        if (mIconView != null) {
            mIconView.setTextColor(color);
        }
        return this;
    }

    /**
     * Also supplies the text for the platform Toast fallback in show().
     */
    public CharSequence getText() {
        return mMessageView.getText();
    }

    public void setTextColor(int color) {
        mMessageView.setTextColor(color);
    }

    public int getTextColor() {
        return mMessageView.getCurrentTextColor();
    }

    public void setTextSize(int size) {
        mMessageView.setTextSize(size);
    }

    public float getTextSize() {
        return mMessageView.getTextSize();
    }

    /**
     * @param duration Time to display the TBToast in milliseconds; longer values are capped at
     *                 {@link Durations#DURATION_LONGEST}
     */
    public WMLToast setDuration(long duration) {
        // Caps the value: e.g. 6000 becomes 4500 and an error is logged. Values at or below 4500,
        // zero and negatives included, are stored as given.
        if (duration > Durations.DURATION_LONGEST) {
            Log.e(TAG, DURATION_WARNING_MESSAGE);
            mDuration = Durations.DURATION_LONGEST;
        } else {
            mDuration = duration;
        }
        return this;
    }

    /** @see WMLToast#setDuration(long) */
    public long getDuration() {
        // ToastManager adds one second to this when it decides when to check again on a queue head
        // that is still shown.
        return mDuration;
    }

    /**
     * Replaces the default bottom-center gravity and the constructor's 10% offset; takes effect at
     * the next show().
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        this.mGravity = gravity;
        this.mXOffset = xOffset;
        this.mYOffset = yOffset;
    }

    /**
     * Has no effect unless this toast is still in ToastManager's queue.
     */
    public void dismiss() {
        ToastManager.getInstance().hideToast(this);
    }

    public TextView getTextView() {
        return mMessageView;
    }

    public View getView() {
        return mToastView;
    }

    /**
     * True only while the view is attached and visible; ToastManager uses this to choose between
     * showing the head and waiting.
     */
    public boolean isShowing() {
        return mToastView != null && mToastView.isShown();
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * Null until show() has run.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /*********************************
     * Internal classes
     **********************************/

    public static class Durations {
        public static final long DURATION_SHORT = 1500;
        public static final long DURATION_MEDIUM = 2000;
        /**
         * Default for new toasts and for makeText.
         */
        public static final long DURATION_LONG = 3000;
        public static final long DURATION_LONGER = 3500;
        /**
         * Upper bound that setDuration enforces.
         */
        public static final long DURATION_LONGEST = 4500;
    }

    /*********************************
     * Event Handling Interfaces
     **********************************/

    public interface OnClickListener {
        void onClick(View view, Parcelable token);
    }

    /*********************************
     * Static Constructors
     **********************************/

    /**
     * Make a standard TBToast that just contains text.
     *
     * @param context The context of the TBToast.
     * @param text The text to show. Can be formatted text.
     */

    public static WMLToast makeText(@NonNull Context context, CharSequence text) {
        // Uses the 3000 ms default.
        return makeTextWithDuration(context, text, Durations.DURATION_LONG);
    }

    /**
     * Make a TBToast with a custom duration.
     *
     * @param context The context of the TBToast.
     * @param text The text to show. Can be formatted text.
     * @param duration Custom duration to show the TBToast.
     **/
    public static WMLToast makeTextWithDuration(@NonNull Context context,
                                                CharSequence text, long duration) {
        // The duration goes through setDuration, so values above 4500 ms are capped.
        WMLToast TBToast = new WMLToast(context);
        TBToast.setText(text);
        TBToast.setDuration(duration);

        return TBToast;
    }

    public static void cancelAll() {
        // Delegates to the shared manager, so toasts from every context are cleared.
        ToastManager.getInstance().cancelAll();
    }
}
