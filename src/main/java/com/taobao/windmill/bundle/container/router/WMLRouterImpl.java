/*
 * Routes the pages of one mini app inside a single FragmentActivity: each path is first passed
 * through an optional A/B substitution, then resolved against the AppManifest into a PageRoute.
 * That route goes to the StackNavigator, or to the TabNavigator when the top PageStack entry holds
 * a tab container. The same PageStack instance is shared with the StackNavigator, so both read and
 * change the same entries. openInitialPage clears any existing fragments and installs the root
 * page, which is the tab fragment, the manifest home page or some other start page. The
 * pageLoading and homeRequested flags record that the root may not be the configured home, so that
 * popToHome rebuilds it instead of jumping to index 0. Paths that cannot be resolved are logged to
 * the analyzer, and several entry points then hand the URL to the host activity or the router
 * service to open outside the mini app.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.Analyzer.AnalyzerLogger;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.context.IWMLRouter;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.bundle.container.router.fragment.WMLErrorFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLTabFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.res.R;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLGatedLaunchService;
import com.taobao.windmill.service.IWMLRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * MiniApp页面路由
 */
public class WMLRouterImpl implements IWMLRouter {

    /**
     * Hosting activity. Several methods cast it without checking to IWMLContext, to the core
     * IWMLContext and to WMLActivity, so the activity passed to the constructor must implement all
     * of them.
     */
    private Activity mContext;
    /**
     * Page entries of this container. When tabs are showing, the top entry's callback is a
     * TabNavigator, and most tab operations below check for that before delegating.
     */
    private PageStack backStack;
    private StackNavigator fragmentNavigator;
    /**
     * Manifest used to resolve every path. hasTabs tolerates null here, but most other methods
     * dereference it directly.
     */
    private AppManifest appModel;
    /**
     * 是否以tab/home之外的页面作为初始页面。为true时，popToHome会重新打开首页
     */
    private boolean pageLoading = false;

    /**
     * Launch result, read only by applyAbTest for its abTestEnable flag and appId.
     */
    private final AppLaunchResult mAppInfo;

    /**
     * The PageStack is built before the navigator because the navigator is given that same
     * instance.
     */
    public WMLRouterImpl(FragmentActivity activity, AppManifest appModel, AppLaunchResult appInfo) {
        this.mContext = activity;
        this.appModel = appModel;
        this.backStack = new PageStack();
        fragmentNavigator = new StackNavigator(this.backStack, activity, appModel);
        this.mAppInfo = appInfo;
    }

    /**
     * True only when the manifest, its tab model and its tab list are all present and the list has
     * at least one tab.
     */
    public boolean hasTabs() {
        return appModel != null && appModel.tabPageModel != null
                && appModel.tabPageModel.tabs != null && !appModel.tabPageModel.tabs.isEmpty();
    }

    /**
     * Returns -1 rather than 0 when there are no tabs, so callers can tell "no tab container"
     * apart from "empty".
     */
    public int getTabCount() {
        return hasTabs() ? appModel.tabPageModel.tabs.size() : -1;
    }

    /**
     * 返回{@code path}在tab中的位置，没有tab时返回-1
     */
    public int getTabIndex(String path) {
        return hasTabs() ? appModel.tabPageModel.isPathInTabs(path) : -1;
    }

