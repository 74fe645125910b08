/*
 * Weex container component that hosts its children in a full-screen, focusable PopupWindow over
 * the activity's decor view, serving as a modal mask. initComponentHostView builds the popup and
 * fires a visiblechanged event with visible=true. It then shows the popup at once, or, when the
 * activity's page_container is not yet shown, waits on a global layout listener until it is.
 * Dismissing the popup fires visiblechanged with visible=false, and removeVirtualComponent
 * detaches a pending listener and dismisses a showing popup.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.aliweex.adapter.view.WXMaskView;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 空白区域(蒙版)
 * 用于模态弹窗用, 此组件(mask)内嵌其他组件
 * 利用PopupWindow的方式, 将mask显示在弹窗蒙版
 */
@Component(lazyload = true)
public class WXQAPMask extends WXVContainer {

	private WXMaskView mContainerView;
	private PopupWindow mPopupWindow;
	/**
	 * Set only when the show is deferred; removeVirtualComponent uses this view and
	 * mLayoutListener to detach the listener.
	 */
	private View mLayoutContent;
	private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

	public WXQAPMask(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	@Override
	public boolean isVirtualComponent() {
		/**
		 * isVirtualComponent返回true使得这个组件转换为View显示在弹窗蒙版
		 */
		return true;
	}

	@Override
	protected View initComponentHostView(@NonNull final Context context) {
		mContainerView = new WXMaskView(context);
		mPopupWindow = new PopupWindow(context);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			// setAttachedInDecor exists only from API 22 (LOLLIPOP_MR1).
			mPopupWindow.setAttachedInDecor(true);
		}
		mPopupWindow.setContentView(mContainerView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// ADJUST_NOTHING keeps the soft keyboard from resizing or moving the popup.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				fireVisibleChangedEvent(false);
			}
		});
		fireVisibleChangedEvent(true);

		/**
		 * page_container尚未显示时, 等其显示后再弹出PopupWindow
		 */
		boolean isParentVisible = true;
		// Only activities whose class simple name does not start with "QAP" are checked for a
		// hidden page_container.
		if (context instanceof Activity && !context.getClass().getSimpleName().startsWith("QAP")) {
			final View pageContainer = ((Activity)context).findViewById(AppResources.IdRes2.page_container);
			if (pageContainer != null && !pageContainer.isShown()) {
				isParentVisible = false;
				final View content = ((Activity) context).findViewById(android.R.id.content);
				mLayoutContent = content;
				mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (pageContainer.isShown()) {
							// 'attach' to activity's rootView
							mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, getAbsoluteX(), getAbsoluteY());
							// removeOnGlobalLayoutListener exists only from API 16.
							if (Build.VERSION.SDK_INT >= 16) {
								content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
						}
					}
				};
				content.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
			}
		}

		// A non-Activity context has no window to attach to, so the popup is not shown in that
		// case.
		if (isParentVisible && context instanceof Activity) {
			mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, getAbsoluteX(), getAbsoluteY());
		}
		return mContainerView;
	}

	@Override
	public void removeVirtualComponent() {
		// Only a showing popup is dismissed. A deferred, not yet shown popup is cancelled, and no
		// visible=false event fires for it.
		if (mLayoutListener != null) {
			mLayoutContent.getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
			mLayoutListener = null;
		}
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void fireVisibleChangedEvent(boolean visible) {
		Map<String, Object> detail = new HashMap<>(1);
		detail.put("visible", visible);
		fireEvent("visiblechanged", detail);
	}

	private boolean isViewVisible(View view) {
		Rect bounds = new Rect();
		float top = view.getY();
		float bottom = top + view.getHeight();
		return bounds.top < top && bounds.bottom > bottom;
	}

}
