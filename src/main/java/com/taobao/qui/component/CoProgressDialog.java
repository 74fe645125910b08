/*
 * A progress dialog that uses its own layout, a spinning image and an optional message line,
 * instead of the platform look. The message is kept in a field so it can be set before show. show
 * installs the layout, looks up the views and applies the stored message, and dismiss stops the
 * spin. Both act only while the owning activity is active.
 */
package com.taobao.qui.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.common.ActivityUtils;

/**
 * Progress对话框
 */

public class CoProgressDialog extends ProgressDialog {
    private static final int DURATION = 1000;
    private ImageView progressBar;
    /**
     * Kept separately because the message view exists only after show has set the content view.
     */
    private CharSequence message;
    private TextView messageView;

    public CoProgressDialog(Context context) {
        super(context, QuiDrawableIds.style.ProgressDialog);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            messageView.setText(this.message);
        }
    }

    public void setMessageResId(int messageId) {
        // Ids of zero or below are ignored, leaving the previous message in place.
        if (messageId > 0) {
            this.message = getContext().getString(messageId);
            if (messageView != null) {
                messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                messageView.setText(this.message);
            }
        }
    }

    @Override
    public void show() {
        if (ActivityUtils.isActivityActive(getContext())) {
            super.show();
            // The custom layout is set after super.show and the views are found only here, so
            // messageView and progressBar stay null until the first show.
            setContentView(QuiDrawableIds.layout.qui_progress_dialog);
            setCanceledOnTouchOutside(false);
            messageView = (TextView) findViewById(QuiDrawableIds.id.text_view);
            // Applies any message set before show; a null or empty message hides the text view.
            this.setMessage(message);
            progressBar = (ImageView) findViewById(QuiDrawableIds.id.progress_bar);
            RotateAnimation animation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            // A repeat count of -1 is Animation.INFINITE. The image makes one linear 0 to 360
            // degree turn about its centre every DURATION ms until dismiss clears the animation.
            animation.setRepeatCount(-1);
            animation.setFillAfter(true);
            animation.setDuration(DURATION);
            progressBar.startAnimation(animation);
        } else {
            Log.d("CoPopupDialog", "Activity is not active !");
        }
    }

    @Override
    public void dismiss() {
        if (ActivityUtils.isActivityActive(getContext())) {
            if (progressBar != null) {
                progressBar.clearAnimation();
            }
            super.dismiss();
        } else {
            Log.d("CoAlertDialog", "Activity is not active !");
        }
    }
}
