/*
 * Models a mini-app's pages. PageInfo2 describes one page: its render type, name, URL, window
 * config and an optional H5 downgrade. TabItem adds the tab bar entry of a tab page. TabPageModel
 * is itself a PageInfo2 named "homePage" that wraps the tab list and the tab bar colours.
 * pageNameFilter normalises paths, so that a page name and a tab can be compared however the path
 * was written.
 */
package com.taobao.windmill.bundle.container.core;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of a mini-app as parsed from its app config: every page by its filtered name
 * (the first page or the tab page also under "homePage"), the tab pages and the default window.
 */
public class AppManifest implements Serializable {

    /**
     * The keys are filtered page names, so a lookup key must be passed through pageNameFilter
     * first.
     */
    public Map<String, PageInfo2> pageList = new HashMap<>();

    public TabPageModel tabPageModel;

    public AppConfig.WindowConfig defaultWindow;

    /**
     * Looks the name up exactly as given and applies no filtering, so "/pages/index" finds nothing
     * when the key is "pages/index". A null name returns null before the map is asked.
     */
    public PageInfo2 findPageByPageName(String pageName) {
        if (pageName == null) {
            return null;
        }
        return pageList.get(pageName);
    }

    /**
     * The page name without a leading "/" and without a query: "/pages/index?a=1" gives
     * "pages/index".
     */
    public static String pageNameFilter(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        // The query is cut before slashes are stripped, and every leading slash goes, so
        // "//a?x=/b" gives "a". Trailing slashes stay, and a null or empty name comes back
        // unchanged.
        String name = pageName;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        return name;
    }

    public enum PageType {
        WEB,
        WEEX,
        H5,
        NATIVE
    }

    public static class PageInfo2 implements Serializable {
        public PageType type;
        public String pageName;
        public String url;
        public AppConfig.WindowConfig window;
        public String h5Url;
        public AppConfig.DeviceConfig downgrade;

        public PageInfo2(PageType type, String pageName, String url) {
            this.type = type;
            this.pageName = pageName;
            this.url = url;
        }

        public void setDowngrade(AppConfig.DeviceConfig downgrade, String h5Url) {
            this.downgrade = downgrade;
            this.h5Url = h5Url;
        }
    }

    public static class TabItem extends PageInfo2 {
        public AppConfig.TabBarItem itemModel;

        public TabItem(PageType type, String pageName, String url, AppConfig.TabBarItem itemModel) {
            super(type, pageName, url);
            // A null item model is replaced by an empty one, so the getters and update below never
            // meet a null model.
            this.itemModel = itemModel == null ? new AppConfig.TabBarItem() : itemModel;
        }

        public String getItemText() {
            return itemModel.name;
        }

        public String getIconPath() {
            return itemModel.icon;
        }

        public String getSelectedIconPath() {
            // With no active icon set, the tab shows its normal icon when selected too.
            return TextUtils.isEmpty(itemModel.activeIcon) ? itemModel.icon : itemModel.activeIcon;
        }

        /**
         * Null or empty values keep the current text or icon.
         */
        public void update(String text, String iconPath, String selectedIconPath) {
            if (!TextUtils.isEmpty(text)) {
                itemModel.name = text;
            }
            if (!TextUtils.isEmpty(iconPath)) {
                itemModel.icon = iconPath;
            }
            if (!TextUtils.isEmpty(selectedIconPath)) {
                itemModel.activeIcon = selectedIconPath;
            }
        }
    }

    public static class TabPageModel extends PageInfo2 {
        public List<TabItem> tabs;
        public AppConfig.TabBarConfig tabBarModel;

        public TabPageModel(List<TabItem> tabs, AppConfig.TabBarConfig tabBarModel) {
            // The fixed name "homePage" lets this model stand in for the first page.
            super(null, "homePage", null);
            this.tabs = tabs;
            this.tabBarModel = tabBarModel == null ? new AppConfig.TabBarConfig() : tabBarModel;
            // Type and URL are copied from the first tab. With a null or empty list, both stay
            // null.
            if (tabs != null && !tabs.isEmpty()) {
                this.type = tabs.get(0).type;
                this.url = tabs.get(0).url;
            }
        }

        /**
         * Index of the tab whose page is {@code path}, or -1.
         */
        public int isPathInTabs(String path) {
            if (tabs == null || TextUtils.isEmpty(path)) {
                return -1;
            }
            // Both sides are filtered, so "/pages/a?x=1" matches a tab named "pages/a". When two
            // tabs share a page, the lower index wins.
            String name = pageNameFilter(path);
            for (int i = 0; i < tabs.size(); i++) {
                if (TextUtils.equals(name, pageNameFilter(tabs.get(i).pageName))) {
                    return i;
                }
            }
            return -1;
        }

        public String getBackgroundColor() {
            return TextUtils.isEmpty(tabBarModel.backgroundColor) ? "#ffffff" : tabBarModel.backgroundColor;
        }

        public String getBorderColor() {
            // "white" maps to white and an empty value or "black" maps to light grey (#e5e5e5).
            // Any other value is returned as it stands and is taken to be a colour itself.
            if ("white".equals(tabBarModel.borderStyle)) {
                return "#ffffff";
            }
            return TextUtils.isEmpty(tabBarModel.borderStyle) || "black".equals(tabBarModel.borderStyle)
                    ? "#e5e5e5" : tabBarModel.borderStyle;
        }

        public String getTextColor() {
            return TextUtils.isEmpty(tabBarModel.textColor) ? "#666666" : tabBarModel.textColor;
        }

        public String getSelectedTextColor() {
            return TextUtils.isEmpty(tabBarModel.selectedColor) ? "#ff5000" : tabBarModel.selectedColor;
        }
    }
}
