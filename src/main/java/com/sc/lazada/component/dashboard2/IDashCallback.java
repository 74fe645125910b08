/*
 * Callbacks a dashboard model uses to return results; CommonDashboardModel calls
 * onGridDataCallback with a success flag and the parsed data.
 */
package com.sc.lazada.component.dashboard2;

public interface IDashCallback {
    void onDashboardDataCallback(Object response);

    void onGridDataCallback(boolean success, Object response);

    void onTodayDataCallback(TodayRevenueData response);
}
