/*
 * Holds one popup notice as a plain bean whose private fields are written through setters and read
 * through getters, with two boolean checks that let callers branch on the button's event without
 * comparing strings themselves. imageUrl, appkey and extraData have setters but no getters in this
 * class, so nothing shown here reads them back.
 */
package com.sc.lazada.notice.popup;

import android.text.TextUtils;

import java.util.List;

/**
 * The system popup notice: title, button, sub title, picture, the time it may show in, and what
 * its button does (eventName "openWebsite" opens url, "openPlugin" opens the plugin page).
 */
public class PopupEntity {
    private String title;
    private String buttonName;
    /**
     * startTime and endTime are plain longs that default to 0 when unset; no code here checks that
     * the start comes before the end, so any window check is left to the caller.
     */
    private long startTime;
    private long endTime;
    private String eventName;
    private String imageUrl;
    private String subTitle;
    private String url;
    private String appkey;
    private String pageUrl;
    private String extraData;
    /**
     * Null until setItems is called; setItems stores the reference it is given, so later changes
     * to that list show through getItems.
     */
    private List<PopupItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public List<PopupItem> getItems() {
        return items;
    }

    public void setItems(List<PopupItem> items) {
        this.items = items;
    }

    /**
     * TextUtils.equals counts two nulls as equal and a null against a string as unequal, so an
     * unset eventName yields false here rather than throwing.
     */
    public boolean isOpenWebsite() {
        return TextUtils.equals("openWebsite", eventName);
    }

    /**
     * Uses the same comparison as isOpenWebsite. Because eventName holds a single value, at most
     * one of the two checks can be true for a given popup.
     */
    public boolean isOpenPlugin() {
        return TextUtils.equals("openPlugin", eventName);
    }

    /**
     * One content item of the popup (type "img" carries the picture URL in value).
     */
    public static class PopupItem {
        /**
         * Both fields stay null until set, and no check on type is made in this class, so callers
         * must handle unknown or missing types themselves.
         */
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
