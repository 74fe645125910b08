/*
 * Builds the navigation bar for a container page and decides, for each frame kind and mode, which
 * bar changes a page may make. getNavBar creates a white WMLNavBar bound to the app info, window
 * config and route. onPageShown clears the frame's action areas, adds back, title, menu, favor and
 * badge actions that suit the frame kind, then casts the frame to WMLNavBar and loads its data.
 * Each later request (show or hide, title, icon, logo, custom buttons, background, text style,
 * translucency) first passes flags read from KeyValueStore and then acts on the frame or on an
 * action found on it. Many of those checks pick their flag key by the mode in mType, so their
 * outcome depends on setType having been called; with the default 0 they take their non-mode-1
 * branches.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.frame.BarAnimation;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils.FrameKind;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.utils.ActivityHelper;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.container.utils.RemoteConfigUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.bundle.container.widget.actions.BackAction;
import com.taobao.windmill.bundle.container.widget.actions.CenterTitleAction;
import com.taobao.windmill.bundle.container.widget.actions.HomeTitleItem;
import com.taobao.windmill.bundle.container.widget.actions.NavBarMoreAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IImageTitleAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.navbar.ImageButtonItem;
import com.taobao.windmill.bundle.container.widget.navbar.ProgressLoadingItem;
import com.taobao.windmill.bundle.container.widget.navbar.TextItem;
import com.taobao.windmill.bundle.container.widget.pub.AbsFavorView;
import com.taobao.windmill.bundle.container.widget.pub.AppNameTitleWidget;
import com.taobao.windmill.bundle.container.widget.pub.BackButtonWidget;
import com.taobao.windmill.bundle.container.widget.pub.MiniAppMenuButton;
import com.taobao.windmill.bundle.container.widget.pub.PubBonusAction;
import com.taobao.windmill.bundle.container.widget.pub.PubIndexBadgeAction;
import com.taobao.windmill.bundle.wopc.utils.LicenseChecker;

/**
 * A default implementation for navbar service.
 */
public class NavBarServiceImpl implements IWMLNavBarService {

    /**
     * Mode stored by setType and read only through isTypeOne, isBridge and isTypeThree, which test
     * for 1, 2 and 3. Any other value, including the default 0, fails all three tests. In most
     * gates below it then reads the "qdpb"/"qyyb" keys, and in setTitle it skips the mode-specific
     * checks entirely.
     */
    private int mType;

    /**
     * Each call creates a new bar, so callers own the returned instance. The object returned as
     * the bridge is the WMLNavBar itself. The cast to WMLNavBar at the end of onPageShown only
     * succeeds for frames built this way.
     */
    @Override
    public INavBarBridge getNavBar(Context context, IWMLContext wmlContext, AppConfig.WindowConfig windowConfig,
                                      PageRoute currentRoute, View containerView) {
        WMLNavBar navBar = new WMLNavBar(context);
        navBar.setBackgroundResource(android.R.color.white);
        // init dereferences wmlContext.getAppInfo(), so wmlContext must not be null here. The
        // container view is attached only after init has run with the config and route.
        navBar.init(wmlContext.getAppInfo(), windowConfig, currentRoute);
        navBar.setContainerView(containerView);

        return navBar;
    }

