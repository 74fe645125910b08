/*
 * Declares the menu contract of a nav bar: showing, hiding and resetting the menu, and adding or
 * removing built-in entries by type or custom entries identified by an id.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

public interface IMenuAction {
    enum MenuItemType {
        SHARE,
        ABOUT,
        COMPLAINTS,
        HOME,
        AUTHORIZE_SETTING,
        CUSTOM,
    }

    interface OnMenuItemClickListener {
        void onItemClick(String itemId);
    }

    void showMenu();
    void hideMenu();
    void resetMenu();
    void hideExtraView();
    void addItem(MenuItemType type);
    void removeItem(MenuItemType type);
    void addCustomItem(String itemId, String iconUrl,
                       String title, String iconFont,
                       OnMenuItemClickListener onMenuItemClickListener);
}
