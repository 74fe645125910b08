/*
 * Declares a nav bar service. getNavBar builds the bar bridge for a page from its window config,
 * and most of the remaining operations act on a given INavBarFrame and return a boolean. getType
 * and setType tag each instance with one of the TYPE_ constants.
 */
package com.taobao.windmill.service;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.frame.BarAnimation;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.router.PageRoute;

public interface IWMLNavBarService {


    /**
     * Interface fields are implicitly public static final, so these type codes are constants
     * shared by every implementation.
     */
    public int TYPE_WINDOW = 1;

    public int TYPE_BRIDGE = 2;

    public int TYPE_WEBVIEW_DEFAULT = 3;

    /**
     * 返回该实例的类型
     */
    int getType();


    /**
     * 设置当前类型
     */
    void setType(int type);
    /**
     * 获得导航栏对象
     */
    INavBarBridge getNavBar(Context context, IWMLContext appContext, AppConfig.WindowConfig windowConfig, PageRoute page, View routerView);

    /**
     * Showing and hiding each take a BarAnimation that describes the transition to use.
     */
    boolean showNavBar(INavBarFrame frame, BarAnimation barAnimation);

    boolean hideNavBar(INavBarFrame frame, BarAnimation barAnimation);

    boolean setTitle(INavBarFrame frame, String title);

    boolean setTitleIcon(INavBarFrame frame, String icon);

    boolean setNavBarBgColor(INavBarFrame frame,String color);

    boolean setNavBarBg(INavBarFrame frame,String color);

    boolean resetNavBarBg(INavBarFrame frame);

    boolean setNavBarTextStyle(INavBarFrame frame, String navBarTextStyle);

    /**
     * The add methods receive the app context along with the listener to run when the new item is
     * clicked.
     */
    boolean addLeftText(INavBarFrame frame,IWMLContext context, String text, View.OnClickListener onClickItem);

    boolean addLeftButton(INavBarFrame frame,IWMLContext context, String icon, View.OnClickListener onClickItem);

    boolean addRightButton(INavBarFrame frame,IWMLContext context, String url, View.OnClickListener onClickItem);

    boolean addRightText(INavBarFrame frame,IWMLContext context, String text, View.OnClickListener onClickItem);

    boolean setAppLogoVisible(INavBarFrame frame,int visibility);

    boolean setAppNameVisible(INavBarFrame frame,int visibility);

    boolean setTranslucent(INavBarFrame frame, boolean translucent);

    void onPageShown(INavBarFrame frame,IWMLContext context);
}
