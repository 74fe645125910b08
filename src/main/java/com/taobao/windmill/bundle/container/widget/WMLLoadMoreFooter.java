/*
 * Concrete load-more footer showing one centred, padded TextView whose text follows each state the
 * base class passes to onStateChanged.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The container's load-more footer: a line of text telling the load state.
 */
public class WMLLoadMoreFooter extends LoadMoreFooter {
    private final TextView mTextView;

    public WMLLoadMoreFooter(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.DKGRAY);
        // 12dp vertical padding in pixels; at density 3.0 that is 36 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(0, pad, 0, pad);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStateChanged(LoadMoreState oldState, LoadMoreState newState) {
        switch (newState) {
            case PUSH_TO_LOAD:
                mTextView.setText("Pull up to load more");
                break;
            case RELEASE_TO_LOAD:
                mTextView.setText("Release to load more");
                break;
            case LOADING:
                mTextView.setText("Loading");
                break;
            // NONE and any other state clear the text, so the idle footer shows nothing.
            default:
                mTextView.setText("");
                break;
        }
    }
}
