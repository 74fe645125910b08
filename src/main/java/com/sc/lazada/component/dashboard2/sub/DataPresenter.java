/*
 * Links an IAddDataView to a DataModel that the presenter creates itself, passing this so the
 * model can answer through onDataLoaded or onDataError. Both answers reach the view inside a
 * Runnable handed to AppContext.post, and errors are shown with an empty message.
 */
package com.sc.lazada.component.dashboard2.sub;

import com.sc.lazada.kit.context.AppContext;

import java.util.List;

public class DataPresenter<T extends DataSection> {
    private IAddDataView view;
    private IAddDataModel model;

    public DataPresenter(IAddDataView v) {
        view = v;
        model = new DataModel(this);
    }

    public void loadData() {
        model.loadData(16);
    }

    public void onDataLoaded(final List<DataSection> data) {
        if (view != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    view.showView(data);
                }
            });
        }
    }

    public void onDataError() {
        if (view != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                    view.showError("");
                }
                }
            });
        }
    }
}
