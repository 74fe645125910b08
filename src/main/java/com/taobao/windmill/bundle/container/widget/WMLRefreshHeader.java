/*
 * Concrete refresh header with one centred TextView: its text follows the refresh state, its alpha
 * follows the pull progress and its colour follows the style, with the normal style applied in the
 * constructor.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The container's pull-to-refresh header: a line of text telling the refresh state.
 */
public class WMLRefreshHeader extends RefreshHeader {
    private final TextView mTextView;

    public WMLRefreshHeader(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(0, pad, 0, pad);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Gives the text its dark-grey colour before any style is applied from outside.
        switchStyle(RefreshStyle.NORMAL);
    }

    @Override
    protected void onStateChanged(RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PULL_TO_REFRESH:
                mTextView.setText("Pull to refresh");
                break;
            case RELEASE_TO_REFRESH:
                mTextView.setText("Release to refresh");
                break;
            case REFRESHING:
                mTextView.setText("Refreshing");
                break;
            // NONE and all three second-floor states leave the text blank.
            default:
                mTextView.setText("");
                break;
        }
    }

    @Override
    public void setProgress(float progress) {
        // Clamps to 0..1: for example 1.4 gives a fully opaque label and -0.2 a fully transparent
        // one.
        mTextView.setAlpha(Math.max(0f, Math.min(1f, progress)));
    }

    @Override
    public void switchStyle(RefreshStyle style) {
        mTextView.setTextColor(style == RefreshStyle.DARK ? Color.WHITE : Color.DKGRAY);
    }
}
