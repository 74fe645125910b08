/*
 * Provides the navigation-bar capsule with a "more" button and a "close" button. The "more" button
 * opens a MiniAppMenu that is built on first use from the default items, from items added through
 * the IMenuAction methods, and from the context's action sheet. Close taps are tracked and then
 * passed to the listener set by setOnCloseClickListener. Local broadcasts mark an app as using
 * location in a static map keyed by appId and make the more icon blink. onResume and applyStyle
 * read that map to restore the icon, and setStyle switches every icon between its dark and light
 * drawables.
 */
package com.taobao.windmill.bundle.container.widget.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.RemoteConfigUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.MiniAppMenu;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.service.IWMLRouterService;

import java.util.HashMap;
import java.util.Map;

public class NavBarMoreAction extends BaseNavBarAction implements MiniAppMenu.SelectMenuListener, ICloseableAction, IMenuAction {
    /**
     * A local broadcast with this action starts the blinking location icon and flags the current
     * app. The end action below winds the blinking down and clears the flag.
     */
    private static final String LOCATION_START_ACTION = "location_broadcast_start";
    private static final String LOCATION_END_ACTION = "location_broadcast_end";
    protected MiniAppMenu menu = null;
    /**
     * Collects items before the menu is built: three defaults in createView, entries from addItem
     * and addCustomItem, and the action sheet entries read in getMenu.
     */
    protected MiniAppMenu.MenuBuilder menuBuilder = new MiniAppMenu.MenuBuilder();
    protected Context mContext;
    protected IWMLContext wmlContext;
    protected INavBarFrame navBarFrame;
    private LinearLayout menuContainer;
    private String style;
    private ImageView closeView;
    private ImageView moreView;
    private View mDivider;
    /**
     * Remembered so that a menu built after hideExtraView still hides its extra view, because
     * getMenu reapplies the flag on each call.
     */
    private boolean extraViewHidden;
    private View mView;
    private View.OnClickListener closeClickListener;
    /**
     * Holds one listener per custom-item key. handleMenuItemClick looks the listener up by the
     * clicked item's eventName.
     */
    private Map<String, OnMenuItemClickListener> customItemListeners = new HashMap<>();
    /**
     * Shared by every instance. It holds an entry for each appId that received a start broadcast
     * without a matching end, so the location state survives pauses and view recreation.
     */
    private static Map<String,Boolean> locationActiveApps = new HashMap<>();
    public NavBarMoreAction(INavBarFrame navBarFrame, IWMLContext wmlContext){
        super();
        this.wmlContext = wmlContext;
        this.navBarFrame = navBarFrame;
    }

