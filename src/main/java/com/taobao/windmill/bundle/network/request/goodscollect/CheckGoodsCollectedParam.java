/*
 * Holds the item id and hands it out as the one parameter named itemId for the collected check.
 */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the goods-collected check: the item id.
 */
public class CheckGoodsCollectedParam extends RequestParams {
    private final String itemId;

    public CheckGoodsCollectedParam(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A fresh map per call; HashMap keeps a null id as a null value under itemId.
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        return map;
    }
}
