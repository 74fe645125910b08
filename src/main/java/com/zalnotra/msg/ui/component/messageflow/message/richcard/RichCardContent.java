/*
 * Holds the data for one rich card, either an order or an item, with contentType marking which
 * fields are in use. The two positional constructors build each variant directly. The map
 * constructor decides the variant by which id key is present, and this is the path RichCardBinder
 * uses to turn message content into a card.
 */
package com.zalnotra.msg.ui.component.messageflow.message.richcard;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单/商品卡片内容数据
 */
public class RichCardContent implements Serializable {

    /**
     * Compared by RichCardBinder to choose both the view kind and which ViewStub to inflate.
     */
    public static final int ORDER = 1;
    public static final int ITEM = 2;

    /**
     * Defaults to ORDER, so a card built from a null map or a map with neither id key is treated
     * as an order with every field null.
     */
    public int contentType = ORDER;
    public String title;
    public String status;
    public String itemId;
    public String orderId;
    public String iconUrl;
    public String actionUrl;
    public String content; //当后台没有productName时  将content设置生产title
    public String price; // 当前价格
    public String oldPrice; // 老的价格
    public String discount; // 折扣
    public String productName; // 商品名称字段

    public RichCardContent(String title, String iconUrl, String actionUrl, String content, String status, String orderId) {
        contentType = ORDER;
        this.title = title;
        this.iconUrl = iconUrl;
        this.actionUrl = actionUrl;
        this.content = content;
        this.status = status;
        this.orderId = orderId;
    }

    public RichCardContent(String title, String price, String oldPrice, String discount, String iconUrl, String itemId, String actionUrl) {
        contentType = ITEM;
        this.title = title;
        this.price = price;
        this.oldPrice = oldPrice;
        this.discount = discount;
        this.iconUrl = iconUrl;
        this.itemId = itemId;
        this.actionUrl = actionUrl;
    }

    /**
     * Every value is cast to String, so a non-string value under a used key throws
     * ClassCastException.
     */
    public RichCardContent(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        //商品
        if (map.containsKey("itemId")) {
            contentType = ITEM;
            title = (String) map.get("title");
            price = (String) map.get("price");
            oldPrice = (String) map.get("oldPrice");
            discount = (String) map.get("discount");
            iconUrl = (String) map.get("iconUrl");
            itemId = (String) map.get("itemId");
            actionUrl = (String) map.get("actionUrl");
            //订单
        } else if (map.containsKey("orderId")) {
            contentType = ORDER;
            title = (String) map.get("title");
            iconUrl = (String) map.get("iconUrl");
            actionUrl = (String) map.get("actionUrl");
            content = (String) map.get("content");
            status = (String) map.get("status");
            orderId = (String) map.get("orderId");
            productName = (String) map.get("productName");
        }
    }
}
