/*
 * Declares the view and presenter roles for the notice list: the presenter fetches pages, and the
 * view renders them fresh or appended.
 */
package com.sc.lazada.notice.noticelist;

import com.sc.lazada.notice.domain.NoticeMessage;

import java.util.List;

public interface IContracts {
    interface View {
        void showNoticeList(final List<NoticeMessage> noticeList, boolean isLoadMore);
    }
    interface Presenter {
        void refreshNoticeList(String categoryCode);
        void loadMoreNoticeList(String categoryCode);
    }
}
