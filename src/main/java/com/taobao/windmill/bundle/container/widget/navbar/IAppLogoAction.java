package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that shows the app logo.
 */
public interface IAppLogoAction {
    void setLogo(String logoUrl);

    void setAppLogoVisible(int visibility);
}
