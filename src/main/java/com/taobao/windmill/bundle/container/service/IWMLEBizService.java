/*
 * Defines the host's e-commerce service. Each operation takes a parameter map and reports back
 * through an IWMLEBizCallback. Because it extends IWMLActivityResult, an implementation can also
 * receive activity results from screens it opens. onDestroy lets it release what it holds.
 */
package com.taobao.windmill.bundle.container.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.BridgeResult;

import java.util.Map;

/**
 * E-commerce capabilities of the host (shop favourite, goods collection, SKU, chat, address).
 */
public interface IWMLEBizService extends WMLServiceManager.IWMLActivityResult {
    void openSKU(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void hideSKU(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    /**
     * Unlike the other operations, this one takes no Context.
     */
    void openChat(Map<String, Object> params, IWMLEBizCallback callback);

    void favorShop(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void collectGoods(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void checkShopFavoredStatus(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void checkGoodsCollectedStatus(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void chooseAddress(Context context, Map<String, Object> params, IWMLEBizCallback callback);

    void onDestroy();

    /**
     * Success carries JSON data. Failure comes in two forms: a code, message and data, or a
     * BridgeResult together with caller-supplied user data.
     */
    interface IWMLEBizCallback {
        void onSuccess(JSONObject data);

        void onFail(String errorCode, String errorMessage, JSONObject data);

        void onFail(BridgeResult result, Object userData);
    }
}
