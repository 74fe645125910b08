/*
 * Fetches order-list pages for the order screens and parses them into OrderData. loadOrders and
 * loadOrdersSorted fill in default sort values and call requestOrderPage. That method builds the
 * attachInfo, sort, sortOrder and tab parameters and passes them to requestOrders, which posts the
 * MTOP request, parses the JSON with fastjson and reports through an OrderDataCallback.
 * loadOrdersFromDb is a separate path that reads a stored page for the current user and tab on a
 * background job. The singleton's orderDataCache is keyed by tab and is written only on that
 * database path.
 */
package com.sc.lazada.order.list;

import com.sc.lazada.net.MtopHttpClient;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.db.DBMonitor;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.platform.login.LoginModule;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class OrderDataManager {
    private static final String TAG = "OrderDataManager";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final OrderDataManager INSTANCE = new OrderDataManager();
    }

    /**
     * Passed as the first argument to the LazadaLog.printRaw and logWithLevel calls in
     * requestOrders.
     */
    private int statCode = 0;

    /**
     * loadOrdersSorted always sends orderDate as the sort field, and loadOrders sends desc as the
     * order; requestOrderPage puts EMPTY_TAB in place of a null or empty tab.
     */
    public static final String DEFAULT_SORT_FIELD = "orderDate";
    public static final String DEFAULT_SORT_ORDER = "desc";
    public static final String EMPTY_TAB = "";
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final String EMPTY_ATTACH_INFO = "";

    /**
     * A ConcurrentHashMap because loadOrdersFromDb writes it from the LazadaCoreJob thread;
     * entries are keyed by tab alone, not by user, and a later load of the same tab replaces the
     * earlier page.
     */
    private ConcurrentHashMap<String, OrderData> orderDataCache = new ConcurrentHashMap<>();
    /**
     * Captured once when the singleton is constructed; loadOrdersFromDb reads LoginModule's
     * current user id afresh on every call instead.
     */
    private String userId = LoginModule.getInstance().getUserId();

    private OrderDataManager() {
    }

    public static OrderDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs on StorageUtils.LazadaCoreJob, so the callback fires off the main thread. The callback is
     * invoked only when a row exists and parses. A missing row or a parse failure produces no
     * callback at all.
     */
    public void loadOrdersFromDb(final String tab, final OrderDataCallback ls) {
        // load db data
        StorageUtils.LazadaCoreJob.post(new Runnable() {

            @Override
            public void run() {

                // The row key joins user id and tab with an underscore, so user 1001 and tab
                // pending give 1001_pending; a null tab becomes the text null through string
                // concatenation.
                String key = LoginModule.getInstance().getUserId() + "_" + tab;
                OrderListDbEntity dbEntity =
                        DBMonitor.getInstance().getOrm().queryOne(OrderListDbEntity.class,
                                "USER_ID_TAB_KEY=?", new String[] {key});
                if (dbEntity != null) {
                    // parse to OrderData
                    String dataStr = dbEntity.getOrderData();
                    try {
                        long startParseTime = System.currentTimeMillis();
                        // Parsing to a fastjson tree and converting it to OrderData are separate
                        // steps, so the debug log can time each one.
                        com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(dataStr);
                        Log.d(TAG, "loadDataFromDb parse time cost: " + (System.currentTimeMillis() - startParseTime));

                        // convert from json to class data
                        long startSerialiseTime = System.currentTimeMillis();
                        OrderData data = dataJson.toJavaObject(OrderData.class);
                        Log.d(TAG, "loadDataFromDb serialise time cost: " + (System.currentTimeMillis() - startSerialiseTime));
                        // put to cache
                        orderDataCache.put(tab, data);
                        if (ls != null) {
                            ls.onDataLoaded(data, true);
                        }
                    } catch (Exception ex) {
                        // The try also wraps ls.onDataLoaded, so an exception thrown by the
                        // callback is caught and printed here too; neither kind of failure reaches
                        // onLoadError.
                        ex.printStackTrace();
                    }
                }
            }
        }, "Order");
    }

    public void onPageChanged(int totalPage) {
    }

    /**
     * First-page request: null attachInfo, descending order and showCache true.
     */
    public void loadOrders(String mtopApi, String tab, final OrderDataCallback ls) {
        loadOrdersSorted(mtopApi, null, DEFAULT_SORT_ORDER, tab, true, ls);
    }

    public void loadOrdersSorted(String mtopApi, String attachInfo, String sortOrder, String tab, boolean showCache,
                                 final OrderDataCallback ls) {
        requestOrderPage(mtopApi, attachInfo, DEFAULT_SORT_FIELD, sortOrder, tab, showCache, ls);
    }

    /**
     * A successful parse reaches ls.onDataLoaded with isFromCache false. A parse failure or null
     * result shows a toast and calls ls.onLoadError.
     */
    public void requestOrders(String mtopApi, Map<String, String> params, boolean showCache, final OrderDataCallback ls) {
        LazadaLog.infoTagged(LogCategory.Module.HOME, TAG, "Load Order Data");
        LazadaLog.printRaw(statCode, TAG);
        // onCache forwards a cached response into onResponseSuccess, so cached data takes the same
        // parse path and also arrives with isFromCache false.
        MtopHttpClient.requestPostOrCache(mtopApi, params, showCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                LazadaLog.logWithLevel(statCode,LogCategory.Module.HOME, TAG, "Load order Data");
                OrderData orderData = null;
                try {
                    long startParseTime = System.currentTimeMillis();
                    // data is an org.json object; toString re-serialises it so fastjson can parse
                    // the same text into its own tree.
                    com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data.toString());
                    Log.d(TAG, "parse time cost: " + (System.currentTimeMillis() - startParseTime));

                    // convert from json to class data
                    long startSerialiseTime = System.currentTimeMillis();
                    orderData = dataJson.toJavaObject(OrderData.class);
                    Log.d(TAG, "serialise time cost: " + (System.currentTimeMillis() - startSerialiseTime));
                } catch (Exception ex) {
                    LazadaLog.errorTagged(LogCategory.Module.HOME, TAG, "Parse order Data fail:" + ex.getMessage());
                    ex.printStackTrace();
                }

                // orderData stays null when parsing throws or the conversion yields null; the
                // toast is shown even when ls is null.
                if (orderData == null) {
                    ToastUtils.showToast(AppContext.getContext(),OrderResources.string.opt_failed_try_later);
                    if (ls != null) {
                        ls.onLoadError();
                    }
                    return;
                }

                if (ls != null) {
                    ls.onDataLoaded(orderData, false);
                }
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                LazadaLog.logWithLevel(statCode,LogCategory.Module.HOME, TAG, "Load Order Data Fail");
                LazadaLog.errorTagged(LogCategory.Module.HOME, TAG, "Load Order Data Fail retCode:" + retType + "+ retMsg:"+retCode);
                if (ls != null) {
                    ls.onLoadError();
                }
            }

            @Override
            public void onCache(JSONObject data) {
                onResponseSuccess("cache", "cache", data);
            }
        });
    }

    /**
     * Builds the four request parameters; attachInfo is stored as given, null included, since
     * HashMap accepts null values.
     */
    public void requestOrderPage(String mtopApi, String attachInfo, String sort, String sortOrder,
                                 String tab, boolean showCache, OrderDataCallback ls) {
        HashMap<String, String> params = new HashMap<>(6);

        params.put("attachInfo", attachInfo);
        params.put("sort", sort);
        params.put("sortOrder", sortOrder);

        // A null or empty tab is replaced by EMPTY_TAB, so the tab key is always sent, with that
        // value rather than null.
        if (TextUtils.isEmpty(tab)) {
            tab = EMPTY_TAB;
        }

        params.put("tab", tab);

        requestOrders(mtopApi, params, showCache, ls);
    }

    /**
     * onLoadData has an empty default and this manager never calls it. When a callback is given,
     * requestOrders ends each response in one of onDataLoaded or onLoadError, while
     * loadOrdersFromDb calls only onDataLoaded, and only on success.
     */
    public static abstract class OrderDataCallback {
        public void onLoadData(OrderData orderData) {

        }

        public abstract void onDataLoaded(OrderData data, boolean isFromCache);

        public abstract void onLoadError();
    }
}
