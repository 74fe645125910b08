/*
 * Holds an order message's eighteen fields as plain strings and converts them to and from a
 * string-keyed map. toMap writes each field under a key equal to its field name, and fromMap reads
 * the same eighteen keys back with a String cast. Because both methods use the same keys, a map
 * from toMap restores identical values through fromMap. WimoConverter builds its content by
 * calling fromMap on a new instance, so the null handling there decides what that converter
 * returns.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimo;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WimoContent implements RichMessageContentInterface, Serializable {
    public String sellerId;
    public String buyerUserId;
    public String pcTxt;
    public String title;
    public String brandId;
    public String orderId;
    public String orderIcon;
    public String orderTitle;
    public String orderPrice;
    public String orderCount;
    public String orderStatus;
    public String action;
    public String actionUrl;
    public String orderDate;
    public String moreOrderViewAPPUrl4Buyer;
    public String moreOrderViewPCUrl4Buyer;
    public String packageViewAPPUrl4Buyer;
    public String packageViewPCUrl4Buyer;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }

        data.put("sellerId", this.sellerId);
        data.put("buyerUserId", this.buyerUserId);
        data.put("pcTxt", this.pcTxt);
        data.put("title", this.title);
        data.put("brandId", this.brandId);
        data.put("orderId", this.orderId);
        data.put("orderIcon", this.orderIcon);
        data.put("orderTitle", this.orderTitle);
        data.put("orderPrice", this.orderPrice);
        data.put("orderCount", this.orderCount);
        data.put("orderStatus", this.orderStatus);
        data.put("action", this.action);
        data.put("actionUrl", this.actionUrl);
        data.put("orderDate", this.orderDate);
        data.put("moreOrderViewAPPUrl4Buyer", this.moreOrderViewAPPUrl4Buyer);
        data.put("moreOrderViewPCUrl4Buyer", this.moreOrderViewPCUrl4Buyer);
        data.put("packageViewAPPUrl4Buyer", this.packageViewAPPUrl4Buyer);
        data.put("packageViewPCUrl4Buyer", this.packageViewPCUrl4Buyer);
        return data;
    }

    @Override
    public WimoContent fromMap(Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        // Every value is cast to String, so a number or nested object stored under any of these
        // keys throws ClassCastException.
        this.sellerId = (String)data.get("sellerId");
        this.buyerUserId = (String)data.get("buyerUserId");
        this.pcTxt = (String)data.get("pcTxt");
        this.title = (String)data.get("title");
        this.brandId = (String)data.get("brandId");
        this.orderId = (String)data.get("orderId");
        this.orderIcon = (String)data.get("orderIcon");
        this.orderTitle = (String)data.get("orderTitle");
        this.orderPrice = (String)data.get("orderPrice");
        this.orderCount = (String)data.get("orderCount");
        this.orderStatus = (String)data.get("orderStatus");
        this.action = (String)data.get("action");
        this.actionUrl = (String)data.get("actionUrl");
        this.orderDate = (String)data.get("orderDate");
        this.moreOrderViewAPPUrl4Buyer = (String)data.get("moreOrderViewAPPUrl4Buyer");
        this.moreOrderViewPCUrl4Buyer = (String)data.get("moreOrderViewPCUrl4Buyer");
        this.packageViewAPPUrl4Buyer = (String)data.get("packageViewAPPUrl4Buyer");
        this.packageViewPCUrl4Buyer = (String)data.get("packageViewPCUrl4Buyer");
        return this;
    }
}
