/*
 * Dashboard view contract that adds dashboard, today-revenue and grid refreshes to IDashboardView.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.component.dashboard.IDashboardView;

public interface IDashboardView2 extends IDashboardView {
    void refreshDashboard(String apiName, String version);

    void refreshTodayView(TodayRevenueData todayData);

    @Override
    void onFinishNetJob();

    void refreshGrid(Object response);
}
