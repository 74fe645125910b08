/*
 * Bean pairing a long seller id with a tab string, each reached only through its getter and
 * setter.
 */
package com.sc.lazada.order.protocol;

public class SearchFieldParams {
    private long sellerID;
    private String tab;

    public long getSellerID() {
        return sellerID;
    }

    public void setSellerID(long sellerID) {
        this.sellerID = sellerID;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
