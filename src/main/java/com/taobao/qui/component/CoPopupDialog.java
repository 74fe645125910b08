/*
 * A bottom-anchored dialog whose layout has an optional title bar with a left button and a right
 * action button, above a frame for caller content. Callers set options on a Builder from
 * builder(). Then create(context) inflates the layout, applies those options and sizes the window
 * to the full screen width. show and dismiss act only while ActivityUtils reports the context's
 * activity as active. Otherwise they only log, so the window is neither shown nor dismissed.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.common.ActivityUtils;

/**
 * Popup PopupDialog
 */
public class CoPopupDialog extends Dialog implements View.OnClickListener {

	/**
	 * Package-private, so code outside the package gets instances only from Builder.create.
	 */
	CoPopupDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Set as the left button's listener in create. It hides the window rather than dismissing it,
	 * so the same dialog object can be shown again later.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == QuiDrawableIds.id.button_left) {
			hide();
		}
	}

	@Override
	public void show() {
		if (ActivityUtils.isActivityActive(getContext())) {
			super.show();
		} else {
			Log.d("CoPopupDialog", "Activity is not active !");
		}
	}

	@Override
	public void dismiss() {
		if (ActivityUtils.isActivityActive(getContext())) {
			super.dismiss();
		} else {
			Log.d("CoPopupDialog", "Activity is not active !");
		}
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Builder
	 */
	public static class Builder {
		/**
		 * Options collected by the setters and read only in create; cancelable defaults to true.
		 */
		private String title;
		private boolean hideTitle;
		private String actionText;
		private View.OnClickListener onClickListener;
		private View contentView;
		private boolean cancelable = true;

		private Builder() {
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setHideTitle(boolean hideTitle) {
			this.hideTitle = hideTitle;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setContentView(View contentView) {
			this.contentView = contentView;
			return this;
		}

		public Builder setActionText(String actionText) {
			this.actionText = actionText;
			return this;
		}

		/**
		 * 设置按钮回调
		 * @param onClickListener
		 * @return
		 */
		public Builder setOnClickListener2(View.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
			return this;
		}

		public CoPopupDialog create(Context context) {
			// The outer layout is a fresh view on every call, separate from the caller's
			// contentView field, which is nested inside it further down.
			final CoPopupDialog dialog = new CoPopupDialog(context, QuiDrawableIds.style.AlertDialog);
			View contentView = LayoutInflater.from(context).inflate(QuiDrawableIds.layout.qui_pop_dialog, null);
			dialog.setContentView(contentView);

			Window win = dialog.getWindow();

			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(QuiDrawableIds.style.PopupDialog_Animation);
			// With the title hidden, button_left gets no click listener, and neither the title text
			// nor the action button (text and callback) is applied.
			if(hideTitle) {
				contentView.findViewById(QuiDrawableIds.id.lyt_title).setVisibility(View.GONE);
				contentView.findViewById(QuiDrawableIds.id.divider).setVisibility(View.GONE);
				contentView.setMinimumHeight(0);
			} else {
				contentView.findViewById(QuiDrawableIds.id.lyt_title).setVisibility(View.VISIBLE);
				contentView.findViewById(QuiDrawableIds.id.divider).setVisibility(View.VISIBLE);
				((TextView)contentView.findViewById(QuiDrawableIds.id.text_title)).setText(title);

				View btn_left = contentView.findViewById(QuiDrawableIds.id.button_left);
				btn_left.setOnClickListener(dialog);

				TextView btn_right = contentView.findViewById(QuiDrawableIds.id.button_right);
				btn_right.setText(actionText);
				// A null actionText hides the right button. The listener is still assigned and may
				// itself be null.
				btn_right.setVisibility(actionText != null ? View.VISIBLE : View.GONE);
				btn_right.setOnClickListener(onClickListener);
			}

			if(this.contentView!=null) {
				FrameLayout contentViewLayout = (FrameLayout)contentView.findViewById(QuiDrawableIds.id.content_view);
				// The caller's view becomes a child here, so it must not already have a parent. A
				// second create with the same Builder and view would therefore fail at this call.
				contentViewLayout.addView(this.contentView);
			}

			WindowManager.LayoutParams lp = win.getAttributes();
			lp.x = 0;
			// Width is the display width in pixels, for example 1080 on a 1080-pixel-wide screen.
			// With bottom gravity and x at 0, the dialog spans the screen from edge to edge.
			lp.width = context.getResources().getDisplayMetrics().widthPixels;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win.setAttributes(lp);
			dialog.setCancelable(cancelable);

			return dialog;
		}
	}
}
