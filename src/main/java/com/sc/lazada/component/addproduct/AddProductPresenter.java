/*
 * Sends the add-product screen's network requests and turns each reply into a call on the view
 * given to the constructor. Image upload hands the caller's own listener straight to the HTTP
 * client, and no reply from it reaches the view. The two category loads and the detail load wrap
 * replies in a cache-aware listener whose cached data goes to the same success method as a live
 * reply. Product submission uses a plain listener and logs both outcomes. Nothing else is stored
 * between calls, because login values and language are read again on every request.
 */
package com.sc.lazada.component.addproduct;

import com.sc.lazada.net.MtopHttpClient;

import com.sc.lazada.component.addproduct.view.IAddProductView;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddProductPresenter {
    /**
     * Receives every result of the category, detail and add calls. It is set once and never
     * checked for null.
     */
    private IAddProductView view;

    public AddProductPresenter(IAddProductView view) {
        this.view = view;
    }

    /**
     * The session id is read from the login interface when this is called. Success and error go
     * only to the supplied listener.
     */
    public void uploadImage(String base64, IRemoteBaseListener listener) {
        Map<String, String> params = new HashMap<>(2);
        params.put("base64", base64);
        params.put("sid", AppContext.getLoginInterface().getSessionId());
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.image.upload", params, false, listener);
    }

    public void loadRecommendCategories(String keyword) {
        Map<String, String> params = new HashMap<>(2);
        params.put("keyword", keyword);
        params.put("version", "1");
        // The onCache override below sends cached data to getRecommendCategorySuccess, the same
        // method a live reply uses, so the view cannot tell which source the data came from.
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.suggestioncategories", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                view.getRecommendCategorySuccess(data);
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                view.getRecommendCategoryFail(retType, retCode, data);
            }

            @Override
            public void onCache(JSONObject data) {
                view.getRecommendCategorySuccess(data);
            }
        });
    }

    public void loadRecentCategories() {
        Map<String, String> params = new HashMap<>(1);
        params.put("version", "1");
        // Follows the same pattern as loadRecommendCategories: a cache hit and a live success both
        // end in getRecentCategorySuccess.
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.recentcategories", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                view.getRecentCategorySuccess(data);
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                view.getRecentCategoryFail(retType, retCode, data);
            }

            @Override
            public void onCache(JSONObject data) {
                view.getRecentCategorySuccess(data);
            }
        });
    }

    public void loadMoreDetailInfo(String categoryId) {
        // The capacity argument is only a starting size. The map receives four entries here and
        // simply grows to hold them.
        Map<String, String> params = new HashMap<>(1);
        params.put("categoryId", categoryId);
        // Language, seller id and user id are all read at call time, so a change of country or
        // account applies from the next request.
        params.put("language", CountryConfig.getLanguageCode());
        params.put("sellerId", AppContext.getLoginInterface().getSellerId());
        params.put("userId", AppContext.getLoginInterface().getUserId());
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.light.render", params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                view.getMoreDetailInfoSuccess(data);
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                view.getMoreDetailInfoFail(retType, retCode, data);
            }

            @Override
            public void onCache(JSONObject data) {
                view.getMoreDetailInfoSuccess(data);
            }
        });
    }

    /**
     * The json string is sent as one parameter without being parsed or checked here.
     */
    public void addProduct(String json, String categoryId) {
        Map<String, String> params = new HashMap<>(3);
        LazadaLog.d("AddProductActivityyy", "json:" + json);
        params.put("json", json);
        params.put("categoryId", categoryId);
        params.put("language", CountryConfig.getLanguageCode());
        params.put("sellerId", AppContext.getLoginInterface().getSellerId());
        params.put("userId", AppContext.getLoginInterface().getUserId());
        // This call passes false and a plain AbsMtopListener, so it has no onCache path and its
        // results arrive only as success or error.
        MtopHttpClient.requestPostOrCache("mtop.lazada.lsms.product.light.upload", params, false, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                LazadaLog.d("AddProductActivityyy", retCode+data);
                view.addProductSuccess(data);
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                LazadaLog.d("AddProductActivityyy", retCode+data);
                view.addProductFail(retType, retCode, data);
            }
        });
    }
}