    /**
     * Rebuilds the bar's actions each time the page is shown. The frame kind chooses the layout,
     * and a few layouts also depend on router state, the page name and KeyValueStore flags. Once
     * the actions are in place, the bar's data is loaded.
     */
    @Override
    public void onPageShown(INavBarFrame frame, IWMLContext wmlContext) {
        //Reset actions
        frame.clearLeftActions();
        frame.clearRightActions();
        frame.clearBottomAction();
        frame.clearCenterActions();

        // Every branch below only adds actions, so the clears above are what stop repeated
        // page-shown calls on the same frame from stacking duplicate back buttons or menus.
        // PriArea and PriTool share one layout: a home title on the left and a more-menu on the
        // right.
        if (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool) {
            HomeTitleItem title = new HomeTitleItem(frame, wmlContext);
            frame.addLeftAction(title);
            frame.addRightAction(new NavBarMoreAction(frame, wmlContext));
            // This flag is opt-in: a missing key returns the default "", which is not "true", so
            // the favor view is added only when the stored value is exactly "true".
            boolean isShowAttention = "true".equals(
                KeyValueStore.getString(frame.getContext(), "nav_attention_qdpw", ""));
            if (isShowAttention) {
                AbsFavorView attentionAction = new AbsFavorView(frame, wmlContext);
                frame.addRightAction(attentionAction);
            } else {
                // When no favor view is shown, the title is reset with false instead.
                title.resetWith(false);
            }
        } else if (frame.getFrameType() == FrameKind.PriArea2 || frame.getFrameType() == FrameKind.PriTool2) {
            // A back action appears when the router can go back or when the launching intent
            // carries "_wml_push_in" set to true. Because || short-circuits, the cast of the wml
            // context to Activity is evaluated only when the router is null or cannot go back, and
            // at that point the context must be an Activity.
            if ((wmlContext.getRouter() != null && wmlContext.getRouter().canBack())
                || ((Activity)wmlContext).getIntent().getBooleanExtra("_wml_push_in",false)) {
                frame.addLeftAction(new BackAction());
            }

            // Pages listed in the remote about-URL config get a trimmed menu without share and
            // about. The authorize-setting item is added only when app info exists and
            // LicenseChecker reports a license scope for it.
            if (isInSpecialPageList(frame.getPageName(), wmlContext)) {
                NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                frame.addRightAction(action);
                // The items are changed on the same action object after it has been added to the
                // frame, so the frame holds the trimmed menu.
                action.removeItem(IMenuAction.MenuItemType.SHARE);
                action.removeItem(IMenuAction.MenuItemType.ABOUT);
                if (wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo != null
                    && LicenseChecker.hasLicenseScope(frame.getContext(), wmlContext.getAppInfo().appInfo)) {
                    action.addItem(IMenuAction.MenuItemType.AUTHORIZE_SETTING);
                }
            } else if (isAuthorizeSettingsPage(frame.getPageName(),wmlContext)) {
                NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                frame.addRightAction(action);
                action.addItem(IMenuAction.MenuItemType.HOME);
                action.removeItem(IMenuAction.MenuItemType.ABOUT);
                action.removeItem(IMenuAction.MenuItemType.SHARE);
                frame.addCenterAction(new CenterTitleAction(), 2);
            } else {
                // The two branches below differ only in hideExtraView, which runs when a router
                // exists and cannot go back. A null router falls to the else branch, so it keeps
                // the extra view. In both branches the center title is added only when the frame
                // is force-enabled.
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                    frame.addRightAction(action);
                    action.hideExtraView();
                    action.addItem(IMenuAction.MenuItemType.HOME);
                    if (frame.isForceEnable()) {
                        frame.addCenterAction(new CenterTitleAction(), 2);
                    }
                } else {
                    NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                    frame.addRightAction(action);
                    action.addItem(IMenuAction.MenuItemType.HOME);
                    if (frame.isForceEnable()) {
                        frame.addCenterAction(new CenterTitleAction(), 2);
                    }
                }
            }
        } else if (frame.getFrameType() == FrameKind.Default) {
            // Default frames get no back action: just the more-menu, a center title added with 2
            // and a progress loading item added with 0.
            frame.addRightAction(new NavBarMoreAction(frame, wmlContext));
            frame.addCenterAction(new CenterTitleAction(), 2);
            frame.addCenterAction(new ProgressLoadingItem(), 0);
        } else if (frame.getFrameType() == FrameKind.Default2) {
            // Default2 mirrors the PriArea2/PriTool2 layout, with two differences: the back action
            // is added unconditionally, and the center title plus progress item are added without
            // any isForceEnable check.
            frame.addLeftAction(new BackAction());

            if (isInSpecialPageList(frame.getPageName(), wmlContext)) {
                NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                frame.addRightAction(action);
                action.removeItem(IMenuAction.MenuItemType.SHARE);
                action.removeItem(IMenuAction.MenuItemType.ABOUT);
                if (wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo != null
                    && LicenseChecker.hasLicenseScope(frame.getContext(), wmlContext.getAppInfo().appInfo)) {
                    action.addItem(IMenuAction.MenuItemType.AUTHORIZE_SETTING);
                }
            } else if (isAuthorizeSettingsPage(frame.getPageName(),wmlContext)) {
                NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                frame.addRightAction(action);
                action.addItem(IMenuAction.MenuItemType.HOME);
                action.removeItem(IMenuAction.MenuItemType.ABOUT);
                action.removeItem(IMenuAction.MenuItemType.SHARE);
                frame.addCenterAction(new CenterTitleAction(), 2);
                frame.addCenterAction(new ProgressLoadingItem(), 0);
            } else {
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                    frame.addRightAction(action);
                    action.hideExtraView();
                    action.addItem(IMenuAction.MenuItemType.HOME);
                    frame.addCenterAction(new CenterTitleAction(), 2);
                    frame.addCenterAction(new ProgressLoadingItem(), 0);
                } else {
                    NavBarMoreAction action = new NavBarMoreAction(frame, wmlContext);
                    frame.addRightAction(action);
                    action.addItem(IMenuAction.MenuItemType.HOME);
                    frame.addCenterAction(new CenterTitleAction(), 2);
                    frame.addCenterAction(new ProgressLoadingItem(), 0);
                }
            }
        } else {
            // Every frame kind not matched above takes this layout, which starts with the back
            // button widget on the left.
            frame.addLeftAction(new BackButtonWidget(frame, wmlContext));
            if (frame.getFrameType() != FrameKind.PubArea) {
                // The index badge is added only for kinds other than PubArea, and only when a
                // router exists and cannot go back. On this path the boolean passed to the badge
                // is therefore false.
                if (wmlContext.getRouter() != null && !wmlContext.getRouter().canBack()) {
                    frame.addLeftAction(new PubIndexBadgeAction(wmlContext, frame.getFrameType() == FrameKind.PubArea));
                }
            } else if (frame.getFrameType() == FrameKind.PubArea) {
                frame.addLeftAction(new AppNameTitleWidget(frame));
            }
            // The bonus action is shown only on the first tab of a PubArea frame. It is appended
            // after the menu button, so it follows that button in the right-side list.
            boolean showBelong = frame.getFrameType() == FrameKind.PubArea && frame.isFirstTab();
            // Opt-in like the favor flag above, but under its own key: the favor view is added
            // only when "nav_attention_qyyw" is exactly "true".
            boolean isShowSubscribe = "true".equals(
                KeyValueStore.getString(frame.getContext(), "nav_attention_qyyw", ""));
            if (isShowSubscribe) {
                frame.addLeftAction(new AbsFavorView(frame,wmlContext));
            }
            frame.addRightAction(new MiniAppMenuButton(wmlContext));
            if (showBelong) {
                frame.addRightAction(new PubBonusAction(frame, wmlContext));
            }
        }

        ((WMLNavBar)frame).loadData();
    }

    /**
     * 判断当前页面是否是包含权限页
     */
    protected boolean isAuthorizeSettingsPage(String pageName, IWMLContext wmlContext) {
        return wmlContext.getRouter() != null && !TextUtils.isEmpty(pageName) && "native://wml/authorizeSettings".contains(Uri.parse(pageName).buildUpon().clearQuery().build().toString());
    }

    /**
     * 判断当前页面是否在特殊处理列表里
     */
    protected boolean isInSpecialPageList(String pageName, IWMLContext wmlContext) {
        // Strips the query the same way, then matches against the string returned by
        // RemoteConfigUtils.getAboutUrl(). For example, page name "page/about?id=3" becomes
        // "page/about" and is found when that config string contains it. A null router or an empty
        // name gives false.
        if (wmlContext.getRouter() != null && !TextUtils.isEmpty(pageName)) {
            Uri pageUri = Uri.parse(pageName).buildUpon().clearQuery().build();
            if (RemoteConfigUtils.getAboutUrl().contains(pageUri.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when frame.showNavBar was actually called. Pub kinds are opt-out: only a
     * stored "false" blocks them, and a missing key passes. All other kinds are opt-in: they show
     * only when their key is exactly "true". In both cases mode 1 reads the "w" key and every
     * other mode reads the "b" key.
     */
    @Override
    public boolean showNavBar(INavBarFrame frame, BarAnimation anim) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if(isTypeOne()) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qyyb", ""))) {
                    return false;
                }
            }
            frame.showNavBar(anim);
            return true;
        } else {
            if(isTypeOne()) {
                if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qdpw", ""))) {
                    frame.showNavBar(anim);
                    return true;
                }
            } else {
                if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qdpb", ""))) {
                    frame.showNavBar(anim);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses exactly the same keys and opt-in/opt-out rules as showNavBar, so any flag that stops
     * the bar from showing also stops it from hiding, and the reverse.
     */
    @Override
    public boolean hideNavBar(INavBarFrame frame, BarAnimation anim) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if(isTypeOne()) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qyyb", ""))) {
                    return false;
                }
            }
            frame.hideNavBar(anim);
            return true;
        } else {
            if(isTypeOne()) {
                if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qdpw", ""))) {
                    frame.hideNavBar(anim);
                    return true;
                }
            } else {
                if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bar_qdpb", ""))) {
                    frame.hideNavBar(anim);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean setTitleIcon(INavBarFrame frame, String icon) {
        if (TextUtils.isEmpty(icon)) {
            return false;
        }
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if(isTypeOne()) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_img_qyyw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_img_qyyb", ""))) {
                    return false;
                }
            }
            IImageTitleAction titleAction = frame.getAction(IImageTitleAction.class);
            if (titleAction != null) {
                titleAction.setTitleIcon(icon);
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the request through three layers of checks before naming anything. First, mode 1 and
     * mode 2 each read an opt-out key that depends on whether the frame is a pub kind, and other
     * modes skip this layer. Second, there are extra opt-in checks for PriArea/PriTool frames.
     * Third, mode 3 has its own restrictions. Only then is the name set, on the frame's
     * IAppNameAction.
     */
    @Override
    public boolean setTitle(INavBarFrame frame, String title) {

        //设置公共区标题
        if(isTypeOne()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qdpw", ""))) {
                    return false;
                }
            } else {
                //设置应用区标题
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qyyw", ""))) {
                    return false;
                }
            }
        } else if (isBridge()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qdpb", ""))) {
                    return false;
                }
            } else {
                //设置应用区标题
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qyyb", ""))) {
                    return false;
                }
            }
        }

        // Under mode 1, PriArea/PriTool frames must also find "nav_title_qdpw" set to exactly
        // "true", so a missing key blocks them even though the opt-out check above let it through.
        if (isTypeOne() && (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool)) {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qdpw", ""))) {
                return false;
            }
        }

        // Under mode 2 this opt-in applies only on the first tab. For example, a PriArea frame on
        // its second tab passes with the key missing, while the same frame on its first tab is
        // refused.
        if (isBridge() && (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool)) {
            if (frame.isFirstTab()) {
                if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_title_qdpb", ""))) {
                    return false;
                }
            }
        }

        IAppNameAction titleAction = frame.getAction(IAppNameAction.class);
        // Mode 3 may title only PriArea2/PriTool2 frames, and only with a non-empty title. It also
        // refuses to overwrite a name whose config type is 2, which is the type the mode-2 path
        // stamps below. For example, a name set under mode 2 stays when a later mode-3 call
        // targets the same action.
        if (isTypeThree()) {
            if (frame == null || ((frame.getFrameType() != FrameKind.PriArea2) && (frame.getFrameType() != FrameKind.PriTool2))) {
                return false;
            }
            if (TextUtils.isEmpty(title)) {
                return false;
            }
            if (titleAction != null && titleAction.getNameConfigType() == 2) {
                return false;
            }
        }

        // The name's config type records which mode set it: 2, 1 or 3. Under any other mode the
        // type is left as it was and only the name changes. A frame with no IAppNameAction returns
        // false.
        if (titleAction != null) {
            if (isBridge()) {
                titleAction.setNameConfigType(2);
            }  else if(isTypeOne()) {
                titleAction.setNameConfigType(1);
            } else if (isTypeThree()) {
                titleAction.setNameConfigType(3);
            }
            titleAction.setName(title);
            return true;
        }

        return false;
    }

    /**
     * This check applies in every mode. On the first tab only a special biz app may change
     * visibility, and any other tab passes on to the flag checks.
     */
    @Override
    public boolean setAppNameVisible(INavBarFrame frame, int appNameVisible) {
        //总开关
        if (frame.isFirstTab() && !isSpecialBizApp(frame.getContext())) {
            return false;
        }

        // Pub kinds are opt-out on "nav_appname_qdpw". All other kinds need "nav_appname_qyyw" to
        // be exactly "true". Either way the call succeeds only if the frame holds an
        // IAppNameAction. Unlike most gates here, the keys do not depend on mType.
        if (FrameTempUtils.isPubKind(frame.getFrameType())) {
            if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_appname_qdpw", ""))) {
                return false;
            }
            IAppNameAction appNameAction = frame.getAction(IAppNameAction.class);
            if (appNameAction != null) {
                appNameAction.setAppNameVisible(appNameVisible);
                return true;
            }
        } else {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_appname_qyyw", ""))) {
                return false;
            }
            IAppNameAction appNameAction = frame.getAction(IAppNameAction.class);
            if (appNameAction != null) {
                appNameAction.setAppNameVisible(appNameVisible);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the frame's context is itself an IWMLContext whose launch result has app info
     * with bizType 2 and subBizType 13. Any other context gives false, which makes first-tab
     * changes in the callers always fail.
     */
    private boolean isSpecialBizApp(Context context) {
        if (context instanceof IWMLContext) {
            AppLaunchResult appLaunchResult = ((IWMLContext) context).getAppInfo();
            if (appLaunchResult != null && appLaunchResult.appInfo != null) {
                return appLaunchResult.appInfo.bizType == 2 && appLaunchResult.appInfo.subBizType == 13;
            }
        }
        return false;
    }

    @Override
    public boolean setAppLogoVisible(INavBarFrame frame, int appLogoVisible) {
        // Tool kinds skip every gate and return true even when no logo action exists. In that case
        // nothing changes, but the caller still sees success.
        if (frame.getFrameType() == FrameKind.PriTool || frame.getFrameType() == FrameKind.PriTool2) {
            IAppLogoAction logoAction = frame.getAction(IAppLogoAction.class);
            if (logoAction != null) {
                logoAction.setAppLogoVisible(appLogoVisible);
            }
            return true;
        } else {
            //总开关
            if (frame.isFirstTab() && !isSpecialBizApp(frame.getContext())) {
                return false;
            }
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_applogo_qdpw", ""))) {
                    return false;
                }
                IAppLogoAction logoAction = frame.getAction(IAppLogoAction.class);
                if (logoAction != null) {
                    logoAction.setAppLogoVisible(appLogoVisible);
                    return true;
                }
            } else {
                if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_applogo_qyyw", ""))) {
                    return false;
                }
                IAppLogoAction logoAction = frame.getAction(IAppLogoAction.class);
                if (logoAction != null) {
                    logoAction.setAppLogoVisible(appLogoVisible);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean addRightButton(INavBarFrame frame, IWMLContext context, String data, View.OnClickListener listener) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_right_qyyb", ""))) {
                return false;
            }
            ImageButtonItem rightItem = frame.getAction(ImageButtonItem.class);
            // The wrapper reads the frame kind at click time, not when the button is added. It
            // tracks a "CustomizeNavButton" hit labelled "index" for PubArea and "subpage"
            // otherwise, then forwards to the listener. A null listener is allowed and results in
            // tracking only.
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            frame.getFrameType() == FrameKind.PubArea ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            // If the frame already holds an ImageButtonItem, that item gets the new icon and
            // listener, so a second call replaces rather than adds. Otherwise a new item is added
            // to the right area and then given its icon.
            if (rightItem == null) {
                //add
                ImageButtonItem imgAction = new ImageButtonItem();
                frame.addRightAction(imgAction);
                imgAction.setIcon(data, listenerProxy);
            } else {
                //edit
                rightItem.setIcon(data, listenerProxy);
            }
            return true;
        } else {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_right_qdpb", ""))) {
                return false;
            }
            ImageButtonItem rightItem = frame.getAction(ImageButtonItem.class);
            // For non-pub kinds the label is "index" only when the frame is PriArea or PriTool at
            // click time.
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool) ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (rightItem == null) {
                //add
                ImageButtonItem imgAction = new ImageButtonItem();
                frame.addRightAction(imgAction);
                imgAction.setIcon(data, listenerProxy);
            } else {
                //edit
                rightItem.setIcon(data, listenerProxy);
            }
            return true;
        }
    }

    @Override
    public boolean addRightText(INavBarFrame frame, IWMLContext context, String data, View.OnClickListener listener) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_right_qyyb", ""))) {
                return false;
            }
            TextItem rightItem = frame.getAction(TextItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            frame.getFrameType() == FrameKind.PubArea ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (rightItem == null) {
                //add
                TextItem imgAction = new TextItem();
                frame.addRightAction(imgAction);
                imgAction.setText(data, listenerProxy);
            } else {
                //edit
                rightItem.setText(data, listenerProxy);
            }
            return true;
        } else {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_right_qdpb", ""))) {
                return false;
            }
            TextItem rightItem = frame.getAction(TextItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool) ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (rightItem == null) {
                //add
                TextItem imgAction = new TextItem();
                frame.addRightAction(imgAction);
                imgAction.setText(data, listenerProxy);
            } else {
                //edit
                rightItem.setText(data, listenerProxy);
            }
            return true;
        }
    }

    @Override
    public boolean addLeftButton(INavBarFrame frame, IWMLContext context, String data, View.OnClickListener listener) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_left_qyyb", ""))) {
                return false;
            }
            ImageButtonItem leftItem = frame.getAction(ImageButtonItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            frame.getFrameType() == FrameKind.PubArea ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (leftItem == null) {
                //add
                ImageButtonItem imgAction = new ImageButtonItem();
                frame.addLeftAction(imgAction);
                imgAction.setIcon(data, listenerProxy);
            } else {
                //edit
                leftItem.setIcon(data, listenerProxy);
            }
            return true;
        } else {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_left_qdpb", ""))) {
                return false;
            }
            ImageButtonItem leftItem = frame.getAction(ImageButtonItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool) ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (leftItem == null) {
                //add
                ImageButtonItem imgAction = new ImageButtonItem();
                frame.addLeftAction(imgAction);
                imgAction.setIcon(data, listenerProxy);
            } else {
                //edit
                leftItem.setIcon(data, listenerProxy);
            }
            return true;
        }
    }

    @Override
    public boolean addLeftText(INavBarFrame frame, IWMLContext context, String data, View.OnClickListener listener) {
        if (frame.getFrameType() == FrameKind.PubArea || frame.getFrameType() == FrameKind.PubArea2) {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_left_qyyb", ""))) {
                return false;
            }
            TextItem leftItem = frame.getAction(TextItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            frame.getFrameType() == FrameKind.PubArea ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (leftItem == null) {
                //add
                TextItem imgAction = new TextItem();
                frame.addLeftAction(imgAction);
                imgAction.setText(data, listenerProxy);
            } else {
                //edit
                leftItem.setText(data, listenerProxy);
            }
            return true;
        } else {
            if (!"true".equals(KeyValueStore.getString(frame.getContext(), "nav_left_qdpb", ""))) {
                return false;
            }
            TextItem leftItem = frame.getAction(TextItem.class);
            View.OnClickListener listenerProxy = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(context, "CustomizeNavButton",
                        new Pair<String, String>("miniapp_object_type",
                            (frame.getFrameType() == FrameKind.PriArea || frame.getFrameType() == FrameKind.PriTool) ? "index" : "subpage"));
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
            if (leftItem == null) {
                //add
                TextItem imgAction = new TextItem();
                frame.addLeftAction(imgAction);
                imgAction.setText(data, listenerProxy);
            } else {
                //edit
                leftItem.setText(data, listenerProxy);
            }
            return true;
        }
    }

    @Override
    public boolean setNavBarBg(INavBarFrame frame, String url) {
        if (frame.isTranslucent()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                return false;
            }
        }
        // PriArea2/PriTool2 frames that are not force-enabled also need a stored boolean true,
        // read with default false, under the mode-1 or other-mode key. A missing key therefore
        // blocks them.
        if ((frame.getFrameType() == FrameKind.PriArea2 || frame.getFrameType() == FrameKind.PriTool2)
            && !frame.isForceEnable()) {

            if (!KeyValueStore.getBoolean(frame.getContext(), isTypeOne() ? "nav_bg_img_qdpw" : "nav_bg_img_qdpb", false)) {
                return false;
            }
        }
        // The final gate is opt-out on string keys chosen by mode and by pub kind.
        if (isTypeOne()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_img_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_img_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_img_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_img_qyyb", ""))) {
                    return false;
                }
            }
        }

        IWMLImageService.ImageOptions imageOptions = new IWMLImageService.ImageOptions();
        imageOptions.blurRadius = 1;
        // The image loads through the environment's image service with blurRadius set to 1. The
        // callback can run after this method has returned. A null drawable is ignored, so the
        // previous background stays in place.
        WMLEnvironment.getInstance().getService(IWMLImageService.class).loadImage(url, imageOptions, new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if(drawable == null){
                    return;
                }
                frame.setNavBarBgDrawable(drawable);
            }
        });
        return true;
    }

    @Override
    public boolean setNavBarBgColor(INavBarFrame frame, String color) {
        if (frame.isTranslucent()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                return false;
            }
        }

        if ((frame.getFrameType() == FrameKind.PriArea2 || frame.getFrameType() == FrameKind.PriTool2)
            && !frame.isForceEnable()) {
            if (!KeyValueStore.getBoolean(frame.getContext(), isTypeOne() ? "nav_bg_color_qdpw" : "nav_bg_color_qdpb", false)) {
                return false;
            }
        }
        if (isTypeOne()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_color_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_color_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_color_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_color_qyyb", ""))) {
                    return false;
                }
            }
        }
        // Only pub kinds get a default: a null or empty color becomes "#999999". Other kinds pass
        // an empty value straight to CommonUtils2.parseColor.
        if (TextUtils.isEmpty(color) && FrameTempUtils.isPubKind(frame.getFrameType())) {
            color = "#999999";
        }
        frame.setNavBarBgColor(CommonUtils2.parseColor(color));
        return true;
    }

    @Override
    public boolean resetNavBarBg(INavBarFrame frame) {
        if (isTypeOne()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_reset_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_reset_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_reset_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_reset_qyyb", ""))) {
                    return false;
                }
            }
        }
        frame.resetBackground();
        return true;
    }

    @Override
    public boolean setNavBarTextStyle(INavBarFrame frame, String style) {
        if (isTypeOne()) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_text_style_qdpw", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_text_style_qyyw", ""))) {
                    return false;
                }
            }
        } else {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_text_style_qdpb", ""))) {
                    return false;
                }
            } else {
                if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_text_style_qyyb", ""))) {
                    return false;
                }
            }
        }
        // A null style on a pub kind turns dark text off and returns before setStyle, so the
        // frame's stored style is left unchanged.
        if (style == null) {
            if (FrameTempUtils.isPubKind(frame.getFrameType())) {
                ActivityHelper.setDarkText((Activity)frame.getContext(), false);
                return true;
            }
        }
        // Pub kinds use dark text only for "dark". Other kinds use dark text for anything except
        // "light". For example, on a non-pub frame null gives dark text and setStyle(null), while
        // "light" gives light text.
        if (FrameTempUtils.isPubKind(frame.getFrameType())) {
            ActivityHelper.setDarkText((Activity)frame.getContext(), "dark".equals(style));
        } else {
            ActivityHelper.setDarkText((Activity)frame.getContext(), !"light".equals(style));
        }
        frame.setStyle(style);
        return true;
    }

    @Override
    public boolean setTranslucent(INavBarFrame frame, boolean translucent) {
        if ((frame.getFrameType() == FrameKind.PriArea2 || frame.getFrameType() == FrameKind.PriTool2)) {
            if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qdpw", ""))) {
                frame.setTranslucent(false);
            } else if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qdpw", ""))) {
                frame.setTranslucent(true);
            } else {
                // With no stored key, PriArea2/PriTool2 become translucent unless the frame is
                // force-enabled and the caller passed false. For example, a frame that is not
                // force-enabled, called with false, still becomes translucent.
                if (frame.isForceEnable() && !translucent) {
                    frame.setTranslucent(false);
                } else {
                    frame.setTranslucent(true);
                }
            }
        } else if (frame.getFrameType() == FrameKind.PriArea ||frame.getFrameType() == FrameKind.PriTool) {
            if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qdpw", ""))) {
                frame.setTranslucent(false);
            } else if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qdpw", ""))) {
                frame.setTranslucent(true);
            } else {
                // With no stored key, PriArea/PriTool frames take the caller's value unchanged.
                frame.setTranslucent(translucent);
            }
        } else {
            if ("false".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qyyw", ""))) {
                frame.setTranslucent(false);
            } else if ("true".equals(KeyValueStore.getString(frame.getContext(), "nav_bg_custom_qyyw", ""))) {
                frame.setTranslucent(true);
            } else {
                frame.setTranslucent(translucent);
            }
        }
        return true;
    }

    @Override
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int getType() {
        return this.mType;
    }

    private boolean isTypeOne() {
        // Mode 1 selects the "w"-suffixed keys in most gates and stamps name config type 1 in
        // setTitle.
        return mType == 1;
    }

    private boolean isBridge() {
        // Mode 2 gates setTitle by the "nav_title_qdpb"/"nav_title_qyyb" keys and stamps name
        // config type 2.
        return mType == 2;
    }

    private boolean isTypeThree() {
        // Mode 3 applies the extra setTitle restrictions and stamps name config type 3.
        return mType == 3;
    }
}
