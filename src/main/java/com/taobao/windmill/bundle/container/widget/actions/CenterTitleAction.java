/*
 * Centre title of the nav bar: a single-line bold TextView built lazily on the first createView
 * and reused after that. Name, visibility and style calls act only once that view exists, and
 * calls made earlier are dropped. The name config type is stored apart from the view and returned
 * as given; resetWith, onResume and onPause do nothing.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

/**
 * Page title in the centre of the nav bar.
 */
public class CenterTitleAction extends NavBarItem implements IAppNameAction {
    private TextView mTitleView;
    /**
     * Starts at 0; it is only stored and read back and does not change the view.
     */
    private int nameConfigType = 0;

    @Override
    public View createView(Context context) {
        if (mTitleView == null) {
            mTitleView = new TextView(context);
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            // The 200dp cap with an end ellipsis keeps a long name on one line, cut off with "…".
            mTitleView.setMaxWidth(CommonUtils2.dip2px(context, 200));
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            mTitleView.setTypeface(null, Typeface.BOLD);
        }
        return mTitleView;
    }

    @Override
    public void setStyle(String style) {
        if (mTitleView != null) {
            // Black when isDarkStyle(style) holds, else white.
            mTitleView.setTextColor(isDarkStyle(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setName(String name) {
        if (mTitleView != null) {
            // A name set before createView is lost, so set it after the view is made.
            mTitleView.setText(name);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTitleView != null) {
            mTitleView.setVisibility(visibility);
        }
    }

    @Override
    public void setNameConfigType(int type) {
        nameConfigType = type;
    }

    @Override
    public int getNameConfigType() {
        return nameConfigType;
    }

    @Override
    public void resetWith(boolean compact) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
