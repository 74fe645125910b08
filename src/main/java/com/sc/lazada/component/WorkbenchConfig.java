/*
 * Models the server's page layout; WorkbenchManager fills it with fastjson from the response's
 * "model" field. tabs feeds BottomTabHelper.applyTabStyles, where a tab's name picks the fragment,
 * text overrides the label and the two styles give icons and text colors. home holds named entries
 * with a full-screen flag.
 */
package com.sc.lazada.component;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class WorkbenchConfig implements Serializable {

    /**
     * Static nested, so it can be created without an enclosing WorkbenchConfig.
     */
    public static class TabItem implements Serializable {
        /**
         * Must be exactly "home", "message", "news" or "me" for applyTabStyles to register the
         * tab.
         */
        public String name;
        public String text;
        public TabStyle style;
        public TabStyle selectedStyle;

        public static class TabStyle implements Serializable {
            public String icon;
            /**
             * Hex color with or without '#', turned into an int by BottomTabHelper.parseColor.
             */
            public String textColor;

            /**
             * True only when both icon and textColor are null or empty.
             */
            public boolean isEmpty() {
                return TextUtils.isEmpty(icon) && TextUtils.isEmpty(textColor);
            }
        }
    }
    
    /**
     * A non-static inner class, so each instance is tied to an enclosing WorkbenchConfig and
     * outside code must create it through one.
     */
    public class HomeItem implements Serializable {
        public String name;
        public boolean fullScreen;

        public HomeItem() {
        }

        public HomeItem(String name, boolean fullScreen) {
            this.name = name;
            this.fullScreen = fullScreen;
        }
    }

    public List<TabItem> tabs;
    public List<HomeItem> home;

    /**
     * Turns an empty list into null, so callers need only a null check; a non-empty list is
     * returned as the same list object, not a copy.
     */
    public List<HomeItem> getNameList() {
        if (home != null && !home.isEmpty()) {
            return home;
        }
        return null;
    }
}
