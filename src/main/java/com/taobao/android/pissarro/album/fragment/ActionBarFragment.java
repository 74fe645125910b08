/*
 * Base fragment that, once its view exists, installs a toolbar from the layout as the host
 * activity's support action bar and exposes it to subclasses. The host must be an
 * AppCompatActivity, and the inflated view must contain the id returned by getToolbarResId, which
 * subclasses may override. hideActionBar and showActionBar slide the toolbar up off screen and
 * back again by animating its vertical translation.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.util.ScreenUtils;

public abstract class ActionBarFragment extends BaseFragment {

    private ActionBar mActionBar;
    private Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar(view);
    }

    private void setupActionBar(View view) {
        // An override of getToolbarResId must return an id present in this view, because the next
        // line dereferences the result.
        mToolbar = (Toolbar) view.findViewById(getToolbarResId());
        mToolbar.setTitleTextColor(getResources().getColor(R.color.pissarro_gray));
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        mActionBar = activity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        // 设置toolbar的阴影层
        ViewCompat.setElevation(mToolbar, 2.0f);
        Drawable navigationIcon = mToolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // Tints the navigation icon the same gray as the title. The icon can be null when none
            // is set, hence the check.
            navigationIcon.setColorFilter(getResources().getColor(R.color.pissarro_gray), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public ActionBar getActionBar() {
        return mActionBar;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getToolbarResId() {
        return R.id.toolbar;
    }

    public void hideActionBar() {
        // Moves the toolbar up by its own height plus the status bar height so that it clears the
        // top of the screen. For example, a 168px toolbar with a 72px status bar ends at -240.
        mToolbar.animate().translationY(-(mToolbar.getHeight() + ScreenUtils.getStatusBarHeight(getContext()))).start();
    }

    public void showActionBar() {
        mToolbar.animate().translationY(0).start();
    }

}
