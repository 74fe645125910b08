/*
 * Lists the calls that drive a page's title bar: title, visibility and background, buttons, menu
 * items, the back and close controls, reload, reset and a search bar. Each call answers a boolean,
 * and all but setNavBarHide and setNavBarShow take a single string argument.
 */
package com.taobao.qianniu.qap.container;

/**
 * The title bar of a plug-in page as the "navigator" bridge drives it (JSON string arguments).
 */
public interface INavigatorSetter {
    boolean setNavBarTitle(String title);

    boolean setNavBarHide();

    boolean setNavBarShow();

    boolean setBackground(String param);

    boolean addButton(String button);

    boolean removeButton(String button);

    boolean clearButtons(String button);

    boolean addMenuItem(String menuItem);

    boolean removeMenuItem(String item);

    boolean clearMenuItems(String items);

    boolean showMenu(String menu);

    boolean hideMenu(String menu);

    boolean showBack(String back);

    boolean hideBack(String back);

    boolean back(String back);

    boolean showClose(String close);

    boolean hideClose(String close);

    boolean close(String close);

    boolean reload(String reload);

    boolean reset(String data);

    boolean showSearchBar(String searchBar);

    boolean hideSearchBar(String searchBar);
}
