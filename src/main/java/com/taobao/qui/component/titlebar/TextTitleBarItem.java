/*
 * Backs a title bar action with one TextView that shows either a string or a string resource.
 * Constructors and setters store the text, size, color and listener. createView builds the view
 * once, applies these values with single-line middle ellipsizing, then lets the optional style
 * override background, height, padding and margins. Setters called after creation also update the
 * live view.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.taobao.qui.DimensUtils;

public class TextTitleBarItem extends TitleBarAction{
	static final float DEFAULT_TEXT_SIZE = 16.0F;
	protected TextView textView;
	private float textSize = DEFAULT_TEXT_SIZE;
	private int color = CoTitleBar.ACTION_TEXT_COLOR;
	private View.OnClickListener onClickListener;
	
	private String title;
	private int titleResId;


	public TextTitleBarItem(int titleResId) {
		this.titleResId = titleResId;
	}
	public TextTitleBarItem(int titleResId, View.OnClickListener l) {
		this.titleResId = titleResId;
		this.onClickListener = l;
	}
	public TextTitleBarItem(String title) {
		this.title = title;
	}
	public TextTitleBarItem(String title, View.OnClickListener l) {
		this.title = title;
		this.onClickListener = l;
	}
	
	@Override
	public void setTextColor(int color) {
		this.color = color;
		if(textView != null) {
			textView.setTextColor(color);
		}
	}
	
	public void setTextSize(float size) {
		this.textSize = size;
		if(textView != null) {
			textView.setTextSize(size);
		}
	}
	
	public void setText(String text){
		this.title = text;
		if(textView != null) {
			textView.setText(text);
		}
	}
	
	@Override
	public View getView() {
		return textView;
	}
	@Override
	public void setEnabled(boolean b) {
		if(textView != null) {
			textView.setEnabled(b);
		}
	}
	
	public void setSelected(boolean b) {
		if(textView == null) {
			return;
		}
		
		textView.setSelected(b);
	}

	/**
	 * 创建view， 结合Left/Rigth样式，如果需要设定新的样式 ， 只需要继承此类， 重写createView()方法即可
	 */
	@Override
	protected View createView(Context context) {
		// Built once; later calls return the same TextView, so any later change must go through
		// the setters.
		if (textView == null) {
			textView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(params);
			int v = DimensUtils.dipToPx(context, getLeftPadding(context));
			int r = DimensUtils.dipToPx(context, getRightPadding(context));
			textView.setPadding(v, 0, r, 0);
			textView.setTextSize(textSize);
			textView.setTextColor(color);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			// A non-null title takes precedence over titleResId; with neither set, the view stays
			// empty.
			if(title != null) {
				textView.setText(title);
			}else if(titleResId > 0){
				textView.setText(titleResId);
			}
			if(onClickListener != null) {
				textView.setOnClickListener(onClickListener);
			}
			// Runs after the padding and params are set, so the style's values can override them.
			applyRightActionStyle(context, params);
			assignViewId(context);
		}

		return textView;
	}
	
	// 根据样式配置调整右侧Action的背景、高度、边距
	private void applyRightActionStyle(Context context, LinearLayout.LayoutParams params){
		if(style == null) {
			return;
		}
		
		Drawable background = (Drawable) style.getAttribute("NAME_RIGHT_ACTION_BACKGROUND");
        if (background != null) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
            	textView.setBackground(background);
            } else {
            	textView.setBackgroundDrawable(background);
            }
        }

        if (params != null) {      
            // The height and margin-flag attributes are unboxed directly, so the style must
            // provide them. A height of -1 keeps the MATCH_PARENT height.
            int actionHeight = (Integer)style.getAttribute("NAME_RIGHT_ACTION_HEIGHT");
            if (actionHeight != -1) {
            	params.height = actionHeight;  
            }
        }
  
        Integer paddingLeft = (Integer)style.getAttribute("NAME_RIGHT_ACTION_PADDING_LEFT");
        Integer paddingRight = (Integer)style.getAttribute("NAME_RIGHT_ACTION_PADDING_RIGHT");
        // Padding is replaced only when both sides are given and non-zero, so one side cannot be
        // set alone.
        if(paddingLeft != null && paddingRight != null &&
        		paddingLeft != 0 && paddingRight != 0){
            textView.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        
        boolean leftRightMargin = (Boolean)style.getAttribute("NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT");
        if(leftRightMargin && params != null) {
        	// Both margins use the left padding value.
        	int margin = DimensUtils.dipToPx(context, getLeftPadding(context));
        	params.setMargins(margin, 0, margin, 0);
        }
	}

	@Override
	protected void setVisible(boolean v) {
		if (textView != null) {
			// Before the view exists the call is ignored and visible is not updated.
			this.visible = v;
			textView.setVisibility(v ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void setClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
		if(this.textView != null) {
			this.textView.setOnClickListener(this.onClickListener);
		}
	}
}
