/*
 * Lets bridge scripts control the tab bar: show or hide it, restyle it, edit, add or remove items,
 * and set numeric badges or red dots. Each handler is annotated to run on the UI thread. Each one
 * first requires the invoking context to be an IWMLContext, then reaches the tab bar through the
 * router's current fragment, which must be a WMLTabFragment. Index-based handlers parse "index"
 * from its string form and reject bad values before touching any view. Every path reports exactly
 * one outcome on the JSInvokeContext: the older handlers use callError with an ErrorUtils code,
 * while add and remove build a JSON "message" and call fail or finish.
 */
package com.taobao.windmill.bundle.container.bridge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.common.ErrorUtils;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLTabFragment;
import com.taobao.windmill.bundle.container.widget.WMLTabbarView;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.List;
import java.util.Map;

public class TabBarModule extends BaseBridgeModule {
    private static final String TAG = "Tabbar";

    /**
     * Shows the current tab page's bar. "animationType" is consulted only when "animation"
     * stringifies to exactly "true". In that case "alpha" maps to ALPHA, "translate" to TRANS, and
     * anything else, absent included, to OTHER. Any other "animation" value, including a missing
     * key or "false", gives NULL. Example: {animation:true, animationType:"fade"} ends in
     * showTabBar(OTHER).
     */
    @JSBridgeMethod(uiThread = true)
    public void show(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            // The containsKey checks keep toString off absent keys. Reading values through
            // toString lets both a boolean true and the string "true" match the comparison below.
            String animationType = param.containsKey("animationType") ? param.get("animationType").toString() : null;
            String animation = param.containsKey("animation") ? param.get("animation").toString() : null;
            // A null router, or a current fragment that is not a WMLTabFragment, skips this block
            // and falls through to the "needs a page with a tabBar" error.
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment wmlTabFragment = (WMLTabFragment)currentFragment;
                    if ("true".equals(animation)) {
                        if ("alpha".equals(animationType)) {
                            wmlTabFragment.showTabBar(WMLTabFragment.TabBarAnimationType.ALPHA);
                        } else if ("translate".equals(animationType)) {
                            wmlTabFragment.showTabBar(WMLTabFragment.TabBarAnimationType.TRANS);
                        } else {
                            wmlTabFragment.showTabBar(WMLTabFragment.TabBarAnimationType.OTHER);
                        }
                    } else {
                        wmlTabFragment.showTabBar(WMLTabFragment.TabBarAnimationType.NULL);
                    }
                    // The return stops the tab-page error below from firing as well after success
                    // has been reported.
                    context.success(null);
                    return;
                }
            }
            // Reached when there is no router or the current page is not a tab page. The message
            // says the method must be called on a page that has a tab bar.
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            // The context is not an IWMLContext, so the call is reported as invalid outside the
            // mini program.
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Mirror of show, with the same parameter reading, the same animation mapping and the same
     * error paths, but it ends in hideTabBar. Example: {animation:"true",
     * animationType:"translate"} calls hideTabBar(TRANS).
     */
    @JSBridgeMethod(uiThread = true)
    public void hide(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            String animationType = param.containsKey("animationType") ? param.get("animationType").toString() : null;
            String animation = param.containsKey("animation") ? param.get("animation").toString() : null;
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment wmlTabFragment = (WMLTabFragment)currentFragment;
                    if ("true".equals(animation)) {
                        if ("alpha".equals(animationType)) {
                            wmlTabFragment.hideTabBar(WMLTabFragment.TabBarAnimationType.ALPHA);
                        } else if ("translate".equals(animationType)) {
                            wmlTabFragment.hideTabBar(WMLTabFragment.TabBarAnimationType.TRANS);
                        } else {
                            wmlTabFragment.hideTabBar(WMLTabFragment.TabBarAnimationType.OTHER);
                        }
                    } else {
                        wmlTabFragment.hideTabBar(WMLTabFragment.TabBarAnimationType.NULL);
                    }
                    context.success(null);
                    return;
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Changes one existing item's text and icons. Only "index" is required. "text", "iconPath" and
     * "selectedIconPath" are passed to TabItem.update exactly as read, so absent keys arrive as
     * null. The index must name an item that already exists: when getItemByIndex returns null, the
     * call ends in the tab-page error rather than a parameter error.
     */
    @JSBridgeMethod(uiThread = true)
    public void setTabBarItem(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            // Unlike the badge and dot handlers, a missing "index" key is caught here and reported
            // as PARAM_ERROR before any parsing.
            if (param == null || param.isEmpty() || !param.containsKey("index")) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            int index;
            try {
                // Parsing goes through the string form. "2" and 2 both give 2, but a decoded 2.0
                // becomes "2.0", makes parseInt throw, and is reported as "index must be a
                // number".
                index = Integer.parseInt(param.get("index").toString());
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index必须为数字");
                return;
            }
            // Only the lower bound is checked here. An index past the last item is caught further
            // down, when getItemByIndex returns null.
            if (index < 0) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index<0 error");
                return;
            }
            String text = (String) param.get("text");
            String iconPath = (String) param.get("iconPath");
            String selectedIconPath = (String) param.get("selectedIconPath");
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment)currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if(tabbarView != null) {
                        AppManifest.TabItem tabItem = tabbarView.getItemByIndex(index);
                        if (tabItem != null) {
                            // The item taken from the view is changed in place and then given back
                            // to the view at the same index through updateItem.
                            tabItem.update(text, iconPath, selectedIconPath);
                            tabbarView.updateItem(index, tabItem);
                            context.success(null);
                            return;
                        }
                    }
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Restyles the tab bar. Any non-empty map passes, and none of the four keys is required, so
     * absent ones arrive as null. The three colours go to the tab bar view's updateStyle.
     * borderStyle goes separately to the fragment's border-line setter.
     */
    @JSBridgeMethod(uiThread = true)
    public void setTabBarStyle(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            String color = (String) param.get("color");
            String backgroundColor = (String) param.get("backgroundColor");
            String selectedColor = (String) param.get("selectedColor");
            String borderStyle = (String) param.get("borderStyle");
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                // A tab fragment whose getTabbar() is null fails this combined check, so the call
                // ends in the tab-page error without either update being applied.
                if (currentFragment instanceof WMLTabFragment && ((WMLTabFragment) currentFragment).getTabbar() != null) {
                    WMLTabFragment wmlTabfrag = (WMLTabFragment)currentFragment;
                    wmlTabfrag.getTabbar().updateStyle(color, backgroundColor, selectedColor);
                    wmlTabfrag.setTabbarBorderLineColor(borderStyle);
                    context.success(null);
                    return;
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Sets a numeric badge. Both "index" and "text" must parse as integers, and the parsed count
     * goes to setMessageCount. Example: {index:"1", text:"5"} calls setMessageCount(1, 5), while
     * text "5+" is rejected with "text can only be a number".
     */
    @JSBridgeMethod(uiThread = true)
    public void setTabBarBadge(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            int index;
            try {
                // "index" is not checked with containsKey here. If it is absent, get returns null
                // and toString throws NullPointerException, which this catch turns into the same
                // "index must be a number" error.
                index = Integer.parseInt(param.get("index").toString());
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index必须为数字");
                return;
            }
            if (index < 0) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index<0 error");
                return;
            }

            String text = (String)param.get("text");
            int count;
            try {
                // parseInt(null) throws NumberFormatException, so a missing "text" is also
                // reported as "text can only be a number".
                count = Integer.parseInt(text);
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "text只能为数字");
                return;
            }
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if (tabbarView != null) {
                        // Index validation is already complete at this point. Only the presence of
                        // a tab fragment and its view can still fail the call.
                        tabbarView.setMessageCount(index, count);
                        context.success(null);
                        return;
                    }
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Clears a badge. Validation is the same as in setTabBarBadge, including the
     * NullPointerException path for a missing "index", but no "text" is needed.
     */
    @JSBridgeMethod(uiThread = true)
    public void removeTabBarBadge(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            int index;
            try {
                index = Integer.parseInt(param.get("index").toString());
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index必须为数字");
                return;
            }
            if (index < 0) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index<0 error");
                return;
            }

            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if (tabbarView != null) {
                        // Removal is expressed as a count of zero, passed through the same
                        // setMessageCount call that setTabBarBadge uses.
                        tabbarView.setMessageCount(index, 0);
                        context.success(null);
                        return;
                    }
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Turns on the red dot for one item. Index validation matches the badge handlers: an
     * unparseable or missing index gives "index must be a number", and a negative one gives
     * "index<0 error".
     */
    @JSBridgeMethod(uiThread = true)
    public void showTabBarRedDot(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            int index;
            try {
                index = Integer.parseInt(param.get("index").toString());
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index必须为数字");
                return;
            }
            if (index < 0) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index<0 error");
                return;
            }

            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if (tabbarView != null) {
                        // true switches the dot on. hideTabBarRedDot makes the same call with
                        // false.
                        tabbarView.setMessageDot(index, true);
                        context.success(null);
                        return;
                    }
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Counterpart of showTabBarRedDot, with identical validation and routing. It differs only in
     * passing false to setMessageDot.
     */
    @JSBridgeMethod(uiThread = true)
    public void hideTabBarRedDot(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "缺少必要的参数");
                return;
            }
            int index;
            try {
                index = Integer.parseInt(param.get("index").toString());
            } catch (Exception e) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index必须为数字");
                return;
            }
            if (index < 0) {
                callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "index<0 error");
                return;
            }

            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if (tabbarView != null) {
                        tabbarView.setMessageDot(index, false);
                        context.success(null);
                        return;
                    }
                }
            }
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法需要在有tabBar的页面调用");
        } else {
            callError(context, ErrorUtils.ErrorCode.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
        }
    }

    /**
     * Inserts a new tab. Checks run in order: the page has tabs, the tab count is under the limit,
     * the parameters are non-empty, the index, a page or event, the text, then both icons. Only
     * then are a TabBarItem and a TabItem built. The view insert, the router's index shift and the
     * child fragments' index shift all use the same resolved index.
     */
    @JSBridgeMethod(uiThread = true)
    public void addTabBarItem(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {

            // Tab existence is checked before the parameters, so a page without tabs fails
            // whatever was passed.
            if (!((IWMLContext) context.getContext()).getRouter().hasTabs()) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "调用失败，页面不存在TabBar");
                context.fail(errorMsg);
                return;
            }
            // A count above four is rejected, so after an insert there are at most five tabs.
            // Example: 4 existing tabs are allowed and become 5; 5 existing tabs are refused.
            if (((IWMLContext) context.getContext()).getRouter().getTabCount() > 4) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "添加失败，当前Tab已经达到最大数。");
                context.fail(errorMsg);
                return;
            }
            if (param == null || param.isEmpty()) {
                callError(context, ErrorUtils.ErrorCode.PARAM_ERROR.errorCode, "参数错误");
                return;
            }
            int index;
            // A given index must parse and be at least 1, so nothing can be inserted before the
            // first tab. A value beyond the tab count is clamped to the count, which means append.
            // Example: with 3 tabs, index 7 becomes 3 and index 0 gives PARAM_ERR. With no index
            // the item is appended.
            if (param.containsKey("index")) {
                try {
                    index = Integer.parseInt(param.get("index").toString());
                } catch (Exception e) {
                    JSONObject errorMsg = new JSONObject();
                    errorMsg.put("message", "参数错误：index");
                    context.finish(BridgeResult.PARAM_ERR, errorMsg);
                    return;
                }
                if (index <= 0) {
                    JSONObject errorMsg = new JSONObject();
                    errorMsg.put("message", "参数错误：index");
                    context.finish(BridgeResult.PARAM_ERR, errorMsg);
                    return;
                }
                if (index > ((IWMLContext) context.getContext()).getRouter().getTabCount()) {
                    index = ((IWMLContext) context.getContext()).getRouter().getTabCount();
                }
            } else {
                index = ((IWMLContext) context.getContext()).getRouter().getTabCount();
            }

            String pageName = (String) param.get("pageName");
            String event = (String) param.get("event");
            // Either a page name or an event is enough. When both are given, both are stored, but
            // the TabItem below is built from the page.
            if (TextUtils.isEmpty(pageName) && TextUtils.isEmpty(event)) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误：pageName 或 event");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }

            String text = (String) param.get("text");
            if (TextUtils.isEmpty(text)) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误：text");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }
            // "iconPath" takes priority and "icon" is the fallback. The selected icon follows the
            // same rule with "selectedIconPath" and "activeIcon". Example: {icon:"a.png"} with no
            // iconPath gives icon "a.png".
            String icon = (String) param.get("iconPath");
            if (TextUtils.isEmpty(icon)) {
                icon = (String) param.get("icon");
            }
            if (TextUtils.isEmpty(icon)) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误：icon or iconPath");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }
            String activeIcon = (String) param.get("selectedIconPath");
            if (TextUtils.isEmpty(activeIcon)) {
                activeIcon = (String) param.get("activeIcon");
            }
            if (TextUtils.isEmpty(activeIcon)) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误：activeIcon or selectedIconPath");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }
            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    if (tabbarView != null) {
                        // pagePath keeps the raw pageName. The manifest lookup below uses the
                        // filtered name instead.
                        AppConfig.TabBarItem tabBarItem = new AppConfig.TabBarItem();
                        tabBarItem.name = text;
                        tabBarItem.activeIcon = activeIcon;
                        tabBarItem.icon = icon;
                        tabBarItem.pagePath = pageName;
                        tabBarItem.pageEvent = event;
                        AppManifest.TabItem tabItem;
                        if (!TextUtils.isEmpty(pageName)) {
                            // The name passes through AppManifest.pageNameFilter before the
                            // lookup. An unknown page fails with PARAM_ERR before addItem runs, so
                            // neither the view nor the router has been changed.
                            AppManifest.PageInfo2 pageInfo = wmlContext.getManifest().findPageByPageName(AppManifest.pageNameFilter(pageName));
                            if (pageInfo == null) {
                                JSONObject errorMsg = new JSONObject();
                                errorMsg.put("message", "创建页面失败，请检查pageName是否正确");
                                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                                return;
                            } else {
                                // The TabItem takes its type, page name and url from the manifest
                                // entry, not from the caller.
                                tabItem = new AppManifest.TabItem(pageInfo.type, pageInfo.pageName, pageInfo.url, tabBarItem);
                            }
                        } else {
                            // An event-only tab has no page type, name or url; it carries only the
                            // TabBarItem.
                            tabItem = new AppManifest.TabItem(null, null, null, tabBarItem);
                        }
                        // The view insert happens first, then the router shift, then the fragment
                        // loop. All three use the same index. Example: inserting at 2 into tabs
                        // 0..3 moves the existing pages at 2 and 3 to 3 and 4.
                        tabbarView.addItem(index, tabItem);
                        wmlContext.getRouter().shiftTabIndices(index);

                        // Shift the tab index of existing pages at or after the inserted position
                        FragmentManager childFragmentMgr = tabfrag.getChildFragmentManager();
                        if (childFragmentMgr != null) {
                            List<Fragment> fragments = childFragmentMgr.getFragments();
                            if (fragments != null && !fragments.isEmpty()) {
                                for (Fragment fragment : fragments) {
                                    if (fragment instanceof WMLBaseFragment) {
                                        WMLBaseFragment baseFragment = (WMLBaseFragment)fragment;
                                        // The comparison is >=, so the page that sat at the
                                        // insertion index also moves right. The fragment's
                                        // mTabIndex and its page model's tabIndex are raised
                                        // together so they stay equal.
                                        if (baseFragment.mTabIndex >= index){
                                            baseFragment.mTabIndex++;
                                            baseFragment.getPageModel().tabIndex++;
                                        }
                                    }
                                }
                            }
                        }

                        context.success(null);
                        return;
                    }
                }
            }
            // Reached when the router is null, the current fragment is not a tab fragment, or it
            // has no tab bar view. Unlike the older handlers, this path reports through fail with
            // a message and no error code.
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("message", "该方法需要在有tabBar的页面调用");
            context.fail(errorMsg);
        } else {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("message", "该方法在小程序外调用无效");
            context.fail(errorMsg);
        }
    }

    /**
     * Deletes a tab. The index is resolved and clamped, a lone tab is refused, and the currently
     * selected tab is refused. The router's replaceTabAt is then asked first, and the view loses
     * the item only when the router reports success.
     */
    @JSBridgeMethod(uiThread = true)
    public void removeTabBarItem(Map<String, Object> param, JSInvokeContext context) {
        if (context.getContext() instanceof IWMLContext) {
            // Tab existence is checked before the parameters, just as in addTabBarItem.
            if (!((IWMLContext) context.getContext()).getRouter().hasTabs()) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "调用失败，页面不存在TabBar");
                context.fail(errorMsg);
                return;
            }

            if (param == null || param.isEmpty()) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }
            int index;
            if (param.containsKey("index")) {
                try {
                    index = Integer.parseInt(param.get("index").toString());
                } catch (Exception e) {
                    JSONObject errorMsg = new JSONObject();
                    errorMsg.put("message", "参数错误：index");
                    context.finish(BridgeResult.PARAM_ERR, errorMsg);
                    return;
                }
                // Index 0 is rejected, so the first tab can never be removed by this call.
                if (index <= 0) {
                    JSONObject errorMsg = new JSONObject();
                    errorMsg.put("message", "参数错误：index");
                    context.finish(BridgeResult.PARAM_ERR, errorMsg);
                    return;
                }
                // An index past the end is clamped to the last tab. Example: with 4 tabs, index 9
                // becomes 3; with no index given it is also 3.
                if (index > ((IWMLContext) context.getContext()).getRouter().getTabCount() - 1) {
                    index = ((IWMLContext) context.getContext()).getRouter().getTabCount() - 1;
                }
            } else {
                index = ((IWMLContext) context.getContext()).getRouter().getTabCount() - 1;
            }

            // This runs after index resolution. With a single tab, any index has already been
            // clamped to 0, and the call is refused here as an index error, so the last remaining
            // tab always stays.
            if (((IWMLContext) context.getContext()).getRouter().getTabCount() == 1) {
                JSONObject errorMsg = new JSONObject();
                errorMsg.put("message", "参数错误：index");
                context.finish(BridgeResult.PARAM_ERR, errorMsg);
                return;
            }

            IWMLContext wmlContext = (IWMLContext) context.getContext();
            if (wmlContext.getRouter() != null) {
                Fragment currentFragment = wmlContext.getRouter().getCurrentFragment();
                if (currentFragment instanceof WMLTabFragment) {
                    WMLTabFragment tabfrag = (WMLTabFragment) currentFragment;
                    WMLTabbarView tabbarView = tabfrag.getTabbar();
                    // The selected tab cannot be removed. A null view skips this check and falls
                    // through to the tab-page error below.
                    if (tabbarView != null && tabbarView.getCurrentIndex() == index) {
                        JSONObject errorMsg = new JSONObject();
                        errorMsg.put("message", "不可删除当前选中的Tab");
                        context.fail(errorMsg);
                        return;
                    }
                    if (tabbarView != null) {
                        // The router decides first. The view's item is removed only when
                        // replaceTabAt returns true, which keeps the two in step. Otherwise FAILED
                        // is reported with no message.
                        if (wmlContext.getRouter().replaceTabAt(index)) {
                            tabbarView.removeItem(index);
                            context.success(null);
                        } else {
                            context.finish(BridgeResult.FAILED);
                        }
                        return;
                    }
                }
            }
            // Same fallback as in addTabBarItem: no router, no tab fragment, or no tab bar view.
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("message", "该方法需要在有tabBar的页面调用");
            context.fail(errorMsg);
        } else {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("message", "该方法在小程序外调用无效");
            context.fail(errorMsg);
        }
    }
}
