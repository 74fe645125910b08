/*
 * Holds six lists of per-hour values as strings, one list per metric; AccumulatedHourlyData reuses
 * the same lists for running totals. Each list starts as an empty ArrayList, so a getter returns
 * null only after a setter was given null.
 */
package com.sc.lazada.workbench.dashboard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-hour values of each dashboard metric, one entry per hour.
 */
public class HourlyData implements Serializable {
    /**
     * Nothing here checks that the six lists have the same length or that their entries parse as
     * numbers.
     */
    private List<String> revenue = new ArrayList<>();
    private List<String> collectableVouchers = new ArrayList<>();
    private List<String> visitors = new ArrayList<>();
    private List<String> purchasedBuyers = new ArrayList<>();
    private List<String> pageViews = new ArrayList<>();
    private List<String> orders = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so adding to it changes this object.
     */
    public List<String> getRevenue() {
        return revenue;
    }

    /**
     * Keeps the given list itself; later changes the caller makes to that list show up here.
     */
    public void setRevenue(List<String> revenue) {
        this.revenue = revenue;
    }

    public List<String> getCollectableVouchers() {
        return collectableVouchers;
    }

    public void setCollectableVouchers(List<String> collectableVouchers) {
        this.collectableVouchers = collectableVouchers;
    }

    public List<String> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<String> visitors) {
        this.visitors = visitors;
    }

    public List<String> getPurchasedBuyers() {
        return purchasedBuyers;
    }

    public void setPurchasedBuyers(List<String> purchasedBuyers) {
        this.purchasedBuyers = purchasedBuyers;
    }

    public List<String> getPageViews() {
        return pageViews;
    }

    public void setPageViews(List<String> pageViews) {
        this.pageViews = pageViews;
    }

    public List<String> getOrders() {
        return orders;
    }

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }
}
