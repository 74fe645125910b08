/*
 * Holds the shop id and hands it out as the one parameter named shopId for the followed check.
 */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the shop-followed check: the shop id.
 */
public class CheckShopFavoredParam extends RequestParams {
    private final String shopId;

    public CheckShopFavoredParam(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A fresh map per call; a null id is kept as a null value under shopId.
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        return map;
    }
}
