/*
 * Connects the grid view to WorkbenchModel: loadData and setApi pass straight to the model, which
 * reports back through the OnLazadaMtopCallback methods. On success the data is cast to a list of
 * workbench items for refreshWorkbench. Success and failure both end with onFinishNetJob, and both
 * are skipped when the view is null.
 */
package com.sc.lazada.component.grid;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import java.util.List;

/**
 * @Description : Presenter负责业务逻辑的处理，请求数据和处理数据。如果复杂的话可以把数据处理单独提取成一个Model类。
 */
public class WorkbenchPresenter implements IPresenter, OnLazadaMtopCallback {

    private IWorkbenchContract.IWorkbenchView view;
    private WorkbenchModel model;

    public WorkbenchPresenter(IWorkbenchContract.IWorkbenchView view) {
        this.view = view;
        this.model = new WorkbenchModel(this);
    }

    @Override
    public void loadData(int index) {
        model.loadData(index);
    }

    @Override
    public void onResponseSuccess(Object data) {
        if (view != null) {
            // Unchecked cast: data that is not a List fails here with a ClassCastException before
            // onFinishNetJob runs.
            view.refreshWorkbench((List<WorkbenchResponse.WorkbenchItem>) data);
            view.onFinishNetJob();
        }
    }

    @Override
    public void onResponseFailure(String errorMsg, String statusCode) {
        if (view != null) {
            view.onFinishNetJob();
        }
    }


    public void setApi(String api) {
        model.setApi(api);
    }

}