    /**
     * Asks the tab navigator on top of the stack to remove the tab at index, passing the page name
     * the manifest lists at that position. A missing tab container gives false. An index out of
     * range, or a null tab model, throws inside the try and also gives false.
     */
    public boolean replaceTabAt(int index) {
        try {
            final PageStack.PageEntry topEntry = backStack.peek();
            return topEntry != null && topEntry.callback instanceof TabNavigator
                    && ((TabNavigator) topEntry.callback).removeTab(index, appModel.tabPageModel.tabs.get(index).pageName);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 自right序号起向右平移
     */
    public boolean shiftTabIndices(int right) {
        // The whole body is inside the try, so any exception from the tab navigator becomes a
        // false result.
        try {
            final PageStack.PageEntry topEntry = backStack.peek();
            if (topEntry == null || topEntry.callback == null || !(topEntry.callback instanceof TabNavigator)) {
                return false;
            }
            TabNavigator tabNavigator = (TabNavigator) topEntry.callback;
            List<PageRoute> pages = tabNavigator.getPages();
            // Opens a gap for a new tab by moving every page at or after right one slot along.
            // Example: tab indices 0, 1, 2 with right = 1 become 0, 2, 3, which frees index 1. An
            // empty page list changes nothing and still returns true.
            if (pages != null && !pages.isEmpty()) {
                for (PageRoute pageRoute : pages) {
                    if (pageRoute.tabIndex >= right) {
                        pageRoute.tabIndex ++;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isPageLoading() {
        return pageLoading;
    }

    /**
     * Replaces the top back-stack entry with the tab page list and the navigator that owns it.
     */
    public void setTabStack(ArrayList<PageRoute> list, TabNavigator callback) {
        backStack.replaceTopWithTabs(list, callback);
    }

    /**
     * 打开initialPage或tabs，并清空堆栈
     * @param initialPage 初始页面。没有则传null
     * @param params 页面参数
     */
    public void openInitialPage(String initialPage, String params) {

        Fragment initialFragment;
        // Tab branch. The tab fragment is the root, and the manifest models and the query are
        // passed to it through the bundle.
        if (hasTabs()) {
            // tab为首页
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_tab_model", appModel.tabPageModel);
            bundle.putSerializable("key_page_window_model", appModel.defaultWindow);
            bundle.putString("key_page_tab_query", params);

            // Plain substring test, so the share marker is detected anywhere in the query string.
            if (!TextUtils.isEmpty(params) && params.contains("_wml_from_share=true")) {
                bundle.putBoolean("keyPageFromShare", true);
            }
            // 查看初始页面是否在tab列表中
            int index = appModel.tabPageModel.isPathInTabs(initialPage);
            // The requested start page is itself a tab, so the tab fragment opens at that tab
            // instead of its first one.
            if (index > -1) {
                bundle.putString("key_page_tab_start_index", initialPage);
                JSONObject log = new JSONObject();
                log.put("pageName", initialPage);
                log.put("message", initialPage + "为tab页面，index为" + index);
                AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
            } else if (!TextUtils.isEmpty(initialPage)) {
                // 打开其他初始化页面
                pageLoading = true;
                String startUrl = initialPage;
                if (!TextUtils.isEmpty(params)) {
                    startUrl = CommonUtils2.appendQuery(initialPage, params);
                }
                JSONObject log = new JSONObject();
                log.put("pageName", initialPage);
                log.put("message", "以" + initialPage + "作为初始页面");
                AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
                // Uses POP for the fade-in animation. isRedirect is true, so a failed lookup is
                // only logged and falls through to opening the tabs. pageIsFirst marks the route
                // as the first page.
                if (navigateToPage(RouteAction.POP, startUrl, true, false, true)) {
                    return;
                }
            }
            // Reached when the start page is a tab, when none was given, or when opening a non-tab
            // start page failed; in each case the tab fragment becomes the root.
            pageLoading = false;
            // 直接打开tab
            initialFragment = Fragment.instantiate(mContext, WMLTabFragment.class.getName(), bundle);
        } else {
            // home为首页
            AppManifest.PageInfo2 homePage = appModel.pageList.get("homePage");
            if (!TextUtils.isEmpty(initialPage)) {
                // 传过来了initialPage
                String pageName = Uri.parse(initialPage).buildUpon().clearQuery().build().toString();
                // If homePage is missing, this is skipped and the missing-configuration error
                // below is reported instead.
                if (homePage != null && !TextUtils.equals(pageName, homePage.pageName)) {
                    // 打开其他初始化页面
                    pageLoading = true;
                    String startUrl = initialPage;
                    if (!TextUtils.isEmpty(params)) {
                        startUrl = CommonUtils2.appendQuery(initialPage, params);
                    }
                    JSONObject log = new JSONObject();
                    log.put("pageName", initialPage);
                    log.put("message", "以" + initialPage + "作为初始页面");
                    AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
                    if (navigateToPage(RouteAction.POP, startUrl, true, false, true)) {
                        return;
                    }
                }
            }
            // Reset before the checks below, so pageLoading is false after every call that reaches
            // this point, including the error returns.
            pageLoading = false;
            // No usable home page: the load error is reported and the method returns without
            // clearing or adding any fragment.
            if (homePage == null || TextUtils.isEmpty(homePage.url)) {
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(
                        mContext,
                        (IWMLContext) mContext,
                        new IWMLAppLoadService.AppLoadErrorInfo("", "",
                                ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode, "配置信息有误", null));
                // The alarm report and analyzer log are sent only when the activity is a core
                // IWMLContext. The load-error callback above is sent in every case.
                if (mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
                    WMLUTUtils.AlarmTracker.reportLaunch(
                            (com.taobao.windmill.bundle.container.core.IWMLContext) mContext,
                            ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode,
                            "");
                    JSONObject log = new JSONObject();
                    log.put("pageName", "null");
                    log.put("message", "installHomePage:找不到页面信息,打开失败.");
                    AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
                }
                return;
            }
            String url;
            // Chooses the root URL. A matching start page keeps its own query plus params;
            // otherwise the configured home page URL is built with params.
            if (!TextUtils.isEmpty(initialPage)) {
                // 传过来了initialPage
                String pageName = Uri.parse(initialPage).buildUpon().clearQuery().build().toString();
                if (TextUtils.equals(pageName, homePage.pageName)) {
                    // 以传过来的为准
                    homePage.pageName = initialPage;
                    url = CommonUtils2.appendQuery(homePage.pageName, params);
                } else {
                    // 不匹配，以配置的homePage为准
                    url = CommonUtils2.buildPageUrl(homePage, params);
                }
            } else {
                url = CommonUtils2.buildPageUrl(homePage, params);
            }
            // build2 returns null when the URL does not resolve to a page in the manifest. This is
            // reported as the same page-not-found launch error as a missing home page.
            PageRoute request = new PageRoute.Builder(url).build2(mContext, appModel, false);
            if (request == null) {
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(
                        mContext,
                        (IWMLContext) mContext,
                        new IWMLAppLoadService.AppLoadErrorInfo("", "",
                                ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode, "配置信息有误", null));
                if (mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
                    WMLUTUtils.AlarmTracker.reportLaunch(
                            (com.taobao.windmill.bundle.container.core.IWMLContext) mContext,
                            ErrorUtils.ErrorCode.PAGE_NOT_FOUND.errorCode,
                            "");
                    JSONObject log = new JSONObject();
                    log.put("pageName", url);
                    log.put("message", "installHomePage:找不到页面信息,打开失败.");
                    AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
                }
                return;
            }
            // Marks the route as both the home page and the first page before the fragment is
            // created from it.
            request.isHomePage = true;
            request.isFirstPage = true;
            initialFragment = PageFactory.createFragment(mContext, request);
            JSONObject log = new JSONObject();
            log.put("pageName", url);
            log.put("message", "installHomePage page success");
            AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
        }

        // The activity is attached before the fragment is added, so the fragment has it from the
        // start.
        if (initialFragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) initialFragment).setActivity(mContext);
        }

        // Existing fragments are removed first, so the new root replaces the whole stack instead
        // of sitting on top of it.
        if (fragmentNavigator.getCurrentFragment() != null) {
            // 先清理当前的fragment堆栈
            clearFragmentStack();
        }
        // Launch success and render time are reported only on the paths that reach this point, not
        // on the early returns above.
        WMLUTUtils.AlarmTracker.reportLaunchSuccess((com.taobao.windmill.bundle.container.core.IWMLContext) mContext);
        WMLUTUtils.PerfTracker.reportRenderTime(mContext, (com.taobao.windmill.bundle.container.core.IWMLContext) mContext);

        // The back stack is rebuilt with a single "homePage" entry with a null callback, matching
        // the single root fragment added below.
        backStack.addPage("homePage", null);
        FragmentTransaction transaction = fragmentNavigator.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.wml_fade_in,
                R.anim.wml_fade_out,
                R.anim.wml_push_right_in,
                R.anim.wml_push_right_out);
        // The root is always tagged "0" in the page container.
        transaction.add(R.id.wml_tab_page_container, initialFragment, "0");
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, at the cost of that state possibly being lost.
        transaction.commitAllowingStateLoss();

        fragmentNavigator.setCurrentFragment(initialFragment);
    }

    /**
     * Removes every fragment the manager holds in one transaction and then empties the back stack.
     * The back stack is cleared even when there are no fragments.
     */
    public void clearFragmentStack() {
        List<Fragment> fragments = fragmentNavigator.getFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            backStack.clear();
            return;
        }

        FragmentTransaction transaction = fragmentNavigator.getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();

        backStack.clear();
    }

    @Override
    public String getCurrentPagePath() {
        // Returns null for an empty stack instead of failing.
        if (backStack == null || backStack.peek() == null) {
            return null;
        }
        final PageStack.PageEntry topEntry = backStack.peek();
        // In a tab container the path is the current tab page's enter URL. If the tab navigator
        // has no current page, it falls back to the entry's own path.
        if (topEntry.callback instanceof TabNavigator) {
            PageRoute pageRoute = ((TabNavigator) topEntry.callback).getCurrentPageModel();
            return pageRoute != null ? pageRoute.getEnterUrl() : backStack.peek().pagePath;
        } else {
            return backStack.peek().pagePath;
        }
    }

    @Override
    public void openPageInApp(final String pagePath) {
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }
        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute pageRoute = new PageRoute.Builder(abTestPagePath).buildFallback();
        pageRoute.setCustomAnimations(
            R.anim.wml_push_left_in,
            R.anim.wml_push_left_out,
            R.anim.wml_push_right_in,
            R.anim.wml_push_right_out
        );
        fragmentNavigator.push(pageRoute);
    }

    /**
     * Same as navigateToPage with pageIsFirst false.
     */
    private boolean navigateTo(RouteAction action, final String pagePath, boolean isRedirect, boolean useDefaultNavi) {
        return navigateToPage(action, pagePath, isRedirect, useDefaultNavi, false);
    }

    /**
     * Resolves the path after A/B substitution, logs the outcome, sets the animation for the
     * action and pushes the route. The result is true only if the navigator's push succeeds.
     */
    private boolean navigateToPage(RouteAction action, final String pagePath, boolean isRedirect, boolean useDefaultNavi, boolean pageIsFirst) {
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute request = new PageRoute.Builder(abTestPagePath).build2(mContext, appModel, useDefaultNavi);
        if (request == null) {
            // 打开页面失败
            if (!isRedirect && mContext instanceof WMLActivity) {
                // 非redirect时，跳出MiniApp打开该地址
                ((WMLActivity) mContext).onStartActivityByUrl(abTestPagePath);
                JSONObject log = new JSONObject();
                log.put("pageName", abTestPagePath);
                log.put("message", "open page:找不到页面信息,跳出MiniApp.");
                AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
                return false;
            }
            JSONObject log = new JSONObject();
            log.put("pageName", abTestPagePath);
            log.put("message", "open page:找不到页面信息,跳转失败.");
            AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
            return false;
        }
        JSONObject log = new JSONObject();
        log.put("pageName", abTestPagePath);
        log.put("message","open page success");
        AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);

        request.isFirstPage = pageIsFirst;

        // PUSH slides the page in from the right and POP fades it in. Other actions keep whatever
        // animations the route already has.
        if (action == RouteAction.PUSH) {
            request.setCustomAnimations(
                    R.anim.wml_push_left_in,
                    R.anim.wml_push_left_out,
                    R.anim.wml_push_right_in,
                    R.anim.wml_push_right_out);
        } else if (action == RouteAction.POP) {
            request.setCustomAnimations(
                    R.anim.wml_fade_in,
                    R.anim.wml_fade_out,
                    R.anim.wml_push_right_in,
                    R.anim.wml_push_right_out);
        }
        return fragmentNavigator.push(request);
    }

    @Override
    public void openPage(final String pagePath) {
        // Opens the page with a push and no default navigation bar. Unresolvable paths leave the
        // mini app, and the result is not used.
        navigateTo(RouteAction.PUSH, pagePath, false, false);
    }

    public boolean navigate(RouteAction action, final String pagePath) {
        return navigateTo(action, pagePath, false, false);
    }

    /**
     * Makes the path the new root. An empty path reopens the configured root. A tab path or the
     * home path reopens the root with that page's query. Any other path clears all fragments and
     * is then navigated to.
     */
    public boolean switchPage(RouteAction action, final String pagePath) {
        if (TextUtils.isEmpty(pagePath)) {
            // 打开tab或homePage
            openInitialPage(null, null);
            return true;
        }
        // The path is validated first, so an unknown path returns false before anything is
        // cleared.
        PageRoute request = new PageRoute.Builder(pagePath).build2(mContext, appModel, false);
        if (request == null) {
            return false;
        }
        boolean result;
        Uri uri = Uri.parse(pagePath);
        if (hasTabs()) {
            // 新首页为tabs
            if (appModel.tabPageModel.isPathInTabs(pagePath) > -1) {
                // 新首页为tab页面
                openInitialPage(pagePath, CommonUtils2.buildQueryWithoutWmlParams(uri));
                result = true;
            } else {
                clearFragmentStack();
                result = navigate(action, pagePath);
            }
        } else {
            // 新首页为home
            String uriWithoutQuery = Uri.parse(pagePath).buildUpon().clearQuery().toString();
            if (uriWithoutQuery.equals(appModel.pageList.get("homePage").pageName)) {
                openInitialPage(null, CommonUtils2.buildQueryWithoutWmlParams(uri));
                result = true;
            } else {
                clearFragmentStack();
                result = navigate(action, pagePath);
            }
        }
        // Once the root has changed, homeRequested makes popToHome rebuild it instead of jumping
        // back to index 0.
        if (result) {
            homeRequested = true;
        }
        return result;
    }

    public boolean replacePage(RouteAction action, final String pagePath) {
        // A proxy entry is added to the back stack ahead of the navigation. isRedirect is true, so
        // an unresolvable path is only logged and never opened outside.
        backStack.addProxy("");
        return navigateTo(action, pagePath, true, false);
    }

    /**
     * Replaces the current page with newHomeUrl, resolved with useDefaultNavi true. Inside a tab
     * container the tab navigator replaces it; otherwise the stack navigator does. An empty or
     * unknown URL returns false.
     */
    public boolean setHomePage(String newHomeUrl, boolean isHomePage) {
        if (TextUtils.isEmpty(newHomeUrl)) {
            return false;
        }
        PageRoute request = new PageRoute.Builder(newHomeUrl).build2(mContext, appModel, true);
        if (request == null) {
            return false;
        }
        request.isHomePage = isHomePage;

        final PageStack.PageEntry topEntry = backStack.peek();
        if (topEntry != null && topEntry.callback instanceof TabNavigator) {
            return ((TabNavigator) topEntry.callback).replace(request);
        } else {
            return fragmentNavigator.replace(request);
        }
    }

    /**
     * Lets the tab navigator map a path to the one it redirects to. Outside a tab container the
     * path is returned unchanged.
     */
    public String resolveTabPath(String pagePath) {
        final PageStack.PageEntry topEntry = backStack.peek();
        if (topEntry != null && topEntry.callback instanceof TabNavigator) {
            return ((TabNavigator) topEntry.callback).resolveRedirect(pagePath);
        } else {
            return pagePath;
        }
    }

    public boolean switchToTab(int index, String pagePath) {
        return doSwitchTab(index, pagePath, false, false);
    }

    public boolean switchTabWithFlag(boolean pageFirst, int index, String pagePath) {
        return doSwitchTab(index, pagePath, false, pageFirst);
    }

    /**
     * Switches the tab container to a page. The route is marked as home, carries the tab index and
     * the first-page flag, and is pushed through the tab navigator.
     */
    private boolean doSwitchTab(int index, String pagePath, boolean useDefaultNavi, boolean pageIsFirst) {
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute request = new PageRoute.Builder(abTestPagePath).build2(mContext, appModel, useDefaultNavi);
        // An unknown path is opened outside the mini app, and logged, only when the host is a
        // WMLActivity. Either way the result is false.
        if (request == null) {
            if (mContext instanceof WMLActivity) {
                ((WMLActivity) mContext).onStartActivityByUrl(abTestPagePath);
                JSONObject log = new JSONObject();
                log.put("pageName", abTestPagePath);
                log.put("message", "switch page,找不到页面信息,跳出MiniApp.");
                AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
            }
            return false;
        }
        JSONObject log = new JSONObject();
        log.put("pageName", abTestPagePath);
        log.put("message","switch page success");
        AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
        request.isHomePage = true;
        request.isFirstPage = pageIsFirst;
        request.tabIndex = index;
        final PageStack.PageEntry topEntry = backStack.peek();
        // The switch succeeds only if the top entry is a tab container and its navigator accepts
        // the route. The entry is then refreshed with the navigator's current page list, which is
        // cast to ArrayList.
        if (topEntry != null && topEntry.callback instanceof TabNavigator
                && ((TabNavigator) topEntry.callback).push(request)) {
            backStack.replaceTopWithTabs((ArrayList<PageRoute>) topEntry.callback.getPages(), topEntry.callback);
            return true;
        }
        return false;
    }

    public Fragment getCurrentFragment() {
        return fragmentNavigator.getCurrentFragment();
    }

    public int getBackStackCount() {
        return backStack.size();
    }

    /**
     * If the second floor is showing it is hidden first. Otherwise the navigator pops, and when
     * there is nothing left to pop the activity is finished.
     */
    @Override
    public void pop() {
        if (isInSecondFloor()) {
            popTopPage();
            return;
        }
        // 如果navigator无法返回，则关闭当前窗口
        if (!fragmentNavigator.pop()) {
            mContext.finish();
        }
    }

    @Override
    public boolean canBack() {
        // Back is possible only while more than one entry is on the stack. The root alone counts
        // as 1.
        return getBackStackCount() > 1;
    }

    /**
     * True only when a tab container is on top and its navigator reports the second floor as
     * showing.
     */
    private boolean isInSecondFloor() {
        final PageStack.PageEntry topEntry = backStack.peek();
        return topEntry != null && topEntry.callback instanceof TabNavigator
                && ((TabNavigator) topEntry.callback).isSecondFloorShowing();
    }

    /**
     * switchPage成功后为true，popToHome时需要重新打开首页
     */
    private boolean homeRequested = false;

    public void returnToHome() {
        popToHome(false);
    }

    @Override
    public void popToHome(boolean isTab) {
        // The root is not the configured home page, so it is rebuilt. openInitialPage(null, null)
        // always leaves pageLoading false, and homeRequested is cleared here.
        if (pageLoading || homeRequested) {
            // 重新打开首页
            openInitialPage(null, null);
            homeRequested = false;
        } else {
            // switch to home
            fragmentNavigator.jumpTo(RouteAction.PUSH, 0);
            // For a tab request on a tab root, the first manifest tab is selected in both the tab
            // navigator and the tab bar. An exception, such as an empty tab list, is only logged.
            if (isTab && fragmentNavigator.mCurrentFragment instanceof WMLTabFragment) {
                try {
                    String firstTab = ((WMLTabFragment) fragmentNavigator.mCurrentFragment).getTabPageModel().tabs.get(0).pageName;
                    switchToTab(0, firstTab);
                    ((WMLTabFragment) fragmentNavigator.mCurrentFragment).switchTabBar(0);
                } catch (Exception e) {
                    Log.e("WMLRouter", "popToHome: ", e);
                }
            }
        }
        ((WMLActivity) mContext).onPopToHome();
    }

    public boolean navigateByIndex(RouteAction action, int index) {
        return fragmentNavigator.jumpTo(action, index);
    }

    public PageStack getBackStack() {
        return backStack;
    }

    /**
     * Reloads the current fragment only when it is a WMLBaseFragment; any other fragment is left
     * as is.
     */
    public void reloadCurrentFragment() {
        if (getCurrentFragment() instanceof WMLBaseFragment) {
            ((WMLBaseFragment) getCurrentFragment()).reload();
        }
    }

    /**
     * Replaces the current page with the resolved path, sliding it in. An unresolvable path is
     * handed to the registered router service, if there is one, and false is returned.
     */
    public boolean redirectTo(String pagePath) {
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }

        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute request = new PageRoute.Builder(abTestPagePath).build2(mContext, appModel, false);
        if (request == null) {
            IWMLRouterService routerService = WMLEnvironment.getInstance().getService(IWMLRouterService.class);
            if (routerService != null) {
                routerService.openURL(mContext, abTestPagePath);
            }
            JSONObject log = new JSONObject();
            log.put("pageName", abTestPagePath);
            log.put("message", "redirectTo,找不到页面信息,跳出MiniApp.");
            AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
            return false;
        }
        JSONObject log = new JSONObject();
        log.put("pageName", abTestPagePath);
        log.put("message","redirectTo success");
        AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);
        request.setCustomAnimations(
                R.anim.wml_push_left_in,
                R.anim.wml_push_left_out,
                R.anim.wml_push_right_in,
                R.anim.wml_push_right_out);
        return fragmentNavigator.replace(request);
    }

    public StackNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    /**
     * pop当前以上的所有页面到tab页面
     */
    public int popToTabPage(String url) {
        // 查看跳转页面是否为tab页面
        int popIndex = appModel.tabPageModel.isPathInTabs(url);
        if (popIndex > -1) {
            Fragment top;
            WMLTabFragment tabFragment = null;
            // Pops until the current fragment is the tab fragment. If a pop fails on a fragment
            // that is not a tab fragment, that fragment is removed directly and the stack and
            // current fragment are cleared, which ends the loop. Example: [tabs, A, B] pops B and
            // then A and stops at tabs. [home, A] pops A, then the pop fails on home, which is
            // removed.
            do {
                top = fragmentNavigator.getCurrentFragment();
                if (top instanceof WMLTabFragment) {
                    tabFragment = (WMLTabFragment) top;
                    top = null;
                } else if (!fragmentNavigator.pop()) {
                    FragmentTransaction transaction = fragmentNavigator.getFragmentManager().beginTransaction();
                    transaction.remove(top);
                    transaction.commitAllowingStateLoss();
                    backStack.clear();
                    fragmentNavigator.setCurrentFragment(null);
                    top = null;
                }
            } while (top != null);
            // No tab fragment was found, so the tab root is reopened, starting at url's path and
            // carrying its query.
            if (tabFragment == null) {
                Uri uri = Uri.parse(url);
                String query = uri.getEncodedQuery();
                // 当前不是tab页面，则重新打开tab
                openInitialPage(uri.buildUpon().clearQuery().toString(), query);
            } else {
                // 当前为tab，则switch并切换tabBar
                switchToTab(popIndex, url);
                tabFragment.switchTabBar(popIndex);
            }
        }
        // The index is returned whether or not any popping happened.
        return popIndex;
    }

    /**
     * Opens a page as the "second floor". Over a tab container the tab navigator shows it;
     * otherwise it is pushed with the second-floor animations. Unknown paths leave the mini app
     * only for WMLActivity hosts.
     */
    public boolean openSecondFloor(String pagePath) {
        if (TextUtils.isEmpty(pagePath)) {
            return false;
        }
        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute request = new PageRoute.Builder(abTestPagePath).build2(mContext, appModel, false);
        if (request == null) {
            if (mContext instanceof WMLActivity) {
                ((WMLActivity) mContext).onStartActivityByUrl(abTestPagePath);
            }
            JSONObject log = new JSONObject();
            log.put("pageName", abTestPagePath);
            log.put("message", "openSecondFloor,找不到页面信息,跳出MiniApp.");
            AnalyzerLogger.error(getLogId(), "render", "PAGE_INFO", LogLevel2.ERROR, log);
            return false;
        }
        JSONObject log = new JSONObject();
        log.put("pageName", abTestPagePath);
        log.put("message", "openSecondFloor success");
        AnalyzerLogger.info(getLogId(), "render", "PAGE_INFO", LogLevel2.SUCCESS, log);

        final PageStack.PageEntry topEntry = backStack.peek();
        if (topEntry != null && topEntry.callback instanceof TabNavigator) {
            // 在tab上层，则交给tab来处理
            return ((TabNavigator) topEntry.callback).showSecondFloor(request);
        } else {
            // 不在tab上层，则交给fragmentNavigator来处理
            request.setCustomAnimations(
                    R.anim.wml_sf_push_enter,
                    R.anim.wml_sf_push_exit,
                    R.anim.wml_sf_pop_enter,
                    R.anim.wml_sf_pop_exit);
            return fragmentNavigator.push(request);
        }
    }

    /**
     * 在tab上层时隐藏二楼，否则返回上一页，无法返回时退出当前窗口
     */
    public boolean popTopPage() {
        // Always returns true, whether the floor was hidden, the navigator jumped back, or the
        // activity was finished.
        final PageStack.PageEntry topEntry = backStack.peek();
        if (topEntry != null && topEntry.callback instanceof TabNavigator) {
            // 在tab上层，则交给tab来隐藏二楼
            ((TabNavigator) topEntry.callback).hideSecondFloor();
        } else {
            // 不在tab上层，则交给fragmentNavigator来处理
            if (!fragmentNavigator.jumpTo(RouteAction.SECOND_FLOOR, backStack.size() - 1)) {
                mContext.finish();
            }
        }
        return true;
    }

    @Override
    public void openPageInApp(final String pagePath, AppManifest.PageType pageType) {
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }
        final String abTestPagePath = applyAbTest(pagePath);
        PageRoute pageRoute = new PageRoute.Builder(abTestPagePath).buildFallback();
        pageRoute.getPageModel().type = pageType;
        pageRoute.setCustomAnimations(
            R.anim.wml_push_left_in,
            R.anim.wml_push_left_out,
            R.anim.wml_push_right_in,
            R.anim.wml_push_right_out
        );
        fragmentNavigator.push(pageRoute);
    }

    /**
     * 生成ab测试页面地址
     */
    private String applyAbTest(final String pagePath) {
        if (mAppInfo != null && mAppInfo.appInfo != null && mAppInfo.appInfo.abTestEnable) {
            // ab测试
            IWMLGatedLaunchService service = WMLEnvironment.getInstance()
                    .getService(IWMLGatedLaunchService.class);
            if (service != null) {
                String abTestPagePath
                        = service.getABTestPageInfo(mAppInfo.appInfo.appId, pagePath);
                if (abTestPagePath != null && isPathInManifest(appModel, abTestPagePath)) {
                    return abTestPagePath;
                }
            }
        }
        return pagePath;
    }

    /**
     * Returns false for an empty path or a null manifest. Otherwise the path is normalised with
     * pageNameFilter and looked up by page name, and any exception from that lookup is logged and
     * gives false.
     */
    public static boolean isPathInManifest(AppManifest appModel, String path) {
        if (TextUtils.isEmpty(path) || appModel == null) {
            return false;
        }
        try {
            return appModel.findPageByPageName(AppManifest.pageNameFilter(path)) != null;
        } catch (Exception e) {
            Log.e("WMLRouter", "isPathInManifest: ", e);
            return false;
        }
    }

    @Override
    public void showErrorFragment(IWMLAppLoadService.AppLoadErrorInfo errorInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(WMLErrorFragment.KEY_ERROR_TITLE, errorInfo.title);
        bundle.putString(WMLErrorFragment.KEY_ERROR_DESC, errorInfo.subTitle);
        bundle.putString(WMLErrorFragment.KEY_ERROR_CODE, errorInfo.errCode);
        bundle.putString(WMLErrorFragment.KEY_ERROR_MSG, errorInfo.errorMsg);
        bundle.putString(WMLErrorFragment.KEY_ERROR_LOGO, errorInfo.errorLogo);
        bundle.putBoolean(WMLErrorFragment.KEY_HIDE_BACK_BTN, true);
        bundle.putString(WMLErrorFragment.KEY_BUTTON_TEXT, errorInfo.buttonText);
        bundle.putString(WMLErrorFragment.KEY_BUTTON_NAV_URL, errorInfo.buttonUrl);

        Fragment initialFragment = Fragment.instantiate(mContext, WMLErrorFragment.class.getName(), bundle);

        if (initialFragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) initialFragment).setActivity(mContext);
        }

        if (fragmentNavigator.getCurrentFragment() != null) {
            // 先清理当前的fragment堆栈
            clearFragmentStack();
        }

        backStack.addPage("homePage", null);
        FragmentTransaction transaction = fragmentNavigator.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.wml_fade_in,
                R.anim.wml_fade_out,
                R.anim.wml_push_right_in,
                R.anim.wml_push_right_out);
        transaction.add(R.id.wml_tab_page_container, initialFragment, "0");
        transaction.commitAllowingStateLoss();

        fragmentNavigator.setCurrentFragment(initialFragment);
    }

    /**
     * The analyzer log id is the activity's context id, or null when the activity is not an
     * IBasicContext.
     */
    private String getLogId() {
        if (mContext instanceof IBasicContext) {
            return ((IBasicContext) mContext).getContextId();
        } else {
            return null;
        }
    }
}
