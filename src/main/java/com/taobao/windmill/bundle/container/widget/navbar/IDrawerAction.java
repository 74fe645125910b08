package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that opens the app's drawer.
 */
public interface IDrawerAction {
    void openDrawer();

    void closeDrawer();

    void switchDrawer();
}
