/*
 * Builds and holds one ImageView for a title bar action, fed either by a resource id or by a
 * Drawable. Constructors only store the source and the click listener. createView builds the view
 * once, with padding, a fixed height and a scale type, and later calls return the same view.
 * Setters store the new value and, once the view exists, push it to the view, so they work before
 * or after createView.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.taobao.qui.DimensUtils;

/***
 * 图片Item, 有两种方式设置图片， 初始化方式为设置 { icon } , 后续方式为 { drawable }，只能选其中一种方式，同时存在时
 * 图片会存在显示问题。
 *
 */
public class ImageTitleBarItem extends TitleBarAction{
	private static final int LARGE_HEIGHT = 48;
	private static final int DEFAULT_HEIGHT = 40;
	private static final int VERTICAL_PADDING = 8;
	/**
	 * Null until createView runs; each method that touches it checks for null, so earlier calls
	 * only change the stored fields.
	 */
	ImageView imageView;
	Drawable drawable;
	View.OnClickListener onClickListener;

	/**
	 * -1 means no resource. createView and setResId2 only apply values above zero, and in
	 * createView a positive id takes precedence over drawable.
	 */
	int resId = -1;

	public ImageTitleBarItem(int resId) {
		this.resId = resId;
	}

	public ImageTitleBarItem(int resId, View.OnClickListener l) {
		this.resId = resId;
		this.onClickListener = l;
	}

	public ImageTitleBarItem(Drawable drawable) {
		this.drawable = drawable;
	}

	public ImageTitleBarItem(Drawable drawable, View.OnClickListener l) {
		this.drawable = drawable;
		this.onClickListener = l;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		// A null drawable is stored but leaves the current image in place.
		if (drawable != null && imageView != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	public void setResId2(int resId) {
		this.resId = resId;
		if (resId > 0 && imageView != null) {
			imageView.setImageResource(resId);
		}
	}

	@Override
	public View getView() {
		return imageView;
	}
	
	@Override
	public void setEnabled(boolean b) {
		if (imageView != null) {
			imageView.setEnabled(b);
		}
	}

	@Override
	protected View createView(Context context) {
		// Guarded so the view, its padding and its layout are built only once per item.
		if (imageView == null) {
			imageView = new ImageView(context);
			int leftPadding = DimensUtils.dipToPx(context, getLeftPadding(context));
			int rightPadding = DimensUtils.dipToPx(context, getRightPadding(context));
			int verticalPadding = DimensUtils.dipToPx(context, VERTICAL_PADDING);
			imageView.setPadding(leftPadding, verticalPadding,
					rightPadding, verticalPadding);

			// 为了防止图片被拉伸，需要协调图片资源本身的大小， 图标预留空间的比例， 和图片边距三者的关系。在大多数情况下，切图之前已经
			// 预留好了边距，这里再预留边距将出现误差，所以我们假定高度是匹配的， 宽度需要根据高度来进行缩放
			// 一般情况下，仍然会保留一些获取图片宽度和高度的代码，作为缩放参考

			int width = ViewGroup.LayoutParams.WRAP_CONTENT;
			int height = DimensUtils.dipToPx(context, DimensUtils.isLargeScreen(context) ? LARGE_HEIGHT : DEFAULT_HEIGHT);
			if(resId > 0) {
				imageView.setImageResource(resId);
			}else if(drawable != null) {
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				if(h > 0 && w > 0){
					// Keeps the drawable's aspect ratio inside the padded height. With height 40,
					// vertical padding 8 and a 24x12 drawable, the image area is 40-16 = 24 high
					// and 24*24/12 = 48 wide, plus left and right padding. A zero or negative
					// intrinsic size keeps WRAP_CONTENT.
					width = (height - verticalPadding*2) * w / h + leftPadding + rightPadding; // 根据高度推算出宽度
				}

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				imageView.setImageDrawable(drawable);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setOnClickListener(onClickListener);
			assignViewId(context);
		}

		return imageView;
	}

	@Override
	protected void setVisible(boolean v) {
		// visible is only recorded once the view exists; earlier calls have no effect.
		if (imageView != null) {
			this.visible = v;
			imageView.setVisibility(v ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void setClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
		if(this.imageView != null) {
			this.imageView.setOnClickListener(this.onClickListener);
		}
	}
}
