package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;

/**
 * The campaign dashboard's data read: core data and the server time it was taken at.
 */
public class DashboardMainInfo implements Serializable {
    private DashboardCoreInfo coreInfo = new DashboardCoreInfo();
    private String timestamp;

    public DashboardCoreInfo getCoreInfo() {
        return coreInfo;
    }

    public void setCoreInfo(DashboardCoreInfo coreInfo) {
        this.coreInfo = coreInfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