    @Override
    public View createView(Context context) {
        mContext = context;
        if(mView == null){
            mView = View.inflate(context, ResourceIds.LayoutRes.wml_close_more_div,null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            mView.setLayoutParams(layoutParams);
            menuContainer = (LinearLayout) mView.findViewById(ResourceIds.IdRes.more_close_div);
            menuContainer.setBackgroundResource(ResourceIds.DrawableRes.wml_round_horizon_border_more);
            menuContainer.setOrientation(LinearLayout.HORIZONTAL);
            closeView = (ImageView) menuContainer.findViewById(ResourceIds.IdRes.right_close);
            moreView = (ImageView) menuContainer.findViewById(ResourceIds.IdRes.menu);
            mDivider = menuContainer.findViewById(ResourceIds.IdRes.menu_divider);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps until the context has both app info and a router.
                    if(wmlContext.getAppInfo() == null || wmlContext.getRouter() == null){
                        return ;
                    }
                    WMLUTUtils.trackButtonHit(wmlContext, "More",new Pair("miniapp_object_type",getObjectType(navBarFrame.getFrameType(),navBarFrame.getAction(IHomeAction.class))));
                    showMenu();
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLUTUtils.trackButtonHit(wmlContext, "Close",new Pair("miniapp_object_type",getObjectType(navBarFrame.getFrameType(),navBarFrame.getAction(IHomeAction.class))));
                    // When no close listener is set, a tap is only tracked.
                    if(closeClickListener != null){
                        closeClickListener.onClick(v);
                    }
                }
            });
            menuBuilder.addMenuItem("我要反馈",ResourceIds.DrawableRes.wml_pri_menu_feedback,null,null,MenuItemType.COMPLAINTS);
            menuBuilder.addMenuItem("分享",ResourceIds.DrawableRes.wml_pri_menu_share,null,null,MenuItemType.SHARE);
            // The About label appends the app name when one is known. Otherwise the bare prefix is
            // used.
            menuBuilder.addMenuItem("关于"+(wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo.appName != null ? wmlContext.getAppInfo().appInfo.appName : ""), ResourceIds.DrawableRes.wml_pri_menu_about, null,null,MenuItemType.ABOUT);
            menuBuilder.setSelectMenuListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LOCATION_START_ACTION);
            intentFilter.addAction(LOCATION_END_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,intentFilter);
        }
        return mView;
    }

    @Override
    public void onResume() {
        AppLaunchResult appLaunchResult = wmlContext.getAppInfo();
        if(appLaunchResult != null && locationActiveApps.get(appLaunchResult.appInfo.appId) != null){
            startLocationAnimation();
        }
    }

    /**
     * Swaps in the location icon for the current style, then fades it between opaque and
     * transparent. Each leg takes 400 ms and reverses forever, so one full blink takes 800 ms.
     */
    private void startLocationAnimation(){
        if(moreView != null){
            moreView.setImageResource(isDarkStyle(style) ? ResourceIds.DrawableRes.wml_miniapp_bar_location_dark : ResourceIds.DrawableRes.wml_miniapp_bar_location_light);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        moreView.startAnimation(alphaAnimation);
    }

    /**
     * Lets the animation finish rather than cutting it off. The first repeat after this call only
     * sets the flag, and the second clears the animation and restores the more icon. With 400 ms
     * legs the icon settles 400–800 ms after the call. If no animation is attached, nothing
     * happens.
     */
    private void stopLocationAnimation(){
        if(moreView != null){
            final Animation animation = moreView.getAnimation();
            if(animation != null){
                animation.setAnimationListener(new Animation.AnimationListener() {
                    private boolean repeated;
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if(repeated){
                            moreView.clearAnimation();
                            moreView.setImageResource(isDarkStyle(style)?ResourceIds.DrawableRes.wml_miniapp_bar_more_dark:ResourceIds.DrawableRes.wml_miniapp_bar_more_light);
                        }else{
                            repeated = true;
                        }
                    }
                });
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCATION_START_ACTION);
        intentFilter.addAction(LOCATION_END_ACTION);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        super.onStop();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Applies to whichever app this instance's context reports. The animation starts even
            // when app info is missing, but then the flag is not recorded.
            if(TextUtils.equals(intent.getAction(),LOCATION_START_ACTION)){
                startLocationAnimation();
                if(wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo != null){
                    locationActiveApps.put(wmlContext.getAppInfo().appInfo.appId,true);
                }
            }else if(TextUtils.equals(intent.getAction(),LOCATION_END_ACTION)){
                stopLocationAnimation();
                if(wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo != null){
                    locationActiveApps.remove(wmlContext.getAppInfo().appInfo.appId);
                }
            }
        }
    };

    @Override
    public void onPause() {
        stopLocationAnimation();
    }

    @Override
    public void setStyle(String style) {
        this.style = style;
        if (menuContainer != null) {
            applyStyle();
        }
    }

    private void applyStyle(){
        menuContainer.setBackgroundResource(isDarkStyle(style)?ResourceIds.DrawableRes.wml_round_horizon_border_more_drak:ResourceIds.DrawableRes.wml_round_horizon_border_more);
        // Both divider colours use alpha 0x4f, which is 79/255 or about 31%. The dark style uses
        // translucent black and the light style uses translucent white.
        mDivider.setBackgroundColor(Color.parseColor(isDarkStyle(style)?"#4f000000":"#4fffffff"));
        closeView.setImageResource(isDarkStyle(style)?ResourceIds.DrawableRes.wml_miniapp_bar_close_dark:ResourceIds.DrawableRes.wml_miniapp_bar_close_light);
        if(moreView != null){
            // A flagged app keeps the location icon after a restyle instead of falling back to the
            // more icon.
            if(wmlContext.getAppInfo() != null && locationActiveApps.get(wmlContext.getAppInfo().appInfo.appId) != null){
                moreView.setImageResource(isDarkStyle(style) ? ResourceIds.DrawableRes.wml_miniapp_bar_location_dark : ResourceIds.DrawableRes.wml_miniapp_bar_location_light);
            }else{
                moreView.setImageResource(isDarkStyle(style)?ResourceIds.DrawableRes.wml_miniapp_bar_more_dark:ResourceIds.DrawableRes.wml_miniapp_bar_more_light);
            }
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeClickListener = listener;
    }

    @Override
    public void addItem(MenuItemType menuItemType) {
        // null and CUSTOM are ignored because custom entries go through addCustomItem. Each
        // remaining type maps to one fixed label and icon.
        if(menuItemType == null || menuItemType == MenuItemType.CUSTOM){
            return;
        }
        if(menuItemType == MenuItemType.ABOUT){
            menuBuilder.addMenuItem("关于"+(wmlContext.getAppInfo() != null && wmlContext.getAppInfo().appInfo.appName != null ? wmlContext.getAppInfo().appInfo.appName : ""), ResourceIds.DrawableRes.wml_pri_menu_about, null,null,MenuItemType.ABOUT);
        }else if(menuItemType == MenuItemType.HOME){
            menuBuilder.addMenuItem("返回首页",ResourceIds.DrawableRes.wml_pri_menu_to_home,null,null,MenuItemType.HOME);
        }else if(menuItemType == MenuItemType.AUTHORIZE_SETTING){
            menuBuilder.addMenuItem("授权设置",ResourceIds.DrawableRes.wml_pri_menu_auth,null,null,MenuItemType.AUTHORIZE_SETTING);
        }else if(menuItemType == MenuItemType.COMPLAINTS){
            menuBuilder.addMenuItem("我要反馈",ResourceIds.DrawableRes.wml_pri_menu_feedback,null,null,MenuItemType.COMPLAINTS);
        }else if(menuItemType == MenuItemType.SHARE){
            menuBuilder.addMenuItem("分享",ResourceIds.DrawableRes.wml_pri_menu_share,null,null,MenuItemType.SHARE);
        }
    }

    @Override
    public void removeItem(MenuItemType menuItemType) {
        // Uses the same guard as addItem. Removal of the other types is left to the builder.
        if(menuItemType == null || menuItemType == MenuItemType.CUSTOM){
            return;
        }
        menuBuilder.removeMenuItem(menuItemType);
    }

    @Override
    public void resetMenu() {
        //do nothing
    }

    @Override
    public void hideExtraView() {
        if(menu != null){
            menu.hideExtraView();
        }
        extraViewHidden = true;
    }

    @Override
    public void addCustomItem(String text, String icon, String h5Url, String key, OnMenuItemClickListener listener) {
        // The item is always added. Its listener is stored only when the key is non-empty and the
        // listener is non-null, and a repeated key replaces the earlier listener.
        menuBuilder.addCustomItem(text,icon,h5Url,key);
        if(!TextUtils.isEmpty(key)){
            if(listener != null){
                customItemListeners.put(key,listener);
            }
        }
    }

    @Override
    public void showMenu() {
        // getMenu builds the menu on the first call, so the first show also reads the action
        // sheet.
        getMenu().show();
    }

    @Override
    public void hideMenu() {
        getMenu().hide();
    }

    /**
     * Reads an optional "menuExtra" object, whose "title" and "list" become extra items only when
     * the list is non-empty, and an optional "menuList" array of list items. Each entry supplies
     * name, logo, openUrl and eventName. Any failure, such as a value that is not a JSONObject, is
     * logged and swallowed. Entries added before the failure stay in the builder.
     */
    private void setActionSheet(Map<String, Object> actionSheet){
        try {
            if (actionSheet != null) {
                JSONObject actionSheetExtra = (JSONObject) actionSheet.get("menuExtra");
                if (actionSheetExtra != null) {
                    JSONArray modules = actionSheetExtra.getJSONArray("list");
                    if (modules != null && !modules.isEmpty()) {
                        String title = actionSheetExtra.getString("title");
                        menuBuilder.setExtraTitle(title);
                        for (int i = 0; i < modules.size(); i++) {
                            JSONObject jsonObject = modules.getJSONObject(i);
                            menuBuilder.addExtraItem(jsonObject.getString("name"), jsonObject.getString("logo"), jsonObject.getString("openUrl"), jsonObject.getString("eventName"));
                        }
                    }
                }
                JSONArray actionSheetList = (JSONArray) actionSheet.get("menuList");
                if(actionSheetList != null){
                    for(int i = 0;i < actionSheetList.size();i++){
                        JSONObject jsonObject = actionSheetList.getJSONObject(i);
                        menuBuilder.addListItem(jsonObject.getString("name"), jsonObject.getString("logo"), jsonObject.getString("openUrl"), jsonObject.getString("eventName"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("windmill","PriAbsPageFrame",e);
        }
    }

    private MiniAppMenu getMenu() {
        // The action sheet is read and the menu built only once. Later calls reuse the same menu.
        if (menu == null) {
            setActionSheet(wmlContext.getActionSheet());
            menu = menuBuilder.build(mContext);
        }
        if(menu != null){
            // The extra view's visibility is reapplied on every call so that it follows the latest
            // hideExtraView state.
            if(extraViewHidden){
                menu.hideExtraView();
            }else{
                menu.showExtraView();
            }
        }
        return menu;
    }

    @Override
    public void onSelectMenu(MiniAppMenu.MenuItemInfo menuItem) {
        handleMenuItemClick(menuItem);
    }

    /**
     * Dispatches only when the router exists. The built-in types are checked first. A CUSTOM item
     * opens its URL if it has one and otherwise calls the listener stored for its eventName. Any
     * other item opens its URL or, without one, sends a global event whose type is its eventName.
     * In every case a showing menu is dismissed afterwards.
     */
    protected void handleMenuItemClick(MiniAppMenu.MenuItemInfo menuItem){
        if (wmlContext.getRouter() != null) {
            if(menuItem.itemType == MenuItemType.COMPLAINTS){
                WMLServiceManager.getService(IWMLRouterService.class).openFeedback(mContext, wmlContext.getAppId(), wmlContext.getAppInfo().appInfo.appName, wmlContext.getAppInfo().appInfo.appLogo, wmlContext.getAppInfo().appInfo.version, wmlContext.getAppCode().orgUrl);
            }else if(menuItem.itemType == MenuItemType.SHARE){
                WMLUTUtils.trackButtonHit(wmlContext, "Share",new Pair("miniapp_object_type","more"));
                share(navBarFrame,wmlContext,mContext);
            }else if(menuItem.itemType == MenuItemType.ABOUT){
                WMLUTUtils.trackButtonHit(wmlContext, "About",new Pair("miniapp_object_type","more"));
                Uri.Builder builder = Uri.parse(RemoteConfigUtils.getAboutUrl()).buildUpon();
                // The About URL is the remotely configured base plus two query parameters. For
                // example, a base of ".../about" and an appId of 123 give
                // ".../about?appId=123&frameTempType=priArea".
                builder.appendQueryParameter("appId", wmlContext.getAppInfo().appInfo.appId).appendQueryParameter("frameTempType", "priArea");
                Uri finalUrl = builder.build();
                wmlContext.getRouter().openPageInApp(finalUrl.toString(), AppManifest.PageType.H5);
            }else if(menuItem.itemType == MenuItemType.HOME){
                wmlContext.getRouter().popToHome(true);
            }else if(menuItem.itemType == MenuItemType.AUTHORIZE_SETTING){
                wmlContext.getRouter().openPageInApp("native://wml/authorizeSettings", AppManifest.PageType.NATIVE);
            }else if(menuItem.itemType == IMenuAction.MenuItemType.CUSTOM){
                if(menuItem.url != null && menuItem.url.length() > 0){
                    wmlContext.getRouter().openPage(menuItem.url);
                }else{
                    OnMenuItemClickListener listener = customItemListeners.get(menuItem.eventName);
                    if(listener != null){
                        listener.onItemClick(menuItem.eventName);
                    }
                }
            }else if(menuItem.url != null && menuItem.url.length() > 0){
                wmlContext.getRouter().openPage(menuItem.url);
            }else {
                MessageBuilder messageBuilder = MessageBuilder.create();
                messageBuilder.setType(menuItem.eventName);
                wmlContext.sendGlobalEvent(messageBuilder);
            }
        }

        if(getMenu() != null && getMenu().isShowing()){
            // Assumes the Context passed to createView also implements IWMLContext, because the
            // cast is unchecked.
            WMLUTUtils.trackButtonHit((IWMLContext)mContext, "Close",new Pair("miniapp_object_type","more"));
            getMenu().dismiss();
        }
    }
}
