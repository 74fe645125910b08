/*
 * Holds the item id and hands it out as the one parameter named itemId for the collect call.
 */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the goods-collect call: the item id.
 */
public class CollectGoodsParam extends RequestParams {
    private final String itemId;

    public CollectGoodsParam(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A fresh map per call; a null id is kept as a null value under itemId.
        HashMap<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        return map;
    }
}
