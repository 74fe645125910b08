/*
 * Lets a view show or hide a count of unread notices.
 */
package com.sc.lazada.common.ui.view;

public interface IUnreadView {
    /**
     * 显示未读消息数目
     * @param unreadNum
     */
    void showNoticeUnread(int unreadNum);

    /**
     * 隐藏未读消息数目
     */
    void hideNoticeUnread();
}
