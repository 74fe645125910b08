/*
 * Shows a short centred text button sized like the icon buttons, built once and reused. setText
 * ignores empty text and any call made before createView, so the view must be created first.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;

public class TextItem extends NavBarItem {
    private TextView mTextView;

    @Override
    public View createView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context, 45), CommonUtils2.dip2px(context, 48));
            mTextView.setLayoutParams(params);

            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setGravity(Gravity.CENTER);
            // The 40dp maximum width with an end ellipsis keeps a longer label on one shortened
            // line inside the 45x48dp box.
            mTextView.setMaxWidth(CommonUtils2.dip2px(context, 40));
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.black));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.2f);
            mTextView.setIncludeFontPadding(false);
        }

        return mTextView;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            // Dark style gives black text; any other style gives white.
            mTextView.setTextColor(isDarkStyle(style) ? Color.BLACK : Color.WHITE);
        }
    }

    public void setText(String text, View.OnClickListener onClickListener) {
        // With empty text nothing changes, so the previous label and listener both stay in place.
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(text);
            mTextView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
