/*
 * Scroll view that passes every scroll position change to one optional listener after the base
 * class has handled it. The listener gets the view and the new and old x and y offsets.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taobao.uikit.feature.view.TScrollView;

public class ObservableScrollView extends TScrollView {
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null stops the calls.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public interface ScrollViewListener {

		void onScrollChanged(ScrollView scrollView,
							 int x, int y, int oldx, int oldy);
	}
}
