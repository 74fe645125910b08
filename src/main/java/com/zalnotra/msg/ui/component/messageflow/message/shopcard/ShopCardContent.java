/*
 * Serializable shop card data that moves to and from maps under ten fixed keys that match the
 * field names. toMap fills a given map or a new one and returns it; fromMap overwrites every field
 * from the map and returns this object, or null when there is no map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.shopcard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShopCardContent implements RichMessageContentInterface, Serializable{
    /**
     * 店分享卡片中的 描述
     */
    public String desc;
    /**
     * 店分享卡片中的 标题
     */
    public String title;
    /**
     * 店分享卡片中的 图标
     */
    public String iconUrl;
    /**
     * 店分享卡片中的 内容图标
     */
    public String mallIconUrl;

    /**
     * sellerId: 掌柜id
     */
    public String sellerId;

    /**
     * 店铺id
     */
    public String shopId;
    /**
     * 目标user ID
     */
    public String targetUserId;
    public String action;
    public String actionUrl;
    /**
     * 卖家的userId
     */
    public String sellerUserId;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // When a map is passed, its entries with these ten keys are overwritten and every other
        // entry is kept.
        if(map==null){
            map=new HashMap<>();
        }
        // Null fields are stored as null values, so all ten keys are always present afterwards.
        map.put("title",title);
        map.put("desc",desc);
        map.put("iconUrl",iconUrl);
        map.put("sellerId",sellerId);
        map.put("shopId",shopId);
        map.put("targetUserId",targetUserId);
        map.put("mallIconUrl",mallIconUrl);
        map.put("action",action);
        map.put("actionUrl",actionUrl);
        map.put("sellerUserId",sellerUserId);
        return map;
    }

    @Override
    public ShopCardContent fromMap(Map<String, Object> map) {
        if(map==null){
            return null;
        }
        // Every value is cast to String: a missing key sets its field to null, and a non-String
        // value throws ClassCastException.
        desc=(String)map.get("desc");
        iconUrl=(String)map.get("iconUrl");
        title=(String)map.get("title");
        sellerId=(String)map.get("sellerId");
        shopId=(String)map.get("shopId");
        mallIconUrl=(String)map.get("mallIconUrl");
        targetUserId=(String)map.get("targetUserId");
        action=(String)map.get("action");
        actionUrl=(String)map.get("actionUrl");
        sellerUserId=(String)map.get("sellerUserId");
        return this;
    }
}
