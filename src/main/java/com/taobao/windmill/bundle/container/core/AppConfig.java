/*
 * Plain serializable model of an app's configuration: app type, pages, default and per-page window
 * settings, tab bar, plugins, tracking data, launch flags and network timeouts. It has no logic.
 * Unset fields keep Java defaults (null, false or 0), except three WindowConfig flags that start
 * as true.
 */
package com.taobao.windmill.bundle.container.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppConfig implements Serializable {
    public String appType;

    public List<String> h5Pages;

    public Map<String, Plugin> plugins;

    public List<PageConfig> pages;

    /**
     * Holds app-wide window settings; each PageConfig also has its own window field, so a page can
     * carry separate values.
     */
    public WindowConfig window;

    public TabBarConfig tabBar;

    public JSONObject autoTrackData;

    public boolean useLauncherLoading;

    public boolean singlePageMode;

    public NetworkTimeout networkTimeout;

    public String appJsUrl;

    public static class Plugin implements Serializable {
        public String pluginId;
        public String version;
        public String bundlePath;
    }

    /**
     * One page entry; besides pageUrl it may hold an h5Url and downgrade conditions, which
     * DowngradeConfig keeps only for android.
     */
    public static class PageConfig implements Serializable {
        public String pageType;
        public String pageName;
        public String pageUrl;
        public WindowConfig window;
        public String h5Url;

        public DowngradeConfig downgrade;
    }

    public static class WindowConfig implements Serializable {
        /**
         * showNavigationBar, showNavigationBarTitle and showNavigationBarLogo default to true, so
         * a new WindowConfig shows all three until false is assigned.
         */
        public boolean showNavigationBar = true;
        public boolean showPageFavor = false;

        public String defaultTitle;
        public String titleBarColor;
        public String backgroundColor;
        public String backgroundTextStyle;
        public boolean showNavigationBarTitle = true;

        public boolean showNavigationBarLogo = true;
        //true:该页面强制启用导航栏
        public boolean navigationBarForceEnable;
        //light -- 浅字，dark -- 深字
        public String navigationBarTextStyle;
        public String navigationBarTitleBg;
        public String navigationBarBackgroundBg;
        public String navigationBarLogo;
        public String navigationBarTag;

        //页面是否支持下拉刷新
        public boolean pullRefresh = false;
        /**
         * Stays 0 unless set; no default distance is given here.
         */
        public int pullInterceptDistance;

        public String backgroundImageUrl;
        public String backgroundImageColor;
        public String backgroundImageResize;

        // 是否禁用页面的滚动
        public boolean disableScroll = false;

        public boolean translucent;
    }

    public static class DowngradeConfig implements Serializable {
        public DeviceConfig android;
    }

    public static class DeviceConfig implements Serializable {
        public String osVersion;
        public String appVersion;
        public String weexVersion;
        public String apps;
        /**
         * The only list in DeviceConfig; the other conditions are single strings.
         */
        public List<String> deviceModel;
    }

    /**
     * tabBar配置
     */
    public static class TabBarConfig implements Serializable {
        public List<TabBarItem> items;
        public String backgroundColor;
        public String borderStyle;
        public String selectedColor;
        public String textColor;
        public String position;
    }

    /**
     * tabBar子元素的内容
     */
    public static class TabBarItem implements Serializable {
        public String pagePath;
        public String pageEvent;
        public String name;
        public String icon;
        public String activeIcon;
    }

    /**
     * All four timeouts are ints that stay 0 when not set; their unit is not stated here.
     */
    public static class NetworkTimeout implements Serializable {
        public int request;
        public int connectSocket;
        public int downloadFile;
        public int uploadFile;
    }
}
