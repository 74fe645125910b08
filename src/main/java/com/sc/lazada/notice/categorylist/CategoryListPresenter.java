package com.sc.lazada.notice.categorylist;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.notice.domain.NoticeCategory;
import com.sc.lazada.notice.model.CategoryModel;
import com.sc.lazada.platform.login.LoginModule;

import java.util.List;
import java.util.Map;

public class CategoryListPresenter extends BasePresenter2<IContracts.View> implements IContracts.Presenter, CategoryModel.CategoryListCallback {

    private  static final String TAG = "CategoryListPresenter";

    private IContracts.View mView;
    private CategoryModel mModel;
    private long mUserId;

    public CategoryListPresenter(IContracts.View view) {
        this.mView = view;
        this.mModel = new CategoryModel(this);
        try {
            this.mUserId = Long.parseLong(LoginModule.getInstance().getUserId());
        } catch (Exception ex) {
            this.mUserId = -1;
        }
    }

    @Override
    public void loadCategoryList() {
        mModel.loadCategories(mUserId);
    }

    @Override
    public void loadCategoryUnread() {
        mModel.loadCategoryUnread();
    }

    @Override
    public void onLoadListSuccess(final List<NoticeCategory> categoryList) {
        mModel.saveCategories(mUserId, categoryList);
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                mView.showCategoryList(categoryList);
            }
        });
    }

    @Override
    public void onLoadListError(String code, String msg) {
        final List<NoticeCategory> localList = mModel.queryCategories(mUserId);
        if (localList != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mView.showCategoryList(localList);
                }
            });
        } else {
            LazadaLog.error(TAG, "onLoadListError: ");
        }
    }

    @Override
    public void onLoadUnreadSuccess(final Map<String, Integer> unreadMap) {
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                mView.showCategoryUnread(unreadMap);
            }
        });
    }
}
