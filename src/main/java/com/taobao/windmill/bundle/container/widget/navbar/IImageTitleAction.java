package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that shows an image as title.
 */
public interface IImageTitleAction {
    void setName(String title);

    void setNameConfigType(int type);

    int getNameConfigType();

    void setTitleIcon(String url);

    void setTitleIconVisible(int visibility);
}
