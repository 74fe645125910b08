/*
 * Turns an AppConfig into an AppManifest and returns it inside a ParseResult. The manifest's
 * pageList maps filtered page names to page descriptions and also holds a "homePage" entry.
 * Regular pages are registered first, as WEB when appType is "webview" and WEEX otherwise, then H5
 * pages, so an H5 page whose filtered name matches a regular page replaces it. If the tab bar
 * yields at least one tab, a TabPageModel becomes the home page; otherwise the first regular page
 * does, or failing that the first H5 page. Any exception thrown while parsing is caught and
 * reported as BAD_APP_CONFIG with the exception message.
 */
package com.taobao.windmill.bundle.container.launcher;

import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.AppManifest.PageInfo2;
import com.taobao.windmill.bundle.container.core.AppManifest.PageType;
import com.taobao.windmill.bundle.container.core.AppManifest.TabItem;
import com.taobao.windmill.bundle.container.core.AppManifest.TabPageModel;
import com.taobao.windmill.bundle.container.utils.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * App的初始化配置的解析
 */

public class AppConfigParser {

    /**
     * Either pageConfig is set and both error fields stay null, or errorCode and errorMsg are set
     * and pageConfig stays null.
     */
    public static class ParseResult {

        public String errorCode;
        public String errorMsg;
        public AppManifest pageConfig;
    }


