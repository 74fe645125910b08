/*
 * Holds two lists of ItemInfo rows for an order, order-number rows and order-info rows. The getter
 * and setter pairs are the only access to the private lists.
 */
package com.sc.lazada.order.protocol;

import com.sc.lazada.order.detail.protocol.ItemInfo;

import java.util.List;

public class RowGroups {
    private List<ItemInfo> orderNumberRows;
    private List<ItemInfo> orderInfoRows;

    public List<ItemInfo> getOrderNumberRows() {
        return orderNumberRows;
    }

    public void setOrderNumberRows(List<ItemInfo> orderNumberRows) {
        this.orderNumberRows = orderNumberRows;
    }

    public List<ItemInfo> getOrderInfoRows() {
        return orderInfoRows;
    }

    public void setOrderInfoRows(List<ItemInfo> orderInfoRows) {
        this.orderInfoRows = orderInfoRows;
    }
}
