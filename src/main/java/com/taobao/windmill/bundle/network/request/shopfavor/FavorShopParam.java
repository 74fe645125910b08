/*
 * Holds the shop id and hands it out as the one parameter named shopId for the follow call.
 */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.taobao.windmill.bundle.network.RequestParams;

import java.util.HashMap;

/**
 * Parameters of the shop-follow call: the shop id.
 */
public class FavorShopParam extends RequestParams {
    private final String shopId;

    public FavorShopParam(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        // A fresh map per call; a null id stays as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", shopId);
        return map;
    }
}
