/*
 * Plain data for one order entry, mapped by field name from JSON. Tags, tips and row groups reuse
 * the detail page's ItemInfo type, and the two constants define the FORWARD and RETURN order-type
 * strings.
 */
package com.sc.lazada.order.protocol;

import com.sc.lazada.order.detail.protocol.ItemInfo;

import java.util.List;

public class Order {

    public final static String ORDER_TYPE_FORWARD = "FORWARD";
    public final static String ORDER_TYPE_RETURN = "RETURN";

    public String buyerID;
    public String orderName;
    public String orderType;
    public String orderID;
    public String orderCount;
    public String detailURL;
    public String picUrl;
    public ItemInfo orderTip;
    public ItemInfo orderRightTopTag;
    public String reverseOrderID;
    public String orderPrice;
    public ItemInfo orderTag;
    public List<ItemInfo> orderTags;
    public RowGroups rowGroups;
}
