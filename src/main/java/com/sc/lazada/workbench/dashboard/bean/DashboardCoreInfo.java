/*
 * Serializable bundle of the dashboard's core payload: the tab labels, the GMV metric groups, and
 * the accumulated and per-hour series. Each field starts as an empty list or a newly built object,
 * so the getters never return null unless a setter was given null.
 */
package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DashboardCoreInfo implements Serializable {
    private List<String> tabData = new ArrayList<>();
    private GmvData gmvData = new GmvData();
    private AccumulatedHourlyData accumulatedHourlyData = new AccumulatedHourlyData();
    private HourlyData hourlyData = new HourlyData();

    public List<String> getTabData() {
        return tabData;
    }

    public void setTabData(List<String> tabData) {
        this.tabData = tabData;
    }

    public GmvData getGmvData() {
        return gmvData;
    }

    public void setGmvData(GmvData gmvData) {
        this.gmvData = gmvData;
    }

    public AccumulatedHourlyData getAccumulatedHourlyData() {
        return accumulatedHourlyData;
    }

    public void setAccumulatedHourlyData(AccumulatedHourlyData accumulatedHourlyData) {
        this.accumulatedHourlyData = accumulatedHourlyData;
    }

    public HourlyData getHourlyData() {
        return hourlyData;
    }

    public void setHourlyData(HourlyData hourlyData) {
        this.hourlyData = hourlyData;
    }
}
