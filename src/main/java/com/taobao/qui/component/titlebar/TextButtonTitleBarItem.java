/*
 * Draws a text action as a small button. It reuses the parent's TextView setup, then replaces the
 * layout with a wrap-width, 24 dip high box that has side margins, 8 dip horizontal padding and a
 * button background.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.R;

/**
 * 标签样式Action
 *
 *
 */
public class TextButtonTitleBarItem extends TextTitleBarItem{
	public TextButtonTitleBarItem(int titleResId) {
        this(titleResId, null);
    }
    public TextButtonTitleBarItem(String title) {
        this(title, null);
    }
    public TextButtonTitleBarItem(int titleResId, View.OnClickListener l) {
        super(titleResId, l);
        // Stored before any view exists and applied when the parent builds the TextView.
        setTextSize(14);
    }
    public TextButtonTitleBarItem(String title, View.OnClickListener l) {
        super(title, l);
        setTextSize(14);
    }
    @Override
    protected View createView(Context context) {
    	// Unlike the parent's guarded setup, the background, params and padding below run on every
    	// call, and they override any height, margins and padding that the style applied.
    	super.createView(context);
    	textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DimensUtils.dipToPx(context,24));
    	int margin = DimensUtils.dipToPx(context, getLeftPadding(context));
    	params.setMargins(margin,0,margin,0);
    	int padding = DimensUtils.dipToPx(context, 8);
    	textView.setPadding(padding, 0, padding, 0);
    	textView.setLayoutParams(params);
    	return textView;
    }
}
