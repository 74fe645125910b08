/*
 * Registers the app's bottom navigation tabs with the Router singleton, either as a fixed default
 * set or from a list of tab items sent by the server layout. setupDefaultTabs reads a per-country
 * JSON flag from remote config to decide whether the news tab is included, and registers tabs by
 * string resource id with no colors or remote icons. applyTabStyles maps each item's name to a
 * fragment, overrides the label when the item has text, and builds a text color state list and
 * icon URLs from the item's two styles. Both methods clear the router's tabs before registering,
 * so whichever runs last defines the bar, but applyTabStyles does nothing at all for a null or
 * empty list.
 */
package com.sc.lazada.component;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.cache.LazadaConfigManager;

import java.util.List;

public class BottomTabHelper {

    /**
     * Namespace under which the remote config lookup for the news flag is made.
     */
    public static final String MODULE_NAME_SPACE = "module_setting";
    /**
     * Fallback passed to getConfig: a JSON object keyed by country code whose boolean value says
     * whether that country shows the news tab.
     */
    public static final String DEFAULT_NEWS_STATE = "{\"vn\":true,\"th\":true,\"id\":true,\"my\":true,\"ph\":false,\"sg\":false}";

    /**
     * Registers work, message, news when enabled, and me, in that order of calls.
     */
    public static void setupDefaultTabs() {
        String configValue = LazadaConfigManager.getInstance().getConfig(
                MODULE_NAME_SPACE, "news_state", DEFAULT_NEWS_STATE
        );
        // Starts false, so an empty config value leaves the news tab out.
        Boolean isEnableNewsTab = false;
        LazadaLog.logTagged(LogCategory.Module.HOME,"initTab", "news_state:" + configValue);
        if (!TextUtils.isEmpty(configValue)) {
            JSONObject jsonObject = JSON.parseObject(configValue);
            LazadaLog.logTagged(LogCategory.Module.HOME,"initTab", "jsonObject:" + jsonObject);
            // getString returns null for a country code missing from the object, and
            // Boolean.parseBoolean(null) is false, so unknown countries get no news tab; with the
            // default value, "vn" gives "true" and "ph" gives "false".
            isEnableNewsTab = Boolean.parseBoolean(jsonObject.getString(CountryConfig.getCountryCode()));
        }

        Resources res = AppContext.getContext().getResources();
        Router router = Router.getInstance();
        // Cleared before registering so a repeated call replaces the tab set instead of adding to
        // it.
        router.clearTabs();

        // The three trailing nulls mean no color state list and no remote normal or selected icon,
        // unlike the registerTab calls in applyTabStyles.
        router.registerTabRes(
                "fragment_work",
                "com.sc.lazada.workbench.FragmentWorkbench",
                ComponentResources.string.lazada_workbench_home,
                res.getDrawable(ComponentResources.drawable.bottom_work),
                res.getDrawable(ComponentResources.drawable.bottom_work_99),
                null, null, null);

        router.registerTabRes(
                "fragment_message",
                "com.sc.lazada.message.FragmentMessage",
                ComponentResources.string.lazada_message_message,
                res.getDrawable(ComponentResources.drawable.bottom_message),
                res.getDrawable(ComponentResources.drawable.bottom_message_99),
                null, null, null);

        if(isEnableNewsTab) {
            router.registerTabRes(
                    "fragment_news",
                    "com.sc.lazada.news.NewsMainFragment",
                    ComponentResources.string.lazada_news_news,
                    res.getDrawable(ComponentResources.drawable.bottom_news),
                    res.getDrawable(ComponentResources.drawable.bottom_news_99),
                    null, null, null);
        }

        router.registerTabRes(
                "fragment_set",
                "com.sc.lazada.me.FragmentMe",
                 ComponentResources.string.lazada_me_me,
                res.getDrawable(ComponentResources.drawable.bottom_me),
                res.getDrawable(ComponentResources.drawable.bottom_me_99),
                null, null, null);
    }
    /**
     * ColorStateList uses the first state set that the view's state matches, so order decides the
     * result: pressed and enabled gives pressed, enabled and selected gives selected, enabled
     * alone gives normal, selected while disabled gives selected, window focused gives focused,
     * and the empty set at the end matches anything and gives normal. Moving the enabled-only
     * entry above the enabled-and-selected one would make selected tabs show the normal color.
     * applyTabStyles passes (normal, selected, selected, normal), so a pressed tab also shows the
     * selected color.
     */
    private static ColorStateList createColorStateList(int normal, int pressed, int selected, int focused) {
        int[] colors = new int[] { pressed, selected, normal, selected, focused, normal };
        int[][] states = new int[6][];
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_selected };
        states[4] = new int[] { android.R.attr.state_window_focused };
        states[5] = new int[] {};
        return new ColorStateList(states, colors);
    }
    /**
     * Accepts a color with or without a leading '#', so "00FF00" becomes "#00FF00" before parsing;
     * null, empty or unparseable input such as "zz" yields opaque black, since Color.parseColor's
     * exception is caught and the default kept.
     */
    public static int parseColor(String colorStr) {
        int result = 0xff000000;
        if (TextUtils.isEmpty(colorStr)) return result;
        colorStr = colorStr.startsWith("#") ? colorStr : "#" + colorStr;
        try {
            result = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each item whose name is exactly "home", "message", "news" or "me" causes one registerTab
     * call in list order; other names are skipped, and unlike setupDefaultTabs the news tab is not
     * gated by the country flag.
     */
    public static void applyTabStyles(List<WorkbenchConfig.TabItem> tabs) {
        if (tabs == null || tabs.isEmpty()) return;

        Resources res = AppContext.getContext().getResources();
        Router router = Router.getInstance();
        router.clearTabs();

        for (WorkbenchConfig.TabItem tabItem : tabs) {
            // Stays null unless both the normal and the selected style carry a non-empty
            // textColor, in which case the router gets no custom colors for this tab.
            ColorStateList colors = null;
            // create color state list.
            if (tabItem.style != null && !TextUtils.isEmpty(tabItem.style.textColor)
                    && tabItem.selectedStyle != null && !TextUtils.isEmpty(tabItem.selectedStyle.textColor)) {
                int normal = parseColor(tabItem.style.textColor);
                int selected = parseColor(tabItem.selectedStyle.textColor);
                colors = createColorStateList(normal, selected, selected, normal);
            }
            if ("home".equals(tabItem.name)) {
                // Server text wins over the resource string when non-empty; each icon URL is null
                // when its style object is absent.
                router.registerTab(
                        "fragment_work",
                        "com.sc.lazada.workbench.FragmentWorkbench",
                        TextUtils.isEmpty(tabItem.text) ? res.getString(ComponentResources.string.lazada_workbench_home) : tabItem.text,
                        res.getDrawable(ComponentResources.drawable.bottom_work),
                        res.getDrawable(ComponentResources.drawable.bottom_work_99),
                        colors,
                        tabItem.style != null ? tabItem.style.icon : null,
                        tabItem.selectedStyle != null ? tabItem.selectedStyle.icon : null);
            }
            else if ("message".equals(tabItem.name)) {
                router.registerTab(
                        "fragment_message",
                        "com.sc.lazada.message.FragmentMessage",
                        TextUtils.isEmpty(tabItem.text) ? res.getString(ComponentResources.string.lazada_message_message) : tabItem.text,
                        res.getDrawable(ComponentResources.drawable.bottom_message),
                        res.getDrawable(ComponentResources.drawable.bottom_message_99),
                        colors,
                        tabItem.style != null ? tabItem.style.icon : null,
                        tabItem.selectedStyle != null ? tabItem.selectedStyle.icon : null);
            }
            else if ("news".equals(tabItem.name)) {
                router.registerTab(
                        "fragment_news",
                        "com.sc.lazada.news.NewsMainFragment",
                        TextUtils.isEmpty(tabItem.text) ? res.getString(ComponentResources.string.lazada_news_news) : tabItem.text,
                        res.getDrawable(ComponentResources.drawable.bottom_news),
                        res.getDrawable(ComponentResources.drawable.bottom_news_99),
                        colors,
                        tabItem.style != null ? tabItem.style.icon : null,
                        tabItem.selectedStyle != null ? tabItem.selectedStyle.icon : null);
            }
            else if ("me".equals(tabItem.name)) {
                router.registerTab(
                        "fragment_set",
                        "com.sc.lazada.me.FragmentMe",
                        TextUtils.isEmpty(tabItem.text) ? res.getString(ComponentResources.string.lazada_me_me) : tabItem.text,
                        res.getDrawable(ComponentResources.drawable.bottom_me),
                        res.getDrawable(ComponentResources.drawable.bottom_me_99),
                        colors,
                        tabItem.style != null ? tabItem.style.icon : null,
                        tabItem.selectedStyle != null ? tabItem.selectedStyle.icon : null);
            }
        }
    }
}
