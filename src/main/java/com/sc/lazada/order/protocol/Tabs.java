/*
 * Tab data for the order list: an activeKey string and a list of DataSource entries, each reached
 * through a getter and setter pair.
 */
package com.sc.lazada.order.protocol;

import java.util.ArrayList;

public class Tabs {
    private String activeKey;
    private ArrayList<DataSource> dataSource;

    public String getActiveKey() {
        return activeKey;
    }

    public void setActiveKey(String activeKey) {
        this.activeKey = activeKey;
    }

    public ArrayList<DataSource> getDataSource() {
        return dataSource;
    }

    public void setDataSource(ArrayList<DataSource> dataSource) {
        this.dataSource = dataSource;
    }

}
