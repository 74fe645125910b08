package com.sc.lazada.notice.categorylist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.MVPBaseFragment;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.NoticeSpm;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.notificationsettings.NotificationSettingsListener;
import com.sc.lazada.platform.hint.HintManager;
import com.sc.lazada.platform.push.MessageCountListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListFragment extends MVPBaseFragment<CategoryListPresenter> implements IContracts.View,
        NotificationSettingsListener.INotificationSettingsListener,
        MessageCountListener.IMessageCountListener {

    private static final String TAG = "CategoryListFragment";

    private RecyclerView mRecyclerView;
    private CategoryListAdapter mRecyclerAdapter;
    private List<NoticeCategory> mCategoryList;

    @Override
    protected CategoryListPresenter createPresenter() {
        return new CategoryListPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(NoticeResources.layout.lyt_category_list, container, false);
        mRecyclerView = (RecyclerView)rootView.findViewById(NoticeResources.id.rv_category_list);
        initView();
        return rootView;
    }

    private void initView() {
        mRecyclerAdapter = new CategoryListAdapter(AppContext.getContext(), null);
        mRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                NoticeCategory category = (NoticeCategory) item;
                setCategoryRead(position, category);
                Dragon.navigation(getActivity(), NavUri.get().host(KitConstants.getHost()).
                        scheme(KitConstants.getScheme()).
                        path("/notice_activity")).
                        thenExtra().
                        putString("k_category_code", category.getCategoryCode()).
                        putString("k_category_name", category.getDisplayName()).
                        start();
                UTTrackUtils.setNextPageSpm(NoticeSpm.SPM_MESSAGE_NOTITYPES + String.valueOf(position+1), category.getCategoryKey());
                HashMap<String, String> map = new HashMap<>();
                map.put("categoryCode", category.getCategoryCode());
                UTTrackUtils.commitClickEvent(getString(NoticeResources.string.ut_page_name_notify_category),
                        getString(NoticeResources.string.ut_ctrl_name_click_notifycategory_item), map);
            }
        });
        mRecyclerView.setAdapter(mRecyclerAdapter);

        // load data
        mPresenter.loadCategoryList();
        MessageCountListener.getInstance().addListener(this);
        NotificationSettingsListener.getInstance().addListener(this);
    }


    @Override
    public void showCategoryList(List<NoticeCategory> dataList) {
        mCategoryList = dataList;
        mRecyclerAdapter.setData(mCategoryList);
        mPresenter.loadCategoryUnread();
    }

    @Override
    public void showCategoryUnread(Map<String, Integer> unreadMap) {
        for (int i = 0; i < mCategoryList.size(); i ++) {
            NoticeCategory category = mCategoryList.get(i);
            category.setUnread(unreadMap.get(category.getCategoryCode()));
        }
        mRecyclerAdapter.setData(mCategoryList);
    }

    private void setCategoryRead(int position, NoticeCategory category) {
        category.setUnread(0);
        mCategoryList.set(position, category);
        mRecyclerAdapter.notifyItemChanged(position);
        HintManager.getInstance().setCategoryUnread(category.getCategoryCode(), 0, true);
    }

    @Override
    public void onMessageCountUpdate(String categoryCode, int totalUnreadCount) {

        LazadaLog.debug(TAG, "onMessageCountUpdate, categoryCode: " + categoryCode + ", unread: " + totalUnreadCount);

        if (totalUnreadCount < 0) return;

        List<NoticeCategory> datas = mRecyclerAdapter.getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        } else {
            for (NoticeCategory category : datas) {
                if (StringUtils2.equals(category.getCategoryCode(), categoryCode)) {
                    category.setUnread(totalUnreadCount);
                }
            }
        }

        mRecyclerAdapter.setData(datas);
    }

    @Override
    public void onNotificationSettingsUpdate(String categoryCode, boolean needNotice) {

        LazadaLog.debug(TAG, "onNotificationSettingsUpdate, categoryCode: " + categoryCode + ", needNotice: " + needNotice);

        List<NoticeCategory> datas = mRecyclerAdapter.getDatas();
        for (NoticeCategory category : datas) {
            if (StringUtils2.equals(category.getCategoryCode(), categoryCode)) {
                category.setNeedNotice(needNotice);
            }
        }

        mRecyclerAdapter.setData(datas);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCountListener.getInstance().removeListener(this);
        NotificationSettingsListener.getInstance().removeListener(this);
    }
}
