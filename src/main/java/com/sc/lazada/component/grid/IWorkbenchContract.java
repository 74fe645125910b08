package com.sc.lazada.component.grid;

import java.util.List;

public interface IWorkbenchContract {

    /**
     * View side of the workbench grid: it receives the plugin list, job completion and error
     * messages.
     */
    interface IWorkbenchView {

        void refreshWorkbench(List<WorkbenchResponse.WorkbenchItem> plugins);

        void onFinishNetJob();

        void showError(String message);
    }
}
