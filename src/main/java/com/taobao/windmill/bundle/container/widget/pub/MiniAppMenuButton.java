/*
 * Builds a navigation-bar menu icon that opens a popup menu with feedback, share and about entries
 * and carries out the chosen entry. createView creates the icon only once, wires its click to
 * showMenu and builds the menu through initMenu, which lets subclasses add entries via
 * addMenuItems and registers this object as the selection listener. Selections come back through
 * onSelectMenu to handleMenuItem, which branches on the item type using the shared wmlContext and
 * the Context captured in createView. handleMenuItem then dismisses the menu.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.resources.ResourceIds;
import com.taobao.windmill.bundle.WMLBundleInitializer;
import com.taobao.windmill.bundle.container.common.ShareInfo;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.utils.AppUrlBuilder;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.RemoteConfigUtils;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;
import com.taobao.windmill.service.IWMLRouterService;
import com.taobao.windmill.service.IWMLShareService;

/**
 * 封装好了Menu的示例
 */
public class MiniAppMenuButton extends NavBarItem implements MiniAppMenu.SelectMenuListener, IMenuAction {

    /**
     * initMenu fills this builder through addMenuItems before building the menu from it.
     */
    protected MiniAppMenu.MenuBuilder menuBuilder = new MiniAppMenu.MenuBuilder();
    protected MiniAppMenu menu = null;
    protected IWMLContext wmlContext;
    private ImageView menuIcon;
    private Context mContext;

    public MiniAppMenuButton(IWMLContext wmlContext) {
        this.wmlContext = wmlContext;
    }

