package com.sc.lazada.notice.domain;

import java.io.Serializable;

/**
 * A notice category of the message tab: its code and key, shown name and icon, the unread
 * count and whether the seller gets notifications for it.
 */
public class NoticeCategory implements Serializable {
    private String categoryCode;
    private String categoryKey;
    private String displayName;
    private String icon;
    private int unreadCount;
    private boolean needNotice;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNeedNotice(boolean needNotice) {
        this.needNotice = needNotice;
    }

    public boolean isUnread() {
        return unreadCount > 0;
    }

    public void setUnread(int unread) {
        this.unreadCount = unread;
    }

    public boolean isNotice() {
        return needNotice;
    }
}
