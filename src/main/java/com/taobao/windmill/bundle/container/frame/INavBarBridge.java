/*
 * Describes the full navigation bar that a page works with. On top of the panel and background
 * operations of INavBarFrame, it exposes the bar's view, visibility, title and logo, back and
 * close listeners, and a per-page update from the window config and route. It also covers bar
 * height, loading, menu and index-badge toggles, and callbacks that follow the page lifecycle.
 */
package com.taobao.windmill.bundle.container.frame;

import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.router.PageRoute;

/**
 * The navigation bar of a page as the pages and the nav-bar bridge use it.
 */
public interface INavBarBridge extends INavBarFrame {
    View getContentView();

    int getVisibility();

    void setVisibility(int visibility);

    void setTitle(String title);

    void resetTitle();

    void setLogo(String logo);

    void setOnBackClickListener(View.OnClickListener listener);

    void setOnCloseClickListener(View.OnClickListener listener);

    void updateInfo(IWMLContext context, AppConfig.WindowConfig config, PageRoute route);

    void setBarHeight(int height);

    int getBarHeight();

    boolean showLoading();

    boolean hideLoading();

    boolean showMenu();

    boolean hideMenu();

    boolean resetMenu();

    boolean hasIndexBadge();

    boolean resetIndexBadge();

    boolean scaleIndexBadge();

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onDestroy();
}
