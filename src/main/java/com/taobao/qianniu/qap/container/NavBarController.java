/*
 * Drives a page's title bar and loading indicators for a container fragment. The host first
 * supplies views through the setters and then calls init. After that, page callbacks (onProgress,
 * onViewCreated, onError, finishLoading) either switch between a full-screen loading layout and
 * the content, or feed the page container's progress when the title bar is visible. Navigator
 * commands arrive as strings, several of them parsed as JSON, and edit right-side buttons, menu
 * items, the title, back and close visibility, and the background theme. Two maps hold this state
 * and refreshRightActions rebuilds the more button and popup menu from them, while clicks go to
 * INavigatorHandler as navigation or as events fired to "QAPPageEventCenter".
 */
package com.taobao.qianniu.qap.container;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.bridge.EmptyCallbackContext;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.CoPopupMenu;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;
import com.taobao.qui.component.titlebar.TextTitleBarItem;
import com.taobao.qui.component.titlebar.TitleBarAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 控制标题栏按钮、菜单以及页面加载进度
 */
public class NavBarController implements INavigatorSetter {

    /**
     * Compiled lazily by the first jsBundle button and then shared by all instances; it matches
     * each non-digit character, so "60px" reduces to "60".
     */
    private static Pattern nonDigitPattern;

    /**
     * The views below are supplied by the host setters, and init, onViewCreated, onError,
     * onProgress and finishLoading dereference them, so they must be set before those calls.
     */
    protected ContentLoadingProgressBar loadingProgress;
    protected View mLoadingLayout;
    protected ViewGroup mContainerView;
    protected CoPageContainer mPageContainer;

    /**
     * Cleared when onProgress receives -11 and set again at 100; while it is false, progress
     * updates with a hidden title bar no longer bring back the loading layout.
     */
    protected boolean progressEnabled = true;
    protected boolean initialized;
    protected Fragment mFragment;
    protected INavigatorHandler navigatorHandler;
    protected CoTitleBar titleBar;
    protected CoPopupMenu moreMenu;
    protected ImageTitleBarItem moreAction, closeAction;
    protected TitleBarAction pluginAction;
    protected TitleBarAction titleIconAction;
    /**
     * Right-side actions keyed by tap event; LinkedHashMap keeps insertion order, so
     * refreshRightActions re-adds them in the order they were added. A jsBundle button without a
     * tapEvent is stored under "qn.JsBundle".
     */
    protected Map<String, TitleBarAction> rightButtons = new LinkedHashMap<>();
    /**
     * Maps menu text to its tap event; because text is the key, two items with the same text
     * cannot coexist, and HashMap order means buildMenuItems lists them in no fixed order after
     * the refresh entry.
     */
    protected Map<String, String> menuItems = new HashMap<>();

    /**
     * closeHidden keeps onBack, onHiddenChanged and onViewCreated from re-showing the close
     * button; menuHidden keeps reset and onViewCreated from rebuilding the more button; whiteTheme
     * selects white icons and text for items created later.
     */
    protected boolean closeHidden = false, menuHidden = false, whiteTheme;

    /**
     * Stores only the fragment and handler; views arrive later through setters, and closeAction
     * exists only after init has run initTitleBarActions.
     */
    public NavBarController(Fragment fragment, INavigatorHandler navigatorHandler) {
        mFragment = fragment;
        this.navigatorHandler = navigatorHandler;
    }

