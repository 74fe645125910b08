package com.sc.lazada.order.detail.protocol;

import java.util.List;

/**
 * The common order/return item bean (fastjson fills the public fields by name). Order detail
 * items become one through OrderDetailModel.Item.toCommonItem.
 */
public class Item {
    public String picUrl;
    public String itemName;
    public ItemInfo status;
    public List<ItemInfo> itemInfos;
    public List<ItemInfo> statusList;
    public long orderItemId;
    public String shipType;
    public String reverseOrderItemId;
    public List<ItemInfo> itemDetailInfos;
    public List<ItemActions> itemHistories;
    public ItemActions itemActions;
}
