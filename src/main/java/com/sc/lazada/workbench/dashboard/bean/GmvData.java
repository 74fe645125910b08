/*
 * Serializable group of the six metric blocks shown on the dashboard: revenue, collectable
 * vouchers, visitors, purchased buyers, page views and orders. Every block is created at
 * construction, so a new GmvData, such as the default one inside DashboardCoreInfo, can be read
 * through any getter without null checks. Only a setter called with null breaks that.
 */
package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;

public class GmvData implements Serializable {
    /**
     * These are the same six metrics as the help topics in HelpDialog, though the field order
     * differs from HelpDialog's type numbering.
     */
    private GmvRevenue revenue = new GmvRevenue();
    private GmvCollectableVouchers collectableVouchers = new GmvCollectableVouchers();
    private GmvVisitors visitors = new GmvVisitors();
    private GmvPurchasedBuyers purchasedBuyers = new GmvPurchasedBuyers();
    private GmvPageView pageViews = new GmvPageView();
    private GmvOrder orders = new GmvOrder();

    public GmvRevenue getRevenue() {
        return revenue;
    }

    public void setRevenue(GmvRevenue revenue) {
        this.revenue = revenue;
    }

    public GmvCollectableVouchers getCollectableVouchers() {
        return collectableVouchers;
    }

    public void setCollectableVouchers(GmvCollectableVouchers collectableVouchers) {
        this.collectableVouchers = collectableVouchers;
    }

    public GmvVisitors getVisitors() {
        return visitors;
    }

    public void setVisitors(GmvVisitors visitors) {
        this.visitors = visitors;
    }

    public GmvPurchasedBuyers getPurchasedBuyers() {
        return purchasedBuyers;
    }

    public void setPurchasedBuyers(GmvPurchasedBuyers purchasedBuyers) {
        this.purchasedBuyers = purchasedBuyers;
    }

    public GmvPageView getPageViews() {
        return pageViews;
    }

    public void setPageViews(GmvPageView pageViews) {
        this.pageViews = pageViews;
    }

    public GmvOrder getOrders() {
        return orders;
    }

    public void setOrders(GmvOrder orders) {
        this.orders = orders;
    }
}
