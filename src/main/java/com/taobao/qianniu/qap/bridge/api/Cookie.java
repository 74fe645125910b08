/*
 * Keeps cookie-like key/value entries per page as one JSON string in SpManager, stored under an
 * MD5 of the page's space id plus plugin id. Each entry records value, path, expires in days (0
 * meaning no time limit) and its write time in milliseconds. Reads return only entries still
 * within their days whose path equals the page's value or is "/"; writes and removals load the
 * whole object, change it and store it back. Async methods answer through the callback and Sync
 * ones return the result object; initialize must run first because it creates the store.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.utils.Md5Utils;

/**
 * Cookie的操作
 */
public class Cookie extends BridgePlugin {
    /**
     * Created in initialize; every other method dereferences it.
     */
    private SpManager mSpMananger;
    private static final String VALUE = "value";
    private static final String PATH = "path";
    private static final String EXPIRES = "expires";
    private static final String TIME = "time";
    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);
        mSpMananger = new SpManager(getRealContext(), Cookie.class.getName());
    }

    /**
     * Null when nothing is stored for this page; callers treat that as an empty store.
     */
    private JSONObject getJSONObject(){
        String cookie = mSpMananger.getString(getPageKey());
        if (!TextUtils.isEmpty(cookie)) {
          return  JSONObject.parseObject(cookie);
        }
        return null;
    }
    
    //getAll()
    @QAPPluginAnno(runOnUIThread = false)
    public void getAll(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            // No stored data yields an empty string rather than an empty object.
            result.setData("");
            callbackContext.onRequest(result);
            return;
        }
        JSONObject resultJo = new JSONObject();
        for (String key: jo.keySet()) {
            JSONObject tempJo = jo.getJSONObject(key);
            long time = tempJo.getLong(TIME);
            int expires = tempJo.getInteger(EXPIRES);
            // E.g. expires 7 keeps an entry for 7 * 24 * 3600 * 1000 = 604,800,000 ms after its
            // time; the 24L keeps the product in long arithmetic. Expired entries are skipped but
            // stay stored.
            if (expires == 0 || (System.currentTimeMillis() - time < expires * 24L * 3600 * 1000) ) {
                String path = tempJo.getString(PATH);
                // The entry's path must equal the page's value, or be "/" to be visible on every
                // page.
                if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                    resultJo.put(key, tempJo.get(VALUE));
                }
            }
        }
        result.setData(resultJo);
        callbackContext.onRequest(result);
    }

    //getItem({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            result.setData("");
            callbackContext.onRequest(result);
            return;
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject tempJo = jo.getJSONObject(key.getString("key"));
        // An unknown key is answered as success with no data.
        if (tempJo == null) {
            callbackContext.onRequest(result);
            return;
        }
        long time = tempJo.getLong(TIME);
        int expires = tempJo.getInteger(EXPIRES);
        // An expired entry or a path mismatch also leaves data unset, so callers cannot tell it
        // from a missing key.
        if (expires == 0 || (System.currentTimeMillis() - time < expires * 24L * 3600 * 1000) ) {
            String path = tempJo.getString(PATH);
            if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                result.setData(tempJo.get(VALUE));
            }
        }
        callbackContext.onRequest(result);
        return;

    }

    //removeItem({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            callbackContext.onRequest(result);
            return;
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject tempJo = jo.getJSONObject(key.getString("key"));
        if (tempJo == null) {
            callbackContext.onRequest(result);
            return;
        }
        String path = key.getString(PATH);
        String originalPath = tempJo.getString(PATH);
        // Removes when the given path equals the stored one, or when no path is given and the
        // stored path is the page's value; e.g. an entry stored under "/" survives a call without
        // path on a page whose value differs.
        if (TextUtils.equals(originalPath, path) || TextUtils.isEmpty(path) && (getPageContext() != null && TextUtils.equals(originalPath,getPageContext().getValue()))) {
            jo.remove(key.getString("key"));
        }
        // The object is written back even when nothing was removed.
        mSpMananger.putString(getPageKey(), jo.toJSONString());
        callbackContext.onRequest(result);
    }

    //setItem({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            jo = new JSONObject();
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject temp = new JSONObject();
        temp.put(VALUE, key.get(VALUE));
        // Without a path the page's value is used, making the entry visible on that page only;
        // without a page context no path is stored.
        if (key.containsKey(PATH)) {
            temp.put(PATH, key.getString(PATH));
        } else if (getPageContext() != null){
            temp.put(PATH, getPageContext().getValue());
        }

        // The write time is reset on every set, so rewriting a key restarts its expiry.
        if (key.containsKey(EXPIRES)) {
            temp.put(EXPIRES, key.getLongValue(EXPIRES));
            temp.put(TIME, System.currentTimeMillis());
        } else {
            temp.put(EXPIRES, 0);
            temp.put(TIME, System.currentTimeMillis());
        }
        // Replaces any earlier entry with the same key.
        jo.put(key.getString("key"), temp);
        mSpMananger.putString(getPageKey(), jo.toJSONString());
        callbackContext.onRequest(result);

        return;
    }

    //clear()
    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        // Drops this page's whole object, whatever the paths.
        mSpMananger.remove(getPageKey());
        callbackContext.onRequest(result);
    }

    private String getPageKey(){
        // Without a page context every call shares the same empty key.
        return getPageContext() != null ? Md5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId()) : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /*数据定期清除*/
        JSONObject jo = getJSONObject();
        if (jo == null) {
            return;
        }
        JSONObject resultJo = new JSONObject();
        for (String key: jo.keySet()) {
            JSONObject tempJo = jo.getJSONObject(key);
            int expires = tempJo.getInteger(EXPIRES);
            long time = tempJo.getLongValue(TIME);
            // Entries without a time limit are not copied, so they last only until this plugin is
            // destroyed; timed entries are kept until their days run out.
            if (expires == 0) {
                continue;
            }
            if ((System.currentTimeMillis() - time < expires * 24L * 3600 * 1000) ) {
                resultJo.put(key, tempJo);
            }
        }
        // Replaces the stored object with the pruned copy.
        mSpMananger.putString(getPageKey(), resultJo.toJSONString());
    }

    //getAllSync()
    @QAPPluginAnno(runOnUIThread = false)
    public Object getAllSync(String params) {
        // Same filtering as getAll, returning the result object instead of calling back.
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            result.setData("");
            return result.getResult();
        }
        JSONObject resultJo = new JSONObject();
        for (String key: jo.keySet()) {
            JSONObject tempJo = jo.getJSONObject(key);
            long time = tempJo.getLong(TIME);
            int expires = tempJo.getInteger(EXPIRES);
            if (expires == 0 || (System.currentTimeMillis() - time < expires * 24L * 3600 * 1000) ) {
                String path = tempJo.getString(PATH);
                if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                    resultJo.put(key, tempJo.get(VALUE));
                }
            }
        }
        result.setData(resultJo);
        return result.getResult();
    }

    //getItemSync({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String params) {
        // Same checks as getItem; a missing, expired or hidden entry returns a result without
        // data.
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            result.setData("");
            return result.getResult();
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject tempJo = jo.getJSONObject(key.getString("key"));
        if (tempJo == null) {
            return result.getResult();
        }
        long time = tempJo.getLong(TIME);
        int expires = tempJo.getInteger(EXPIRES);
        if (expires == 0 || (System.currentTimeMillis() - time < expires * 24L * 3600 * 1000) ) {
            String path = tempJo.getString(PATH);
            if ((getPageContext() != null && TextUtils.equals(path, getPageContext().getValue())) || TextUtils.equals(path, "/")) {
                result.setData(tempJo.get(VALUE));
            }
        }
        return result.getResult();
    }

    //removeItemSync({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String params) {
        // Same path rule and unconditional write-back as removeItem.
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            return result.getResult();
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject tempJo = jo.getJSONObject(key.getString("key"));
        if (tempJo == null) {
            return result.getResult();
        }
        String path = key.getString(PATH);
        String originalPath = tempJo.getString(PATH);
        if (TextUtils.equals(originalPath, path) || TextUtils.isEmpty(path) && (getPageContext() != null && TextUtils.equals(originalPath, getPageContext().getValue()))) {
            jo.remove(key.getString("key"));
        }
        mSpMananger.putString(getPageKey(), jo.toJSONString());
        return result.getResult();
    }

    //setItemSync({key:xxxx})
    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String params) {
        // Same defaults as setItem: the page's value as path, expires 0 and a fresh write time.
        BridgeResult result = new BridgeResult();
        JSONObject jo = getJSONObject();
        if (jo == null) {
            jo = new JSONObject();
        }
        JSONObject key = JSONObject.parseObject(params);
        JSONObject temp = new JSONObject();
        temp.put(VALUE, key.get(VALUE));
        if (key.containsKey(PATH)) {
            temp.put(PATH, key.getString(PATH));
        } else if (getPageContext() != null){
            temp.put(PATH, getPageContext().getValue());
        }
        if (key.containsKey(EXPIRES)) {
            temp.put(EXPIRES, key.getLongValue(EXPIRES));
            temp.put(TIME, System.currentTimeMillis());
        } else {
            temp.put(EXPIRES, 0);
            temp.put(TIME, System.currentTimeMillis());
        }
        jo.put(key.getString("key"), temp);
        mSpMananger.putString(getPageKey(), jo.toJSONString());
        return result.getResult();
    }

    //clearSync()
    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String params) {
        // Same as clear, with the result returned directly.
        BridgeResult result = new BridgeResult();
        mSpMananger.remove(getPageKey());
        return result.getResult();
    }
}
