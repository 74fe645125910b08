/*
 * Shows a nav-bar loading indicator built from a ProgressView, which is created once and returned
 * again by later createView calls. showLoading and hideLoading only toggle its visibility, so
 * calling them before createView does nothing.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.ProgressView;
import com.taobao.windmill.bundle.container.widget.navbar.ILoadingAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

public class HomeLoadingItem extends NavBarItem implements ILoadingAction {

    private ProgressView progressView;

    @Override
    public View createView(Context context) {
        // The view is cached so repeated createView calls return the same instance instead of
        // adding a second indicator to the bar.
        if (progressView == null) {
            progressView = new ProgressView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils2.dip2px(context, 12f), 0, 0, 0);
            progressView.setLayoutParams(params);
        }

        return progressView;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (progressView != null) {
            // GONE rather than INVISIBLE, so while hidden the indicator and its 12dp left margin
            // take no space in the row.
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
