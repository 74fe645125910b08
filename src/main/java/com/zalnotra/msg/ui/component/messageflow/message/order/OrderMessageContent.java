/*
 * Holds the fields of an order card message and converts them to and from a key-value map. Every
 * field is stored as a String under a map key spelled exactly like the field name, so the two
 * methods round-trip all seventeen fields. The order of put and get calls does not matter, because
 * every key is distinct.
 */
package com.zalnotra.msg.ui.component.messageflow.message.order;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderMessageContent implements RichMessageContentInterface, Serializable {

    public String sellerId;

    public String buyerUserId;//买家id

    public String pcTxt;

    public String title;

    public String brandId;

    public String orderId;

    public String subOrderIcon;

    public String subOrderTitle;

    public String subOrderSKU;

    public String subOrderCount;

    public String toPayPCUrl4Buyer;

    public String toPayAPPUrl4Buyer;

    public String totalItem;

    public String otherCount;

    public String orderDate;

    public String orderPrice;

    public String orderStatus;

    /**
     * Writes all seventeen fields into the caller's map, overwriting any entry with the same key,
     * and returns that same map. Null fields are stored as null values rather than left out.
     */
    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> params) {

        // A null argument is replaced by a new HashMap, so the caller always gets back a usable
        // map.
        if(params == null){
            params = new HashMap<>();
        }
        params.put("sellerId", sellerId);
        params.put("buyerUserId", buyerUserId);
        params.put("pcTxt", pcTxt);
        params.put("title", title);
        params.put("brandId", brandId);
        params.put("orderId", orderId);
        params.put("subOrderIcon", subOrderIcon);
        params.put("subOrderTitle", subOrderTitle);
        params.put("subOrderSKU", subOrderSKU);
        params.put("subOrderCount", subOrderCount);
        params.put("totalItem", totalItem);
        params.put("otherCount", otherCount);
        params.put("orderStatus", orderStatus);
        params.put("orderDate", orderDate);
        params.put("orderPrice", orderPrice);
        params.put("toPayAPPUrl4Buyer", toPayAPPUrl4Buyer);
        params.put("toPayPCUrl4Buyer", toPayPCUrl4Buyer);
        return params;
    }

    /**
     * Fills this object in place from the map and returns this, so a call such as new
     * OrderMessageContent().fromMap(m) builds and fills the object in one expression.
     */
    @Override
    public OrderMessageContent fromMap(Map<String, Object> params){
        // A null map returns null and leaves every field as it was.
        if(params == null){
            return null;
        }
        // Each missing key leaves its field null. A value that is present but not a String makes
        // the cast throw ClassCastException, so callers must supply string values only.
        sellerId = (String) params.get("sellerId");
        buyerUserId = (String) params.get("buyerUserId");
        pcTxt = (String) params.get("pcTxt");
        title = (String) params.get("title");
        brandId = (String) params.get("brandId");
        orderId = (String) params.get("orderId");
        subOrderIcon = (String) params.get("subOrderIcon");
        subOrderTitle = (String) params.get("subOrderTitle");
        subOrderSKU = (String) params.get("subOrderSKU");
        subOrderCount = (String) params.get("subOrderCount");
        orderStatus = (String) params.get("orderStatus");
        orderDate = (String) params.get("orderDate");
        orderPrice = (String) params.get("orderPrice");
        toPayAPPUrl4Buyer = (String) params.get("toPayAPPUrl4Buyer");
        toPayPCUrl4Buyer = (String) params.get("toPayPCUrl4Buyer");
        totalItem = (String) params.get("totalItem");
        otherCount = (String) params.get("otherCount");
        return this;
    }
}
