/*
 * Callbacks through which a dashboard view receives data, errors and job completion.
 */
package com.sc.lazada.component.dashboard;

import java.util.List;

public interface IDashboardView {
    void onFinishNetJob();

    void refreshDashboard(List data);

    void showError(String message);
}
