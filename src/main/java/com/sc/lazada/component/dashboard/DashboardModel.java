/*
 * Fetches the dashboard data for the presenter by sending the mtop.lazada.lsms.index.dashboard
 * request with no parameters; pageNo is ignored, and results reach the callback through the
 * MtopDashboardListener built in the constructor.
 */
package com.sc.lazada.component.dashboard;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

class DashboardModel implements IModel {

    MtopDashboardListener listener;

    public DashboardModel(OnLazadaMtopCallback callback) {
        listener = new MtopDashboardListener(callback);
    }

    @Override
    public void loadData(int pageNo) {
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.index.dashboard", null, true,
                listener);
    }
}