    /**
     * 解析AppConfig
     */
    public static ParseResult parseAppConfig(AppConfig appConfig) {
        try {
            ParseResult result = new ParseResult();
            if (appConfig != null) {
                AppManifest pageConfig = new AppManifest();
                // init all pages
                AppConfig.WindowConfig defaultWindow = appConfig.window;
                // Pages without their own window, every H5 page and the tab model fall back to
                // this top-level window, which may itself be null.
                pageConfig.defaultWindow = defaultWindow;
                if (appConfig.pages != null) {
                    final int len = appConfig.pages.size();
                    for (int i = 0; i < len; i++) {
                        AppConfig.PageConfig page = appConfig.pages.get(i);
                        String newPageName = AppManifest.pageNameFilter(page.pageName);
                        // Only the map key and page name go through pageNameFilter; pageUrl is
                        // kept as given.
                        PageInfo2 pageInfo = new PageInfo2("webview".equals(appConfig.appType) ? PageType.WEB : PageType.WEEX, newPageName, page.pageUrl);
                        // weex downgrade
                        if (page.downgrade != null) {
                            // Only the Android downgrade value is used, and h5Url is passed in
                            // both branches.
                            pageInfo.setDowngrade(page.downgrade.android, page.h5Url);
                        } else {
                            pageInfo.setDowngrade(null, page.h5Url);
                        }
                        pageInfo.window = page.window != null ? page.window : defaultWindow;
                        // A later page with the same filtered name overwrites the earlier entry.
                        pageConfig.pageList.put(newPageName, pageInfo);
                    }
                }
                if (appConfig.h5Pages != null) {
                    final int len = appConfig.h5Pages.size();
                    for (int i = 0; i < len; i++) {
                        String page = appConfig.h5Pages.get(i);
                        // h5 page need to filter page name
                        String newPageName = AppManifest.pageNameFilter(page);
                        // The raw, unfiltered string serves as the page URL.
                        PageInfo2 pageInfo = new PageInfo2(PageType.H5, newPageName, page);
                        pageInfo.window = defaultWindow;
                        pageConfig.pageList.put(newPageName, pageInfo);
                    }
                }
                // init tabpage
                if (appConfig.tabBar != null && appConfig.tabBar.items != null && !appConfig.tabBar.items.isEmpty()) {
                    final List<TabItem> tabItems = new ArrayList<>();
                    // 最多5个
                    int maxTabPageCount = 5;
                    // Caps the scan at 5 items; with 3 items the scan covers exactly 3.
                    if (appConfig.tabBar.items.size() <= 5) {
                        maxTabPageCount = appConfig.tabBar.items.size();
                    }
                    for (int i = 0; i < maxTabPageCount; ++i) {
                        AppConfig.TabBarItem tabBarItem = appConfig.tabBar.items.get(i);
                        String newPageName = AppManifest.pageNameFilter(tabBarItem.pagePath);
                        // A tab is produced only if its page was declared in pages or h5Pages
                        // above, matched by filtered name.
                        PageInfo2 pageInfo = pageConfig.pageList.get(newPageName);
                        if (pageInfo != null) {
                            // The tab keeps the raw pagePath, not the filtered name.
                            TabItem newTabItem = new TabItem(pageInfo.type, tabBarItem.pagePath, pageInfo.url, tabBarItem);
                            newTabItem.window = pageInfo.window;
                            tabItems.add(newTabItem);
                        } else {
                            // 找到下一个
                            if (appConfig.tabBar.items.size() > maxTabPageCount) {
                                // Widening the bound lets the next unscanned item take a skipped
                                // item's slot, so at most 5 tabs result. Example: with 7 items and
                                // item 1 unknown, the bound becomes 6 and tabs come from items 0,
                                // 2, 3, 4 and 5.
                                maxTabPageCount++;
                            }
                        }
                    }
                    // When no tab item matched a declared page, parsing falls through to the
                    // first-page home selection below.
                    if (!tabItems.isEmpty()) {
                        TabPageModel pageInfo = new TabPageModel(tabItems, appConfig.tabBar);
                        pageInfo.window = defaultWindow;
                        pageConfig.tabPageModel = pageInfo;
                        //作为首页加入列表
                        pageConfig.pageList.put("homePage", pageInfo);
                        result.pageConfig = pageConfig;
                        return result;
                    }
                }
                if (appConfig.pages != null && !appConfig.pages.isEmpty()) {
                    AppConfig.PageConfig page = appConfig.pages.get(0);
                    // Fetches the entry the first loop stored under this filtered name, or an H5
                    // page that replaced it. It then reapplies page 0's downgrade and window
                    // before aliasing the entry as homePage.
                    PageInfo2 pageInfo = pageConfig.pageList.get(AppManifest.pageNameFilter(page.pageName));
                    if (page.downgrade != null) {
                        pageInfo.setDowngrade(page.downgrade.android, page.h5Url);
                    } else {
                        pageInfo.setDowngrade(null, page.h5Url);
                    }
                    pageInfo.window = page.window != null ? page.window : defaultWindow;
                    // The same object is now reachable under both its own name and "homePage".
                    pageConfig.pageList.put("homePage", pageInfo);
                } else if (appConfig.h5Pages != null && !appConfig.h5Pages.isEmpty()) {
                    String firstPage = appConfig.h5Pages.get(0);
                    PageInfo2 pageInfo = pageConfig.pageList.get(AppManifest.pageNameFilter(firstPage));
                    pageInfo.window = defaultWindow;
                    pageConfig.pageList.put("homePage", pageInfo);
                } else {
                    // Reached when neither pages nor h5Pages has an entry and no tab could be
                    // built.
                    result.errorCode = ErrorUtils.ErrorCode.BAD_APP_CONFIG.errorCode;
                    result.errorMsg = ErrorUtils.ErrorCode.BAD_APP_CONFIG.errorMsg;
                    return result;
                }
                result.pageConfig = pageConfig;
                return result;
            } else {
                // Null input is reported as APP_CONFIG_NOT_FOUND rather than BAD_APP_CONFIG.
                result.errorCode = ErrorUtils.ErrorCode.APP_CONFIG_NOT_FOUND.errorCode;
                result.errorMsg = ErrorUtils.ErrorCode.APP_CONFIG_NOT_FOUND.errorMsg;
                return result;
            }
        } catch (Exception e) {
            // Covers, for example, a null element in pages, whose pageName access throws. errorMsg
            // carries e.getMessage(), which can be null.
            LogUtil2.e("ManifestInitializer", "loadAppConfig", e);
            ParseResult result = new ParseResult();
            result.errorCode = ErrorUtils.ErrorCode.BAD_APP_CONFIG.errorCode;
            result.errorMsg = e.getMessage();
            return result;
        }
    }
}