    /**
     * Must follow the setters. A visible title bar gets its back and close actions and the loading
     * layout is hidden; otherwise the full-screen loading layout replaces the content until
     * onViewCreated or finishLoading shows it again, and closeAction stays null.
     */
    public void init() {
        DimensUtils.setStatusBarColor(mFragment.getActivity(), AppResources.Colors.qui_opacity_dark02);
        if (titleBar.getVisibility() == View.VISIBLE) {
            initTitleBarActions();
            loadingProgress.hide();
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            loadingProgress.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回上一页或调用上一页H5的onBackPressed
     */
    protected boolean onBack() {
        // The page handles back first; only if it declines does the handler step back in history.
        // The combined result tells the back listener whether to close the page instead.
        boolean onBackPressded = navigatorHandler.onBack();
        if (!onBackPressded) {
            onBackPressded = navigatorHandler.goBack();
        }
        // When history remains after the step, the close button is posted to the title bar's
        // message queue so it runs after the current click, giving a way out of the whole page; a
        // hideClose call suppresses this.
        if (navigatorHandler.canGoBack() && closeAction != null && !closeHidden) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    titleBar.showAction(closeAction);
                }
            });
        }
        return onBackPressded;
    }

    /**
     * 通知handler关闭页面
     */
    protected void onClose() {
        navigatorHandler.onClose();
    }

    /**
     * 初始化TitleBar的action(不包括动态添加的和title action), 初始化后加入TitleBar
     */
    protected void initTitleBarActions() {
        // If neither the page nor the history consumed the back press, the page is closed.
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBack()) {
                    onClose();
                }
            }
        });
        // Created once, added on the left and hidden at once; onBack, onHiddenChanged and
        // onViewCreated show it later when history exists, and showClose shows it on request.
        closeAction = new ImageTitleBarItem(AppResources.Drawables.home_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        closeAction.setResId(QuiDrawableIds.Ids.titlebar_close);
        titleBar.addLeftAction(closeAction);
        titleBar.hideAction(closeAction);
    }

    /**
     * The hidden argument is not read; the close button is re-synced with the current history and
     * closeHidden whenever fragment visibility changes.
     */
    public void onHiddenChanged(boolean hidden) {
        if (navigatorHandler.canGoBack() && !closeHidden) {
            titleBar.showAction(closeAction);
        } else if (closeAction != null) {
            titleBar.hideAction(closeAction);
        }
    }

    /**
     * 显示右上角更多菜单
     */
    protected void showMoreMenu() {
        // Anchors the popup at the more button's view, so refreshRightActions must already have
        // created both moreMenu and moreAction.
        moreMenu.show(moreAction.getView());
    }

    /**
     * 构建菜单
     */
    protected List<String> buildMenuItems() {
        // The localized refresh label always comes first, followed by each custom item's text;
        // onSelectMenu recognizes refresh by comparing against this same string.
        String refresh = mFragment.getResources().getString(AppResources.QAPResource.common_refresh);
        List<String> menuItems2 = new ArrayList<>();
        menuItems2.add(refresh);
        menuItems2.addAll(menuItems.keySet());
        return menuItems2;
    }

    /**
     * 构建右侧TitleBar，即更多菜单及菜单项，加入TitleBar
     */
    protected void refreshRightActions() {
        // Without an attached activity the popup cannot be built, so the right side is left
        // unchanged.
        if (mFragment.getActivity() == null) {
            return;
        }

        // Removes the previous more button so repeated refreshes do not stack duplicates.
        if (moreAction != null) {
            titleBar.removeAction(moreAction);
        }
        moreAction = new ImageTitleBarItem(AppResources.Drawables.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // Custom buttons are detached here and re-added after the new more button is added, so
        // they keep their insertion order behind it.
        for (Map.Entry<String, TitleBarAction> entry : rightButtons.entrySet()) {
            TitleBarAction action = entry.getValue();
            titleBar.removeAction(action);
        }
        moreAction.setResId(QuiDrawableIds.Ids.titlebar_plugin_more);
        titleBar.addRightAction(moreAction);

        for (Map.Entry<String, TitleBarAction> entry : rightButtons.entrySet()) {
            TitleBarAction action = entry.getValue();
            titleBar.addRightAction(action);
            // Text buttons follow the white theme here; icon-font buttons were already tinted when
            // addButton created them.
            if (whiteTheme && action instanceof TextTitleBarItem) {
                action.setTextColor(mFragment.getResources().getColor(AppResources.Colors.white));
            }
        }

        // A new popup is built on each refresh from buildMenuItems, so items stored earlier by
        // addMenuItem carry over from menuItems.
        moreMenu = new CoPopupMenu(mFragment.getActivity(), 1);
        List<String> items = buildMenuItems();
        String[] array = items.toArray(new String[items.size()]);
        moreMenu.addMenus(array);

        moreMenu.setOnSelectMenuListener(new CoPopupMenu.OnSelectMenuListener() {
            @Override
            public void onSelectMenu(int position, String menu) {
                NavBarController.this.onSelectMenu(position, menu);
            }
        });

        if (whiteTheme) {
            moreAction.setResId2(AppResources.Drawables.home_more_white);
        }
    }

    /**
     * Example: with menuItems {"Share" -> "onShare"}, choosing "Share" fires onShare to
     * QAPPageEventCenter with an empty JSON object, choosing the refresh label reloads, and an
     * item with an empty event does nothing.
     */
    protected void onSelectMenu(int position, String menu) {
        String refresh = mFragment.getResources().getString(AppResources.QAPResource.common_refresh);
        if (TextUtils.equals(menu, refresh)) {
            navigatorHandler.onReload();
        } else {
            String tapEvent = menuItems.get(menu);
            if (!TextUtils.isEmpty(tapEvent)) {
                navigatorHandler.fireEvent("QAPPageEventCenter",
                        tapEvent, new JSONObject(), new EmptyCallbackContext());
            }
        }
    }

    @Override
    public boolean setNavBarTitle(final String title) {
        try {
            JSONObject param = JSONObject.parseObject(title);
            String titleStr = param.getString("title");
            String iconImg = param.getString("iconImg");
            String iconName = param.getString("iconName");
            if (TextUtils.isEmpty(iconImg)) {
                // 兼容icon字段
                iconImg = param.getString("icon");
            }

            IQAPImgLoaderAdapter qapImgLoaderAdapter = QAPContext.getInstance().getImgLoaderAdapter();

            if (!TextUtils.isEmpty(titleStr)) {
                setTitleText(param.getString("title"));
            } else if (!TextUtils.isEmpty(iconImg) && qapImgLoaderAdapter != null) {
                qapImgLoaderAdapter.loadImage(iconImg, new IQAPImgLoaderAdapter.ImageListener() {
                    @Override
                    public void onImageFinish(String url, Drawable drawable) {
                        setTitleIcon(drawable);
                    }
                });
            } else if (!TextUtils.isEmpty(iconName) && qapImgLoaderAdapter != null) {
                qapImgLoaderAdapter.loadIconFont(iconName, new IQAPImgLoaderAdapter.ImageListener() {
                    @Override
                    public void onImageFinish(String url, Drawable drawable) {
                        setTitleIcon(drawable);
                    }
                });
            } else {
                setTitleText("");
            }
        } catch (JSONException e) {
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Drops an icon title first so text and icon never stand together; applyTitle is the override
     * point for how the text itself is set.
     */
    protected void setTitleText(String titleStr) {
        if (titleIconAction != null) {
            titleBar.replaceTitleAction(null);
            titleIconAction = null;
        }
        applyTitle(titleStr);
    }

    protected void applyTitle(String titleStr) {
        titleBar.setTitle(titleStr);
    }

    /**
     * Replaces the title area with the loaded image until setTitleText or reset removes it.
     */
    protected void setTitleIcon(Drawable drawable) {
        titleIconAction = new ImageTitleBarItem(drawable);
        titleBar.replaceTitleAction(titleIconAction);
    }

    @Override
    public boolean setNavBarHide() {
        // Hiding the bar also changes onProgress, which then shows the full-screen loading layout
        // instead of the container's progress.
        titleBar.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean setNavBarShow() {
        titleBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public boolean addButton(String button) {
        // Order of choice: icon-font name, then image URL (both need the image loader adapter and
        // add the button only when the drawable arrives), then a jsBundle rendered into the bar,
        // then a text button.
        JSONObject param = JSONObject.parseObject(button);
        final String iconName = param.getString("iconName");
        final String iconImg = param.getString("iconImg");

        /**
         *
         *
         "jsBundle":{
         "url":"...", // 对应jsBundle name
         "width":"60px",
         "height":"100%",
         "param": { // jsBundle的param参数
         "key": "value"
         },
         },
         */
        JSONObject jsBundleJson = param.getJSONObject("jsBundle");
        final String event = param.getString("tapEvent");
        // Only buttons already stored count as duplicates; image buttons are stored once their
        // image has loaded.
        if (rightButtons.containsKey(event)) {
            return false;
        }
        IQAPImgLoaderAdapter.ImageListener imageListener = new IQAPImgLoaderAdapter.ImageListener() {
            @Override
            public void onImageFinish(String imageUrl, Drawable drawable) {
                // A failed load adds nothing, although addButton has already returned true.
                if (drawable == null) {
                    return;
                }
                // Only icon-font drawables are tinted, while URL images keep their colors. Under
                // the white theme the lighting filter multiplies each color by black and adds
                // white, so every pixel turns white and alpha is kept.
                if (!TextUtils.isEmpty(iconName)) {
                    // 对iconfont着色
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(0xFF5F646E));
                    if (whiteTheme) {
                        drawable.setColorFilter(new LightingColorFilter(Color.BLACK, Color.WHITE));
                    }
                }
                TitleBarAction action = new ImageTitleBarItem(drawable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Image buttons fire their event with null params, whereas text buttons
                        // and menu items send an empty JSON object.
                        navigatorHandler.fireEvent("QAPPageEventCenter", event,
                                null, new EmptyCallbackContext());
                    }
                });
                action.setResId(QuiDrawableIds.Ids.titlebar_plugin_custom);
                titleBar.addRightAction(action);
                rightButtons.put(event, action);
            }
        };
        // If both iconName and iconImg are given, the icon font wins.
        if (!TextUtils.isEmpty(iconName) && QAPContext.getInstance().getImgLoaderAdapter() != null) {
            QAPContext.getInstance().getImgLoaderAdapter().loadIconFont(iconName, imageListener);
            return true;
        } else if (!TextUtils.isEmpty(iconImg) && QAPContext.getInstance().getImgLoaderAdapter() != null) {
            QAPContext.getInstance().getImgLoaderAdapter().loadImage(iconImg, imageListener);
            return true;
        } else if (jsBundleJson != null) {
            // Only one jsBundle action stays in the title bar: the previous one is removed before
            // a new render.
            if (pluginAction != null) {
                titleBar.removeAction(pluginAction);
            }
            String url = jsBundleJson.getString("url");
            JSONObject jsBundleParam = jsBundleJson.getJSONObject("param");
            if (nonDigitPattern == null) {
                nonDigitPattern = Pattern.compile("[^0-9]");
            }
            // Strips non-digits, e.g. "60px" -> "60" and "100%" -> "100".
            String widthStr = nonDigitPattern.matcher(jsBundleJson.getString("width")).replaceAll("").trim();
            String heightStr = nonDigitPattern.matcher(jsBundleJson.getString("height")).replaceAll("").trim();
            int widthPxs = mFragment.getResources().getDisplayMetrics().widthPixels;
            // Both sizes must be digit strings; otherwise nothing is rendered and false is
            // returned.
            if (TextUtils.isDigitsOnly(widthStr)) {
                if (TextUtils.isDigitsOnly(heightStr)) {
                    // Sizes scale with screen width: on a 1080-pixel-wide screen, width "60px"
                    // gives 60*1080/750 = 86 and height "100%" gives 100*1080/750 = 144 pixels,
                    // with integer division.
                    final int width = Integer.parseInt(widthStr) * widthPxs / 750;
                    final int height = Integer.parseInt(heightStr) * widthPxs / 750;
                    // Rendering is asynchronous: true is returned once it is requested, and the
                    // action is added only in onViewCreated, so a render error adds nothing.
                    navigatorHandler.renderView(url, jsBundleParam, new IQAPRenderListener() {

                        @Override
                        public void onViewCreated(final View view, final String id) {
                            // A transparent background lets the title bar's color show through.
                            view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // Wraps the rendered view as a title bar action whose click, enable
                            // and visibility overrides do nothing, leaving input and state to the
                            // rendered view.
                            pluginAction = new TitleBarAction() {

                                @Override
                                public View getView() {
                                    return view;
                                }

                                @Override
                                protected View createView(Context context) {
                                    // Sizes the view with the scaled pixels and gives it the same
                                    // id as the other custom buttons.
                                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                                    view.setLayoutParams(layoutParams);
                                    view.setId(QuiDrawableIds.Ids.titlebar_plugin_custom);
                                    return view;
                                }

                                @Override
                                public void setClickListener(View.OnClickListener clickListener) {

                                }

                                @Override
                                public void setEnabled(boolean enable) {

                                }

                                @Override
                                protected void setVisible(boolean visible) {

                                }
                            };
                            titleBar.addRightAction(pluginAction);

                            // This key matches the fallback that removeButton uses when no
                            // tapEvent is given.
                            if (TextUtils.isEmpty(event)) {
                                rightButtons.put("qn.JsBundle", pluginAction);
                            } else {
                                rightButtons.put(event, pluginAction);
                            }
                        }

                        @Override
                        public void onViewRefreshed(String id) {

                        }

                        @Override
                        public void onError(String id, String error) {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                    });
                    return true;
                }
            }
            return false;
        }
        // The text fallback is reached when no icon applies and no jsBundle is given, including
        // when an icon is named but no image loader adapter is registered.
        String  text = param.getString("text");
        TextTitleBarItem action = new TextTitleBarItem(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigatorHandler.fireEvent("QAPPageEventCenter",
                        event, new JSONObject(), new EmptyCallbackContext());
            }
        });
        action.setResId(QuiDrawableIds.Ids.titlebar_plugin_custom);
        titleBar.addRightAction(action);
        if (whiteTheme) {
            action.setTextColor(mFragment.getResources().getColor(AppResources.Colors.white));
        }
        // Text buttons are stored at once, unlike image buttons.
        rightButtons.put(event, action);
        return true;
    }

    @Override
    public boolean removeButton(String button) {
        // An empty or missing tapEvent targets the jsBundle key. Returns false when nothing is
        // stored under the key, which includes image buttons still loading.
        JSONObject param = JSONObject.parseObject(button);
        final String event = param.getString("tapEvent");
        String tapEvent;
        if (TextUtils.isEmpty(event)) {
            tapEvent = "qn.JsBundle";
        } else {
            tapEvent = event;
        }
        TitleBarAction action = rightButtons.get(tapEvent);

        if (action != null) {
            titleBar.removeAction(action);
            rightButtons.remove(tapEvent);
            return true;
        }
        return false;
    }

    @Override
    public boolean clearButtons(String button) {
        // The argument is not read; every stored button leaves the title bar and the map is
        // emptied, while the more button stays.
        for (Map.Entry<String, TitleBarAction> entry : rightButtons.entrySet()) {
            titleBar.removeAction(entry.getValue());
        }
        rightButtons.clear();
        return true;
    }

    @Override
    public boolean addMenuItem(String menuItem) {
        // Text is the key, so an item with existing text is ignored but still returns true. A menu
        // that is already built gets the item in its live popup; otherwise refreshRightActions
        // picks it up from menuItems.
        JSONObject param = JSONObject.parseObject(menuItem);
        String text = param.getString("text");
        String event = param.getString("tapEvent");
        if (!menuItems.containsKey(text)) {
            if (moreAction != null) {
                moreMenu.addMenu(AppResources.QAPResource.text_with_bracket, text);
            }
            menuItems.put(text, event);
        }
        return true;
    }

    @Override
    public boolean removeMenuItem(String item) {
        // Looks up by tapEvent and takes the first matching entry in HashMap order, removing its
        // text from the popup and the map; with no match nothing changes and true is still
        // returned.
        JSONObject param = JSONObject.parseObject(item);
        String text = "";
        String event = param.getString("tapEvent");
        for (Map.Entry<String, String> entry : menuItems.entrySet()) {
            if (TextUtils.equals(event, entry.getValue())) {
                text = entry.getKey();
                break;
            }
        }

        if (!TextUtils.isEmpty(text)) {
            if (moreAction != null) {
                moreMenu.removeMenu(text);
            }
            menuItems.remove(text);
        }
        return true;
    }

    @Override
    public boolean clearMenuItems(String items) {
        if (moreMenu != null) {
            titleBar.removeAction(moreAction);
        }
        menuItems.clear();
        refreshRightActions();
        return true;
    }

    @Override
    public boolean hideBack(String back) {
        titleBar.setBackActionVisible(false);
        return true;
    }

    @Override
    public boolean showBack(String back) {
        titleBar.setBackActionVisible(true);
        return true;
    }

    @Override
    public boolean hideClose(String close) {
        // The flag persists so later history changes do not re-show the button, and it is set even
        // before closeAction exists.
        if (closeAction != null) {
            titleBar.hideAction(closeAction);
        }
        closeHidden = true;
        return true;
    }

    @Override
    public boolean showClose(String close) {
        if (closeAction != null) {
            titleBar.showAction(closeAction);
        }
        closeHidden = false;
        return true;
    }

    @Override
    public boolean hideMenu(String menu) {
        // menuHidden also keeps onViewCreated and reset from rebuilding the more button.
        menuHidden = true;
        if (moreAction != null) {
            titleBar.hideAction(moreAction);
        }
        return true;
    }

    @Override
    public boolean showMenu(String menu) {
        // If the more button was never built, it is built now with the current items.
        if (moreAction != null) {
            titleBar.showAction(moreAction);
        } else {
            refreshRightActions();
        }
        menuHidden = false;
        return true;
    }

    @Override
    public boolean showSearchBar(String searchBar) {
        // No such thing
        return false;
    }

    @Override
    public boolean hideSearchBar(String searchBar) {
        // No such thing
        return false;
    }

    @Override
    public boolean close(String close) {
        navigatorHandler.close();
        return true;
    }

    @Override
    public boolean reload(String reload) {
        navigatorHandler.reload();
        return true;
    }

    @Override
    public boolean reset(String data) {
        // Removes the more button, the actions cleared by removeAllActions(2), custom buttons,
        // menu items and the title icon, and drops the handler's reload, back and close events.
        // Unless the menu is hidden, a more button holding only refresh is rebuilt. Title text,
        // theme and close or back visibility stay as they are.
        if (moreAction != null) {
            titleBar.removeAction(moreAction);
            moreAction = null;
        }
        titleBar.removeAllActions(2);
        rightButtons.clear();
        menuItems.clear();
        if (!menuHidden) {
            refreshRightActions();
        }
        if (titleIconAction != null) {
            titleBar.replaceTitleAction(null);
            titleIconAction = null;
        }
        navigatorHandler.removeEvent("reload");
        navigatorHandler.removeEvent("back");
        navigatorHandler.removeEvent("close");
        return true;
    }

    @Override
    public boolean back(String back) {
        // Steps back in history directly, without first giving the page's onBack a chance as the
        // back button does.
        return navigatorHandler.goBack();
    }

    /**
     * 设置标题栏背景色，没有有效的color时恢复默认样式
     */
    @Override
    public boolean setBackground(String param) {
        // Any non-empty color turns on the white theme. "default" only sets the immersive style, a
        // value containing "amp" also applies the stock title bar drawable, and anything else is
        // parsed as a color, e.g. "#FF0000" paints red.
        if (!TextUtils.isEmpty(param) && mFragment.getContext() != null) {
            JSONObject p = JSONObject.parseObject(param);
            String hexColor = p.getString("color");
            if (!TextUtils.isEmpty(hexColor)) {
                if (TextUtils.equals("default", hexColor)) {
                    mPageContainer.setStyle(AppResources.StyleRes2.Component_PageContainer_Immersive);
                } else if (hexColor.contains("amp")) {
                    mPageContainer.setStyle(AppResources.StyleRes2.Component_PageContainer_Immersive);
                    titleBar.setBackground(ContextCompat.getDrawable(mFragment.getContext(),
                            QuiDrawableIds.Drawables.qui_titlebar_bg));
                } else {
                    int c = Color.parseColor(hexColor);
                    mPageContainer.setStyle(AppResources.StyleRes2.Component_PageContainer_Immersive);
                    titleBar.setBackgroundColor(c);
                }

                // Existing items switch to white variants here; items created later read
                // whiteTheme.
                if (closeAction != null) {
                    closeAction.setResId2(AppResources.Drawables.home_close_white);
                }
                if (moreAction != null) {
                    moreAction.setResId2(AppResources.Drawables.home_more_white);
                }
                for (Map.Entry<String, TitleBarAction> entry : rightButtons.entrySet()) {
                    TitleBarAction action = entry.getValue();
                    if (action instanceof TextTitleBarItem) {
                        action.setTextColor(mFragment.getResources().getColor(AppResources.Colors.white));
                    }
                }
                whiteTheme = true;
                return true;
            }
        }

        // Reached on an empty param, a missing context or an empty color; it restores dark icons
        // and the default text color.
        if (closeAction != null) {
            closeAction.setResId2(AppResources.Drawables.home_close);
        }
        if (moreAction != null) {
            moreAction.setResId2(AppResources.Drawables.home_more);
        }
        for (Map.Entry<String, TitleBarAction> entry : rightButtons.entrySet()) {
            TitleBarAction action = entry.getValue();
            if (action instanceof TextTitleBarItem) {
                action.setTextColor(mFragment.getResources().getColor(AppResources.Colors.actionbar_home_text_color));
            }
        }
        whiteTheme = false;
        return true;
    }

    public void setTitleBar(CoTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public void setLoadingProgress(ContentLoadingProgressBar loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public void setLoadingLayout(View loadingLayout) {
        mLoadingLayout = loadingLayout;
    }

    public void setContainerView(ViewGroup containerView) {
        mContainerView = containerView;
    }

    public void setPageContainer(CoPageContainer pageContainer) {
        mPageContainer = pageContainer;
    }

    public void onViewCreated(View webView) {
        // Completes progress and swaps the loading layout for the content. It shows close when
        // history exists, and builds the more button if the menu is not hidden and the title bar
        // lacks it.
        mPageContainer.setProgress(100);
        loadingProgress.hide();
        mLoadingLayout.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
        if (navigatorHandler.canGoBack()) {
            if (closeAction != null && !closeHidden) {
                titleBar.showAction(closeAction);
            }
        }

        if (!menuHidden && !titleBar.contains(moreAction)) {
            refreshRightActions();
        }
    }

    public void onError(String id, String error) {
        // Hides the loading indicators but does not make the container visible, so content that
        // init hid stays hidden.
        mPageContainer.setProgress(100);
        loadingProgress.hide();
        mLoadingLayout.setVisibility(View.GONE);
    }

    public void onProgress(int progress) {
        // -11 表示关闭进度显示
        if (progress == -11) {
            progressEnabled = false;
            mPageContainer.enableProgress(false);
            return;
        } else if (progress == 100) {
            progressEnabled = true;
            mPageContainer.enableProgress(true);
        }

        // With the bar visible, progress goes to the page container. With it hidden, only values
        // strictly between 10 and 100 show the full-screen loading layout, e.g. 50 shows it while
        // 5 or 100 change nothing here.
        if (titleBar.getVisibility() == View.VISIBLE) {
            if (mPageContainer != null) {
                mPageContainer.setProgress(progress);
            }
        } else if (progress > 10 && progressEnabled && progress < 100) {
            loadingProgress.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.GONE);
        }
    }

    public void setWhiteTheme(boolean whiteTheme) {
        // Only sets the flag; unlike setBackground it does not recolor existing items.
        this.whiteTheme = whiteTheme;
    }

    public void finishLoading() {
        // Does the same loading-to-content swap as onViewCreated, without touching the close or
        // more buttons.
        mPageContainer.setProgress(100);
        loadingProgress.hide();
        mLoadingLayout.setVisibility(View.GONE);
        mContainerView.setVisibility(View.VISIBLE);
    }

}
