/*
 * Moves a product card between a flat map and an object: toMap writes each field into the caller's
 * map under its own name, and fromMap reads them back onto this instance. RichItemMessageHandler
 * builds one per message through fromMap and binds title, iconUrl, price, discount and oldPrice.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richitem;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Product card payload. Every field is carried as a String under a key of the same name.
 */
public class RichItemContent implements RichMessageContentInterface, Serializable {

    public String title;
    public String price;
    public String oldPrice;
    public String discount;

    public String iconUrl;
    public String itemId;
    public String actionUrl;


    public String content;

    public String status;

    public String orderId;

    public String productName;

    /**
     * The caller must pass a non-null map, since it is filled in place and returned rather than
     * replaced.
     */
    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {

        // Null fields are put as null values, so all eleven keys appear in the result even when
        // unset.
        map.put("title", title);
        map.put("price", price);
        map.put("oldPrice", oldPrice);
        map.put("discount", discount);
        map.put("iconUrl", iconUrl);
        map.put("itemId", itemId);
        map.put("actionUrl", actionUrl);
        map.put("content", content);
        map.put("status", status);
        map.put("orderId", orderId);
        map.put("productName", productName);


        return map;
    }


    @Override
    public RichItemContent fromMap(Map<String, Object> map) {

        // A null map returns null and leaves the fields unchanged; buildRichItemContent hands that
        // null straight to its caller.
        if (map == null) {
            return null;
        }

        // Values must be Strings or absent, because any other type throws ClassCastException.
        // Absent keys set the field to null.
        this.title = (String) map.get("title");
        this.price = (String) map.get("price");
        this.oldPrice = (String) map.get("oldPrice");
        this.discount = (String) map.get("discount");
        this.iconUrl = (String) map.get("iconUrl");
        this.itemId = (String) map.get("itemId");
        this.actionUrl = (String) map.get("actionUrl");
        this.content = (String) map.get("content");
        this.status = (String) map.get("status");
        this.orderId = (String) map.get("orderId");
        this.productName = (String) map.get("productName");

        return this;
    }
}
