/*
 * Gives each page a sessionStorage-like key/value map held in SessionCache, keyed by the MD5 of
 * the page context's space id concatenated with its plugin id, so every page with the same space
 * and plugin shares one map. Each operation comes in two forms with identical logic: an async form
 * that answers through the CallbackContext and a Sync form that returns bridgeResult.getResult()
 * directly. Reads and removals change the cached JSONObject in place, while writes put it back so
 * a missing map is created. The static pushPage/popPage pair counts open pages per key and clears
 * the cached data when the last page leaves as its activity finishes.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public class SessionStorage extends BridgePlugin {
    private static final String TAG = "SessionStorage";

    public SessionStorage() {
    }

    /**
     * Number of open pages per page key, maintained only by pushPage and popPage; a key is removed
     * once its last page is popped.
     */
    private static final Map<String, Integer> sSessionPageCount = new HashMap<>();


    /**
     * Answers the entry count as a string, for example "2" for two stored keys, and "0" when the
     * page has no map yet.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void length(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        bridgeResult.setData(pageDataObject == null ? "0" : String.valueOf(pageDataObject.size()));
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * param is {"key":k}; a missing key gives null, while a page with no map gives "" without
     * parsing param.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            bridgeResult.setData("");
            callbackContext.onRequest(bridgeResult);
        } else {
            JSONObject paramsObject = JSONObject.parseObject(param);
            String key = paramsObject.getString("key");
            Object data = pageDataObject.get(key);
            bridgeResult.setData(data);
            callbackContext.onRequest(bridgeResult);
        }

    }

    /**
     * param is {"param":[{"key":"a"},{"key":"b"}]} and the answer is {"a":valueA,"b":valueB}. Keys
     * absent from the map are put with a null value, a page with no map answers every key with
     * null, and repeated keys collapse into one entry.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void get(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }
        JSONObject paramsObject = JSONObject.parseObject(param);
        JSONArray jsonArray = paramsObject.getJSONArray("param");

        JSONObject jsonObject = new JSONObject();
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String key = jsonObject1.getString("key");
            Object data = pageDataObject.get(key);
            jsonObject.put(key, data);
        }
        bridgeResult.setData(jsonObject);
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * param is a bare index string such as "1", not JSON. Digit-only strings pass, so "-1" is
     * rejected as "is not a number". An index from 0 to size-1 returns the key at that position in
     * the map's keySet iteration order, through onRequest. A larger index, or any index when the
     * page has no map, fails with the size: index 2 on a two-entry map gives "index out of range
     * size is 2", and with no map it reports 0.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void key(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());

        if (LocalStorage.isIntNumber(param) && TextUtils.isDigitsOnly(param)) {
            int index = Integer.parseInt(param);
            int i = 0;
            if (pageDataObject == null || index >= pageDataObject.size()) {
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg("index out of range size is " + (pageDataObject != null ? pageDataObject.size() : i));
            } else {
                // Linear walk, because a JSONObject has no positional access to its keys.
                for (String key : pageDataObject.keySet()) {
                    if (index == i) {
                        bridgeResult.setData(key);
                        break;
                    }
                    i++;
                }
                callbackContext.onRequest(bridgeResult);
                return;
            }
        } else {
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(param + " is not a number");
        }
        callbackContext.onResponse(bridgeResult);
    }

    /**
     * Removes in place from the cached object, so nothing needs to be written back. The answer is
     * success even when the key or the whole map is absent.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject != null) {
            JSONObject jsonParamObject = JSONObject.parseObject(param);
            pageDataObject.remove(jsonParamObject.getString("key"));
        }
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Batch form of removeItem with the same {"param":[{"key":...}]} shape as get; param is parsed
     * only when the page has a map.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void remove(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject != null) {
            JSONObject paramsObject = JSONObject.parseObject(param);
            JSONArray jsonArray = paramsObject.getJSONArray("param");
            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                pageDataObject.remove(jsonObject.getString("key"));
            }
        }
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * param is {"key":k,"value":v}, and v is stored exactly as parsed, whether a string, number or
     * nested JSON. The first write creates the map, and putting it back also refreshes its place
     * in the LRU cache.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }

        JSONObject jsonParamObject = JSONObject.parseObject(param);
        pageDataObject.put(jsonParamObject.getString("key"), jsonParamObject.get("value"));
        SessionCache.putPageData(getPageKey(), pageDataObject);
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Batch form of setItem with {"param":[{"key":...,"value":...}]}; when a key repeats in the
     * list, its later value wins.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void set(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }

        JSONObject jsonParamObject = JSONObject.parseObject(param);
        JSONArray jsonArray = jsonParamObject.getJSONArray("param");
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String key = jsonObject.getString("key");
            Object data = jsonObject.get("value");
            pageDataObject.put(key, data);
        }
        SessionCache.putPageData(getPageKey(), pageDataObject);
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Drops the whole map for this key, which clears the data for every page that shares the same
     * space id and plugin id.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        SessionCache.remove(getPageKey());
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Must build the key exactly as pushPage and popPage do, or counting and clearing would miss
     * this page's data. Without a page context it returns "", and all such calls share the entry
     * stored under that key.
     */
    private String getPageKey() {
        if (getPageContext() != null) {
            return Md5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        }
        Log.e("SessionStorage", "getPageKey: ");
        return "";
    }

    /**
     * Same result as length, returned directly instead of through a callback.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object lengthSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        bridgeResult.setData(pageDataObject == null ? "0" : String.valueOf(pageDataObject.size()));
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            bridgeResult.setData("");
        } else {
            JSONObject paramsObject = JSONObject.parseObject(param);
            String key = paramsObject.getString("key");
            Object data = pageDataObject.get(key);
            bridgeResult.setData(data);
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }
        JSONObject paramsObject = JSONObject.parseObject(param);
        JSONArray jsonArray = paramsObject.getJSONArray("param");

        JSONObject jsonObject = new JSONObject();
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            String key = jsonObject1.getString("key");
            Object data = pageDataObject.get(key);
            jsonObject.put(key, data);
        }
        bridgeResult.setData(jsonObject);
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object keySync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());

        if (LocalStorage.isIntNumber(param) && TextUtils.isDigitsOnly(param)) {
            int index = Integer.parseInt(param);
            int i = 0;
            if (pageDataObject == null || index >= pageDataObject.size()) {
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg("index out of range size is " + (pageDataObject != null ? pageDataObject.size() : i));
            } else {
                for (String key : pageDataObject.keySet()) {
                    if (index == i) {
                        bridgeResult.setData(key);
                        break;
                    }
                    i++;
                }
                return bridgeResult.getResult();
            }
        } else {
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(param + " is not a number");
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject != null) {
            JSONObject jsonParamObject = JSONObject.parseObject(param);
            pageDataObject.remove(jsonParamObject.getString("key"));
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject != null) {
            JSONObject paramsObject = JSONObject.parseObject(param);
            JSONArray jsonArray = paramsObject.getJSONArray("param");
            for (int i = 0, len = jsonArray.size(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                pageDataObject.remove(jsonObject.getString("key"));
            }
        }
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }

        JSONObject jsonParamObject = JSONObject.parseObject(param);
        pageDataObject.put(jsonParamObject.getString("key"), jsonParamObject.get("value"));
        SessionCache.putPageData(getPageKey(), pageDataObject);
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        JSONObject pageDataObject = SessionCache.getPageData(getPageKey());
        if (pageDataObject == null) {
            pageDataObject = new JSONObject();
        }

        JSONObject jsonParamObject = JSONObject.parseObject(param);
        JSONArray jsonArray = jsonParamObject.getJSONArray("param");
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String key = jsonObject.getString("key");
            Object data = jsonObject.get("value");
            pageDataObject.put(key, data);
        }
        SessionCache.putPageData(getPageKey(), pageDataObject);
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        SessionCache.remove(getPageKey());
        return bridgeResult.getResult();
    }

    /**
     * 仅用来做引用计数。
     */
    @UiThread
    public static void pushPage(IPageContext pageContext) {
        // A missing or non-positive count restarts at 1, otherwise it is incremented; opening two
        // pages of the same space and plugin leaves 2.
        if (pageContext != null) {
            String key = Md5Utils.getMD5String(pageContext.getSpaceId() + pageContext.getPluginId());
            Integer count = sSessionPageCount.get(key);
            if (count == null || count < 1) {
                count = 1;
            } else {
                count++;
            }
            sSessionPageCount.put(key, count);
        }
    }

    /**
     * A count above 1 is only decremented, so the data stays while another page still uses it. At
     * 1 or with no count, the counter is removed, and the data is cleared only when the activity
     * is finishing. For example, popping at count 1 with a live activity keeps the data, and the
     * next pushPage restarts the count at 1.
     */
    public static void popPage(Activity activity, IPageContext pageContext) {
        if (pageContext != null) {
            String key = Md5Utils.getMD5String(pageContext.getSpaceId() + pageContext.getPluginId());
            Integer count = sSessionPageCount.get(key);
            if (count != null && count > 1) {
                sSessionPageCount.put(key, --count);
            } else {
                if (activity != null && activity.isFinishing()) {
                    /*activity退出且不再使用页面时，清除session上的值*/
                    SessionCache.remove(key);
                }
                sSessionPageCount.remove(key);
            }
        }
    }

    /**
     * Session data is not touched here; it lives in the static SessionCache and outlasts this
     * plugin instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
