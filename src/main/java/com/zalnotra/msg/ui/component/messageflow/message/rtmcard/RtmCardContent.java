/*
 * Holds the fields of one return or refund order card, all stored as strings. toMap and fromMap
 * convert between these fields and a map using keys that match the field names, so a card written
 * by one can be read back by the other. RtmCardBinder reads the card through fromMap and uses the
 * title, icons, counts, prices and order details to fill the view. Several fields, such as the
 * currency units and the buyer and seller URLs, are carried through the map but are not read by
 * the binder.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RtmCardContent implements RichMessageContentInterface, Serializable {
    //売り手ID
    public String sellerId;
    //購入者ID
    public String targetUserId;
    //メッセージタイトル（言語コードをキーとするJSON）
    public String title;
    //ブランドID
    public String brandId;
    //商品アイコン1
    public String subOrderIcon;
    //商品アイコン2
    public String subOrderIcon2;
    //商品名
    public String subOrderTitle;
    //商品単価
    public String subOrderPrice;
    //商品単価の通貨単位
    public String subOrderPriceUnit;
    //SKU
    public String subOrderSKU;
    //返品数
    public String subOrderCount;
    //返品合計数
    public String orderTotalCount;
    //返品合計金額
    public String orderTotalPrice;
    //返品合計金額の通貨単位
    public String orderTotalPriceUnit;
    //注文ID
    public String refundOrderId;
    //注文日
    public String refundOrderDate;
    //返品理由
    public String refundOrderReason;
    //本国語画面に遷移する場合のURL URL
    public String viewUrl4Buyer;
    //現地語画面(売手版)に遷移する場合のURL URL
    public String viewUrl4Seller;
    //本国語画面に遷移する場合のURL APP
    public String viewAPPUrl4Buyer;
    //現地語画面(売手版)に遷移する場合のURL APP
    public String viewAPPUrl4Seller;
    //アクション
    public String action;
    //ボタンURL
    public String actionUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("sellerId", sellerId);
        map.put("targetUserId", targetUserId);
        map.put("title", title);
        map.put("brandId", brandId);
        map.put("subOrderIcon", subOrderIcon);
        map.put("subOrderIcon2", subOrderIcon2);
        map.put("subOrderTitle", subOrderTitle);
        map.put("subOrderPrice", subOrderPrice);
        map.put("subOrderPriceUnit", subOrderPriceUnit);
        map.put("subOrderSKU", subOrderSKU);
        map.put("subOrderCount", subOrderCount);
        map.put("orderTotalCount", orderTotalCount);
        map.put("orderTotalPrice",orderTotalPrice);
        map.put("orderTotalPriceUnit", orderTotalPriceUnit);
        map.put("refundOrderId",refundOrderId);
        map.put("refundOrderDate",refundOrderDate);
        map.put("refundOrderReason",refundOrderReason);
        map.put("viewUrl4Buyer",viewUrl4Buyer);
        map.put("viewUrl4Seller",viewUrl4Seller);
        map.put("viewAPPUrl4Buyer",viewAPPUrl4Buyer);
        map.put("viewAPPUrl4Seller",viewAPPUrl4Seller);
        map.put("action",action);
        map.put("actionUrl",actionUrl);
        return map;
    }

    @Override
    public RtmCardContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        this.sellerId= (String) map.get("sellerId");
        this.targetUserId= (String) map.get("targetUserId");
        this.title= (String) map.get("title");
        this.brandId= (String) map.get("brandId");
        this.subOrderIcon= (String) map.get("subOrderIcon");
        this.subOrderIcon2= (String) map.get("subOrderIcon2");
        this.subOrderTitle= (String) map.get("subOrderTitle");
        this.subOrderPrice= (String) map.get("subOrderPrice");
        this.subOrderPriceUnit= (String) map.get("subOrderPriceUnit");
        this.subOrderSKU= (String) map.get("subOrderSKU");
        this.subOrderCount= (String) map.get("subOrderCount");
        this.orderTotalCount= (String) map.get("orderTotalCount");
        this.orderTotalPrice= (String) map.get("orderTotalPrice");
        this.orderTotalPriceUnit= (String) map.get("orderTotalPriceUnit");
        this.refundOrderId= (String) map.get("refundOrderId");
        this.refundOrderDate= (String) map.get("refundOrderDate");
        this.refundOrderReason= (String) map.get("refundOrderReason");
        this.viewUrl4Buyer= (String) map.get("viewUrl4Buyer");
        this.viewUrl4Seller= (String) map.get("viewUrl4Seller");
        this.viewAPPUrl4Buyer= (String) map.get("viewAPPUrl4Buyer");
        this.viewAPPUrl4Seller= (String) map.get("viewAPPUrl4Seller");
        this.action= (String) map.get("action");
        this.actionUrl= (String) map.get("actionUrl");
        return this;
    }
}
