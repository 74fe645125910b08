/*
 * Describes the building surface of a navigation bar. Items can be added to four panels (left,
 * right, centre and bottom), each panel can be cleared, and a single item can be removed. The
 * background can be set from a drawable or a colour, or reset. It also covers text style,
 * translucency, and showing or hiding the bar with a BarAnimation.
 */
package com.taobao.windmill.bundle.container.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;

/**
 * The navigation bar as the nav-bar service builds it: its panels, background and frame kind.
 */
public interface INavBarFrame {
    Context getContext();

    FrameTempUtils.FrameKind getFrameType();

    String getPageName();

    <T> T getAction(Class<T> cls);

    void addLeftAction(NavBarItem item);

    void addRightAction(NavBarItem item);

    /**
     * Unlike the other panels, a centre item is added together with an id.
     */
    void addCenterAction(NavBarItem item, int id);

    void addBottomAction(NavBarItem item);

    void clearLeftActions();

    void clearRightActions();

    void clearCenterActions();

    void clearBottomAction();

    void removeAction(NavBarItem item);

    void setNavBarBgDrawable(Drawable drawable);

    void setNavBarBgColor(int color);

    void resetBackground();

    void setStyle(String textColor);

    boolean isTranslucent();

    void setTranslucent(boolean translucent);

    boolean isForceEnable();

    boolean isFirstTab();

    void showNavBar(BarAnimation type);

    void hideNavBar(BarAnimation type);
}
