package com.sc.lazada.notice.categorylist;

import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;
import java.util.Map;

public interface IContracts {

    interface View {
        void showCategoryList(List<NoticeCategory> dataList);
        void showCategoryUnread(Map<String, Integer> unreadMap);
    }

    interface Presenter {
        void loadCategoryList();
        void loadCategoryUnread();
    }
}
