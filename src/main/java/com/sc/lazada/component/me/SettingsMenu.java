/*
 * One entry of a settings menu: group, position index, title, subtitle, red-dot flag or badge
 * icon, and an action to run. All constructors are private, so instances come from
 * SettingsMenuBuilder, whose build uses the seven-argument constructor and then copies the public
 * icon and label fields. SettingsMenuManager files entries by getGroup and getIndex, and rewrites
 * the index when it places an entry. SettingsMenu does not override equals, so list lookups on it
 * compare references.
 */
package com.sc.lazada.component.me;

import android.graphics.drawable.Drawable;

/**
 * @Description : 设置页面
 */
public class SettingsMenu {

    private int group;
    private int index;
    private String title;
    private String subTitle;
    private Drawable badgeIcon;
    private ISettingsAction action;
    /**
     * Starts false; buildMenuItems gives the red dot priority over badgeIcon.
     */
    private boolean redDot=false;
    public Drawable icon;
    public CharSequence label;


    private SettingsMenu(int group, int index, String title, ISettingsAction action, String subTitle) {
        this.group = group;
        this.index = index;
        this.title = title;
        this.action = action;
        this.subTitle = subTitle;
    }

    private SettingsMenu(int group, int index, String title, ISettingsAction action, String subTitle, boolean redDot) {
        this.group = group;
        this.index = index;
        this.title = title;
        this.action = action;
        this.subTitle = subTitle;
        this.redDot = redDot;
    }


    private SettingsMenu(int group, int index, String title, ISettingsAction action, String subTitle, boolean redDot, Drawable icon) {
        this.group = group;
        this.index = index;
        this.title = title;
        this.action = action;
        this.subTitle = subTitle;
        this.redDot = redDot;
        this.badgeIcon = icon;
    }

    /**
     * builder模式构建我的设置项
     */
    public static class SettingsMenuBuilder {

        /**
         * Unset fields keep the Java defaults: group and index 0, references null, redDot false.
         */
        private int group;
        private int index;
        private String title;
        private String subTitle;
        private Drawable icon;
        private Drawable badgeIcon;
        private CharSequence label;
        private ISettingsAction action;
        private boolean redDot = false;

        public SettingsMenuBuilder withGroup(int group) {
            this.group = group;
            return this;
        }

        public SettingsMenuBuilder withIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Sets label only; the title field is set only by withTitle.
         */
        public SettingsMenuBuilder withLabel(CharSequence title) {
            this.label = title;
            return this;
        }

        public SettingsMenuBuilder withIndex(int index) {
            this.index = index;
            return this;
        }

        public SettingsMenuBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public SettingsMenuBuilder withAction(ISettingsAction action) {
            this.action = action;
            return this;
        }

        public SettingsMenuBuilder withSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public SettingsMenuBuilder withRedDot(boolean redDot) {
            this.redDot = redDot;
            return this;
        }

        public SettingsMenuBuilder withBadgeIcon(Drawable icon) {
            this.badgeIcon = icon;
            return this;
        }

        /**
         * Each call builds a new instance, so one builder can produce several entries, and the
         * manager treats them as distinct.
         */
        public SettingsMenu build() {
            SettingsMenu settingsMenu = new SettingsMenu(group, index, title, action, subTitle, redDot, badgeIcon);
            settingsMenu.label = label;
            settingsMenu.icon = icon;
            return settingsMenu;
        }
    }


    public int getGroup() {
        return group;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public ISettingsAction getAction() {
        return action;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setAction(ISettingsAction action) {
        this.action = action;
    }

    /**
     * When true, buildMenuItems shows the red circle drawable and ignores any badge icon.
     */
    public boolean isRedDot() {
        return redDot;
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
    }

    public Drawable getBadgeIcon() {
        return badgeIcon;
    }

    public void setBadgeIcon(Drawable icon) {
        this.badgeIcon = icon;
    }

    /**
     * 执行设置项的事件
     */

    public interface ISettingsAction {
        /**
         * 自定义设置项的事件
         */
        void execute();
    }
}
