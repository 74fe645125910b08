/*
 * Defines how a screen drives its toolbar: set a click listener, inflate a menu resource, choose
 * the navigation icon, clear, filter, replace or append menu items, and update the message and
 * cart badges.
 */
package com.zalnotra.android.base.appbar;

import com.zalnotra.android.base.LazToolbar;

import java.util.List;

/**
 * What a toolbar view does for its screen: navigation icon, menus, message and cart badges.
 */
public interface ILazToolbarView {
    void setListener(ILazToolbarClickListener listener);

    /**
     * Takes the menu as an int resource id.
     */
    void initViews(int menu);

    void onDestroy();

    void setNavigationIcon(LazToolbar.ENavIcon icon);

    LazToolbar.ENavIcon getNavigationIcon();

    void clearMenu();

    void removeDefaultMenus(List<LazToolbar.EDefaultMenu> menus);

    /**
     * Takes both a list of default menus and a menu resource id.
     */
    void pickDefaultMenus(List<LazToolbar.EDefaultMenu> menus, int menu);

    void setMenus(List<LazMenuItem> menus);

    void appendActionMenus(List<LazMenuItem> menus);

    void appendPopMenus(List<LazMenuItem> menus);

    void onNotificationChanged(int count, int mode);

    void setCartCount(int count);

    void animateNavigation(float progress);

    void showMaxCount(int max);
}
