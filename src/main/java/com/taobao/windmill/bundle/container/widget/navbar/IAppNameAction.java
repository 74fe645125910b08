package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that shows the app name.
 */
public interface IAppNameAction {
    void setName(String name);

    void setAppNameVisible(int visibility);

    void setNameConfigType(int type);

    int getNameConfigType();

    void resetWith(boolean compact);
}
