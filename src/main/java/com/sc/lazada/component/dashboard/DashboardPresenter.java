/*
 * Connects the dashboard view to DashboardModel: it builds the model with itself as the network
 * callback and forwards load requests. On success it casts the result to a list of
 * DashboardEntity, refreshes the view and then signals the job finished; on failure it only
 * signals finish, and both callbacks do nothing when view is null.
 */
package com.sc.lazada.component.dashboard;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import java.util.List;

public class DashboardPresenter implements IPresenter, OnLazadaMtopCallback {
    private IModel model;
    private IDashboardView view;

    public DashboardPresenter(IDashboardView view) {
        this.view = view;
        model = new DashboardModel(this);
    }

    @Override
    public void loadData(int pageNo) {
        model.loadData(pageNo);
    }

    @Override
    public void onResponseSuccess(Object model) {
        if(view != null) {
            view.refreshDashboard((List<DashboardEntity>) model);
            view.onFinishNetJob();
        }
    }

    @Override
    public void onResponseFailure(String code, String errorInfo) {
        if(view != null) {
            view.onFinishNetJob();
        }
    }
}
