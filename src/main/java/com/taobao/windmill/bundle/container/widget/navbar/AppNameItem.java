/*
 * Displays the app name as a single bold line of text in the nav bar, built in createView and
 * reused afterwards. setName, setStyle and visibility changes apply only once the view exists.
 * resetWith ignores the compact flag, and nameConfigType is only stored and returned.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;

/**
 * App 名称
 */
public class AppNameItem extends NavBarItem implements IAppNameAction {
    private TextView mTextView;
    private int nameConfigType = 0;

    @Override
    public View createView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils2.dip2px(context, 8), 0, 0, 0);
            mTextView.setLayoutParams(params);

            // One line at most 160dp wide, cut with an ellipsis at the end, so a long name stays
            // on a single line.
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxWidth(CommonUtils2.dip2px(context, 160));
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            // Starts black; setStyle later switches it to white for any style other than "dark".
            mTextView.setTextColor(context.getResources().getColor(android.R.color.black));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.2f);
            // Dropping font padding keeps the 17.2dp bold text tight within the bar's height.
            mTextView.setIncludeFontPadding(false);
            mTextView.setTypeface(null, Typeface.BOLD);
        }

        return mTextView;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDarkStyle(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean compact) {

    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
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
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