    @Override
    public View createView(Context context) {
        // Must be stored before initMenu runs below, because the menu is built with mContext.
        mContext = context;
        if (menuIcon == null) {
            menuIcon = new ImageView(context);
            // Gives a 23dp square icon with a 12.5dp right margin, converted to pixels for this
            // device.
            int w = CommonUtils2.dip2px(context, 23);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
            layoutParams.setMargins(0, 0, CommonUtils2.dip2px(context, 12.5f), 0);
            menuIcon.setLayoutParams(layoutParams);
            menuIcon.setImageResource(ResourceIds.drawable.wml_menu_dark);

            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until the context has both app info and a router, since the
                    // menu actions read them.
                    if(wmlContext.getAppInfo() != null && wmlContext.getRouter() != null){
                        showMenu();
                    }
                }
            });

            // Because this sits inside the null check, the menu is built once per button even if
            // createView is called again.
            initMenu();
        }
        return menuIcon;
    }

    @Override
    public void setStyle(String style) {
        // Only "light" picks the light icon, and any other value, including null, falls back to
        // dark. menuIcon only exists after createView, so this must not be called before it.
        if ("light".equals(style)) {
            menuIcon.setImageResource(ResourceIds.drawable.wml_menu_light);
        } else {
            menuIcon.setImageResource(ResourceIds.drawable.wml_menu_dark);
        }
    }

    @Override
    public void showMenu() {
        // getMenu returns null until createView has built the menu.
        MiniAppMenu menu = getMenu();
        menu.show();
    }

    @Override
    public void hideMenu() {
        MiniAppMenu menu = getMenu();
        menu.hide();
    }

    public void initMenu() {
        addMenuItems(menuBuilder);

        menuBuilder.setSelectMenuListener(this);

        menu = menuBuilder.build(mContext);
    }

    protected void addMenuItems(MiniAppMenu.MenuBuilder builder) {
        builder.addMenuItem("我要反馈",
                ResourceIds.drawable.wml_pri_menu_feedback, null, null, MenuItemType.COMPLAINTS);
        builder.addMenuItem("分享",
                ResourceIds.drawable.wml_pri_menu_share, null, null, MenuItemType.SHARE);
        // The about label is "关于" followed by the app name, or "关于" alone when app info or its
        // name is missing.
        builder.addMenuItem("关于"+(wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo.appName != null ? wmlContext.getAppInfo().appInfo.appName: ""),
                ResourceIds.drawable.wml_pri_menu_about, null, null, MenuItemType.ABOUT);
    }

    /**
     * Every call, including those from showMenu, hideMenu and handleMenuItem, calls showExtraView
     * on an existing menu before returning it.
     */
    public MiniAppMenu getMenu() {
        if (menu != null) {
            menu.showExtraView();
        }
        return menu;
    }

    @Override
    public void onSelectMenu(MiniAppMenu.MenuItemInfo item) {
        handleMenuItem(item);
    }

    protected void handleMenuItem(MiniAppMenu.MenuItemInfo item) {
        // Without a router, no action runs, but the menu is still dismissed below.
        if(wmlContext.getRouter() != null) {

            if(item.itemType == MenuItemType.COMPLAINTS){

                // Feedback is given the app id, name, logo and version from app info, plus the
                // orgUrl of the app code.
                WMLServiceManager.getService(IWMLRouterService.class).openFeedback(mContext,wmlContext.getAppId(),wmlContext.getAppInfo().appInfo.appName,wmlContext.getAppInfo().appInfo.appLogo,wmlContext.getAppInfo().appInfo.version,wmlContext.getAppCode().orgUrl);

            } else if(item.itemType == MenuItemType.SHARE){
                this.shareApp(wmlContext,mContext);

            } else if(item.itemType == MenuItemType.ABOUT){

                // Takes the remotely configured about URL and appends appId and
                // frameTempType=priArea as query parameters. The result is opened inside the app
                // as an H5 page.
                Uri uri = Uri.parse(RemoteConfigUtils.getAboutUrl()).buildUpon()
                        .appendQueryParameter("appId",wmlContext.getAppInfo().appInfo.appId)
                        .appendQueryParameter("frameTempType","priArea")
                        .build();
                wmlContext.getRouter().openPageInApp(uri.toString(), AppManifest.PageType.H5);
            }
        }

        if(getMenu() != null || getMenu().isShowing()){
            getMenu().dismiss();
        }

    }

    /**
     * Does nothing when the context has no app info. Share text comes from the share info of the
     * current page path, or else from the share info keyed by app id. The page path is set only
     * when a router exists.
     */
    public void shareApp(IWMLContext context, Context activityContext) {

        if(this.wmlContext.getAppInfo() != null){
            IWMLShareService.ShareParams params = new IWMLShareService.ShareParams();
            JSONObject shareExtraQuery = null;
            if(this.wmlContext.getRouter() != null){
                ShareInfo shareInfo = this.wmlContext.getShareInfo(this.wmlContext.getRouter().getCurrentPagePath());
                if(shareInfo == null){
                    shareInfo = this.wmlContext.getShareInfo(this.wmlContext.getAppId());
                }
                if(shareInfo != null){
                    params.title = shareInfo.title;
                    params.description = shareInfo.description;
                    params.imageUrl = shareInfo.imageUrl;

                    shareExtraQuery = shareInfo.extraParams;
                    params.extraParams = shareInfo.extraParams;

                }
                params.path = this.wmlContext.getRouter().getCurrentPagePath();
            }

            params.shareScene = 1;

            AppLaunchResult app = this.wmlContext.getAppInfo();

            params.appType     = app.appInfo.frameTempType;
            params.appDesc     = app.appInfo.appDesc;
            params.appKey      = app.appInfo.appKey;
            params.appLogo     = app.appInfo.appLogo;
            params.appName     = app.appInfo.appName;
            params.appVersion  = app.appInfo.version;

            params.appId       = app.appInfo.appId;

            // The share link is built from the app code, the page path and the share extra params.
            // A null URI becomes an empty string.
            Uri uri = AppUrlBuilder.buildAppUri(this.wmlContext.getAppCode(),params.path,shareExtraQuery);
            params.url = uri == null ? "":uri.toString();

            // Makes the shared link carry popUpTaskCenter=false. For example,
            // "…?a=1&popUpTaskCenter=true" becomes "…?a=1&popUpTaskCenter=false". The "&" form is
            // checked first, and at most one replacement is made.
            if(params.url != null && params.url.contains("&popUpTaskCenter=true")){
                params.url = params.url.replace("&popUpTaskCenter=true","&popUpTaskCenter=false");
            } else if (params.url != null && params.url.contains("?popUpTaskCenter=true")){
                params.url = params.url.replace("?popUpTaskCenter=true","?popUpTaskCenter=false");
            }

            IWMLShareService shareService = WMLBundleInitializer.getInstance().getService(IWMLShareService.class);
            // When no share service is registered, sharing is silently skipped.
            if(shareService != null){
                shareService.share(activityContext,params,null);
            }

        }

    }

    @Override
    public void addItem(MenuItemType id) {

    }

    @Override
    public void removeItem(MenuItemType id) {

    }

    @Override
    public void addCustomItem(String title, String icon, String selectedIcon, String url, OnMenuItemClickListener listener) {

    }

    protected void handleBonus(BonusInfo bonusInfo) {

    }

    @Override
    public void hideExtraView() {

    }


    @Override
    public void resetMenu() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
