/*
 * Builds a row of equally weighted tab buttons from the router's tab list and keeps one of them
 * marked as selected. A click on a different tab moves the selection, passes the tab id to the
 * callback and records tracking properties for the next page. The skin observer registered in the
 * constructor sets the skin flag and rebuilds every button, which switches the icon set and keeps
 * the selected position. gotoTab changes the selection by id without firing the callback.
 */
package com.sc.lazada.component.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.common.ui.view.route.TabItem;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.platform.BottomBarItemView;
import com.sc.lazada.platform.PlatformSpm;
import com.sc.lazada.platform.hint.HintManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MainBottomBar extends LinearLayout {

    /**
     * While this is null, clicks still move the selection but neither the callback nor tracking
     * runs.
     */
    private BottomBarCallback mCallback;
    private BottomBarItemView lastSelectedView;
    private boolean isActivityResource = false;       //当前是否ACTIVITY换肤 默认false

    public final static String MODULE_NAME_SPACE = "module_setting";

    public MainBottomBar(@NonNull Context context) {
        this(context, null);
    }

    public MainBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBottomBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        /**
         * 注册皮肤监听
         */
        SkinManager.getInstance().bindObserver(SkinCode.TAB, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                isActivityResource = true;
                initView();
            }

            @Override
            public void onSkinReset() {
                isActivityResource = false;
                initView();
            }
        });
    }


    public void initView() {
        // Clearing first stops repeated rebuilds after skin changes from stacking duplicate items.
        // The selected tab's position is kept so the rebuilt item at that position is selected.
        int selectedIndex = indexOfChild(lastSelectedView);
        removeAllViews();
        setClipChildren(false);
        // One child is added per tab in list order, so child i matches tab i, which gotoTab relies
        // on.
        ArrayList<TabItem> list = Router.getInstance().getTabs();
        for (int i = 0; i < list.size(); i++) {
            final TabItem tabItem = list.get(i);
            BottomBarItemView view = new BottomBarItemView(getContext());
            LayoutParams params = new LayoutParams(0, getResources().getDimensionPixelSize(ComponentResources.DimenRes.main_bottombar_height));
            params.weight = 1;
            view.setLayoutParams(params);
            // A positive iconRes is read as a string resource for the label; otherwise the tab's
            // own name is shown.
            String title = tabItem.iconRes > 0 ? getContext().getResources().getString(tabItem.iconRes) : tabItem.tabName;
            // Item positions are 1-based, so the first tab gets 1; with a skin applied the
            // selected icon is used.
            view.setParams(i + 1, isActivityResource ? tabItem.selectedIcon : tabItem.icon, title, tabItem.textColor,tabItem.iconUrl,tabItem.selectedIconUrl,isActivityResource);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the already selected tab does nothing, with no callback and no
                    // tracking.
                    if (lastSelectedView == v) {
                        return;
                    }
                    setViewSelected(v);

                    if (mCallback != null) {
                        mCallback.onButtonClick(tabItem.id);
                        onClickRepoter(tabItem.id);
                    }
                }
            });
            addView(view);
        }
        // Reselection is skipped when the tab list shrank below the old position, for example old
        // index 3 with only 3 tabs.
        if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
            setViewSelected(getChildAt(selectedIndex));
        }
    }


    /**
     * Selects each child whose tab id matches. An unknown id changes nothing, and no callback or
     * tracking is triggered here.
     */
    public void gotoTab(String tabId) {
        ArrayList<TabItem> list = Router.getInstance().getTabs();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(tabId)){
                setViewSelected(this.getChildAt(i));
            }
        }
    }

    /**
     * The previous item is cleared first so that only one item shows the selected state and text
     * color; the cast holds because initView adds only BottomBarItemView children.
     */
    private void setViewSelected(View v){
        if (lastSelectedView != null){
            lastSelectedView.setSelected(false);
            lastSelectedView.setTextColor(false);
        }
        v.setSelected(true);
        lastSelectedView = (BottomBarItemView) v;
        lastSelectedView.setTextColor(true);
    }

    public void setCallback(BottomBarCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface BottomBarCallback {
        void onButtonClick(String tabName);
    }

    /**
     * Sets the properties for the next tracked page by tab id. The message tab also reports
     * reddot=1 when any hint is unread, and other ids set nothing.
     */
    public void onClickRepoter(String tabId){
        if (tabId.equals("fragment_work")) {
            UTTrackUtils.setNextPageProperties(PlatformSpm.SPM_HOMEPAGE_TAB_1,null);
        } else if (tabId.equals("fragment_message")) {
            if (HintManager.getInstance().hasAnyUnread()){
                HashMap<String,String> map = new HashMap<>();
                map.put("reddot","1");
                UTTrackUtils.setNextPageProperties(PlatformSpm.SPM_HOMEPAGE_TAB_2,map);
            } else {
                UTTrackUtils.setNextPageProperties(PlatformSpm.SPM_HOMEPAGE_TAB_2,null);
            }
        } else if (tabId.equals("fragment_set")) {
            UTTrackUtils.setNextPageProperties(PlatformSpm.SPM_HOMEPAGE_TAB_3,null);
        } else if (tabId.equals("fragment_news")) {
            UTTrackUtils.setNextPageProperties(PlatformSpm.SPM_HOMEPAGE_TAB_4,null);
        }
    }

}
