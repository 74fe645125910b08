/*
 * Links DashboardCommonView and CommonDashboardModel. It creates the model with itself as callback
 * and forwards load and setApi calls. On each grid result it pads the items to full rows of three,
 * then hands them to the view. The view update is posted through AppContext.post, and the success
 * flag is never read, so a failure reaches the view as an empty DashboardData and hides the block.
 */
package com.sc.lazada.component.dashboard.common;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.component.dashboard2.IDashCallback;
import com.sc.lazada.component.dashboard2.IDashboardView2;
import com.sc.lazada.component.dashboard2.IGridModel;
import com.sc.lazada.component.dashboard2.TodayRevenueData;
import com.sc.lazada.component.dashboard2.sub.DataSection;
import com.sc.lazada.kit.context.AppContext;

import java.util.List;

public class DashboardPresenter implements IPresenter, IDashCallback {
    private IDashboardView2 view;
    private IGridModel model;

    public DashboardPresenter(IDashboardView2 view) {
        this.view = view;
        model = new CommonDashboardModel(this);
    }

    @Override
    public void loadData(int position) {
        model.loadData(position, "");
    }

    public void loadWithApis(String[] apis) {
        model.loadData(16, "");
    }

    @Override
    public void onDashboardDataCallback(Object response) {

    }

    @Override
    public void onGridDataCallback(final boolean success, final Object response) {
        if (view != null) {
            // The Runnable checks view again because it runs after this method has returned.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        // A raw List and a DashboardData's item list are both padded. The same
                        // response object is then passed to refreshGrid, followed by
                        // onFinishNetJob.
                        if (response instanceof List) {
                            List list = (List) response;
                            padItemsToRow(list);
                        } else if (response instanceof DashboardData) {
                            DashboardData data = (DashboardData) response;
                            List<DataSection.DataItem> list = data.getItems();
                            padItemsToRow(list);
                        }
                        view.refreshGrid(response);
                        view.onFinishNetJob();
                    }
                }
            });
        }
    }

    // Fills the last grid row of three with placeholder items.
    private void padItemsToRow(List list) {
        // The list is changed in place, so it must accept add. Example: 4 items leave a residue of
        // 1, so two placeholders make 6; 5 items leave 2, so one placeholder makes 6; multiples of
        // three are unchanged. Null or empty lists get nothing, so an empty result stays empty.
        if (list != null && list.size() > 0) {
            int count = list.size();
            int residu = count % 3;
            if (residu == 1) {
                list.add(new DataSection.DataItem(false, true));
                list.add(new DataSection.DataItem(false, true));
            }
            if (residu == 2) {
                list.add(new DataSection.DataItem(false, true));
            }
        }
    }

    @Override
    public void onTodayDataCallback(TodayRevenueData response) {

    }

    public void setApi(String api) {
        model.setApi(api);
    }
}
