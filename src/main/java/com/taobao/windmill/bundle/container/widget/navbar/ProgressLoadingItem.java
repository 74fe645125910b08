/*
 * Shows an indeterminate 18dp spinner with a bundled animation, created hidden and toggled by
 * showLoading and hideLoading. Both toggles use the bar directly, so createView must have run
 * before them.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.res.R;

public class ProgressLoadingItem extends NavBarItem implements ILoadingAction {
    private ProgressBar mProgressBar;

    @Override
    public View createView(Context context) {
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils2.dip2px(context, 18), CommonUtils2.dip2px(context, 18));
            params.setMargins(CommonUtils2.dip2px(context, 8), 0, CommonUtils2.dip2px(context, 8), 0);
            mProgressBar.setLayoutParams(params);
            mProgressBar.setIndeterminate(true);
            // Replacing the indeterminate drawable swaps the platform spinner for the bundled
            // animation.
            mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.wml_navbar_loading_anim));
            // Starts GONE, so no spinner is shown and no space is reserved until showLoading.
            mProgressBar.setVisibility(View.GONE);
        }

        return mProgressBar;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

}
