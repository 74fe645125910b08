/*
 * Serializable top-level payload of an order-list response: tabs, orders, sort and search options,
 * seller limits, tips and notices, plus a DinamicX template descriptor with per-platform URLs and
 * a version.
 */
package com.sc.lazada.order.protocol;

import java.io.Serializable;
import java.util.List;

public class Model implements Serializable {
    public boolean invoiceEnabled;
    public Tabs tabs;
    public List<Order> orders;
    public long sellerID;
    public DinamicXTemplate template;
    public SellerOrderLimit sellerOrderLimit;
    public OrderTips tips;
    public List<Object> notices;
    public List<TableSort> tableSort;
    public List<SearchField> searchFields;
    public List<SortField> sortFields;

    public static class DinamicXTemplate implements Serializable {
        public String androidUrl;
        public String iOSUrl;
        public long version;
        public String name;
        public String h5Url;
    }
}
