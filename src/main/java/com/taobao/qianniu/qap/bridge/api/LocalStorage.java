/*
 * Exposes per-page key/value storage to the page bridge by keeping, for each space-and-plugin
 * pair, one JSON object serialized as a single string in the store that mSpMananger wraps. Every
 * call first loads that whole object through getJSONObject. Write calls change it in memory and
 * save the whole string back under the same page key, so each write replaces the previous blob
 * entirely. Each operation comes in two forms: a callback form that answers through
 * CallbackContext, and a Sync form that returns the BridgeResult payload directly. Both forms
 * share the same storage logic.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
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

/**
 * Registered bridge plugin whose methods all run off the UI thread (runOnUIThread = false), so
 * callers must not assume main-thread execution.
 */
public class LocalStorage extends BridgePlugin {
    private static final String TAG = "LocalStorage";

    /**
     * Created in initialize; every other method dereferences it, so initialize must run before any
     * bridge call.
     */
    private SpManager mSpMananger;

    @Override
    public void initialize(Context context, IPageContext pageContext) {
        super.initialize(context, pageContext);

        // Uses the class name as the store name, so all pages share one store and are kept apart
        // only by the hashed page key.
        mSpMananger = new SpManager(getRealContext(), LocalStorage.class.getName());
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void length(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        // Size is the number of top-level keys in this page's object; nested values count as one
        // key each.
        JSONObject data = getJSONObject();

        bridgeResult.setData(data == null ? "0" : String.valueOf(data.size()));
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Returns an empty JSONObject when nothing is stored yet or the stored string is empty, so
     * callers can add to it without creating it first.
     */
    private JSONObject getJSONObject() {
        String data = mSpMananger.getString(getPageKey());
        JSONObject json;
        if (!TextUtils.isEmpty(data)) {
            // Whatever parseObject returns is passed through as is, which is why callers still
            // compare the result against null.
            json = JSONObject.parseObject(data);
        } else {
            json = new JSONObject();
        }
        return json;
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void getItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data == null) {
            bridgeResult.setData("");
            callbackContext.onRequest(bridgeResult);
            return;
        }

        // Expects a param such as {"key":"a"}; a key that is not stored yields null data.
        JSONObject input = JSONObject.parseObject(param);
        bridgeResult.setData(data.get(input.getString("key")));

        callbackContext.onRequest(bridgeResult);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void get(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();

        JSONObject input = JSONObject.parseObject(param);

        // Expects {"param":[{"key":"a"},{"key":"b"}]} and answers {"a":<value>,"b":<value>}, with
        // null for keys that are not stored; a missing "param" array gives an empty object.
        JSONArray body = input.getJSONArray("param");
        JSONObject output = new JSONObject();
        if (body != null) {
            int size = body.size();
            for (int i = 0; i < size; i++) {
                JSONObject j = body.getJSONObject(i);
                output.put(j.getString("key"), data.get(j.getString("key")));
            }
        }

        bridgeResult.setData(output);

        callbackContext.onRequest(bridgeResult);
    }


    @QAPPluginAnno(runOnUIThread = false)
    public void key(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();

        // isDigitsOnly rejects signs such as "-1", and isIntNumber rejects digit strings that
        // overflow int. An empty param passes isDigitsOnly but fails parseInt, so it is reported
        // as not a number.
        if (TextUtils.isDigitsOnly(param) && isIntNumber(param)) {
            int index = Integer.parseInt(param);

            int i = 0;
            // Walks keySet in the map's iteration order and stops at the index-th key. For
            // example, with two keys and param "1", the second key in that order is returned;
            // param "2" fails the size check.
            if (data != null && index < data.size()) {
                for (String next : data.keySet()) {
                    if (index == i) {
                        bridgeResult.setData(next);
                        break;
                    }
                    i++;
                }
            } else {
                // Failures are reported through onResponse with QAP_FAILURE, while success goes
                // through onRequest below.
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg("index out of range size is " + (data == null ? i : data.size()));
                callbackContext.onResponse(bridgeResult);
                return;
            }
        } else {
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(param + " is not a number");
            callbackContext.onResponse(bridgeResult);
            return;
        }

        callbackContext.onRequest(bridgeResult);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void removeItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data != null) {
            // Removing a key that is absent leaves the object unchanged, but it is still written
            // back.
            JSONObject input = JSONObject.parseObject(param);
            data.remove(input.getString("key"));

            // Persisting the whole serialized object is what makes the removal stick, because
            // getJSONObject always rebuilds from the stored string.
            mSpMananger.putString(getPageKey(), data.toJSONString());
        }

        callbackContext.onRequest(bridgeResult);

    }

    @QAPPluginAnno(runOnUIThread = false)
    public void remove(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data != null) {
            JSONObject input = JSONObject.parseObject(param);
            // Uses the same {"param":[{"key":...}]} shape as get, removing every listed key before
            // a single write.
            JSONArray body = input.getJSONArray("param");
            if (body != null) {
                int size = body.size();
                for (int i = 0; i < size; i++) {
                    JSONObject j = body.getJSONObject(i);
                    data.remove(j.getString("key"));
                }
            }
            mSpMananger.putString(getPageKey(), data.toJSONString());
        }

        callbackContext.onRequest(bridgeResult);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void setItem(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        JSONObject input = JSONObject.parseObject(param);
        // The value keeps its parsed JSON type (string, number, object, array) and overwrites any
        // existing value for the key.
        data.put(input.getString("key"), input.get("value"));

        mSpMananger.putString(getPageKey(), data.toJSONString());

        callbackContext.onRequest(bridgeResult);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void set(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        JSONObject input = JSONObject.parseObject(param);
        JSONArray body = input.getJSONArray("param");
        if (body != null) {
            int size = body.size();
            for (int i = 0; i < size; i++) {
                JSONObject j = body.getJSONObject(i);
                // If a key appears twice in the batch, the later entry wins because each put
                // overwrites the earlier one.
                data.put(j.getString("key"), j.get("value"));
            }
        }


        mSpMananger.putString(getPageKey(), data.toJSONString());

        callbackContext.onRequest(bridgeResult);
    }

    @QAPPluginAnno(runOnUIThread = false)
    public void clear(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        // Deletes only this page's entry; data stored under other page keys in the same store is
        // untouched.
        mSpMananger.remove(getPageKey());
        callbackContext.onRequest(bridgeResult);
    }

    /**
     * Builds the storage key as the MD5 of spaceId concatenated with pluginId, giving each
     * space/plugin pair its own JSON object.
     */
    private String getPageKey() {
        if (null != getPageContext()) {
            return Md5Utils.getMD5String(getPageContext().getSpaceId() + getPageContext().getPluginId());
        }
        // Without a page context the key falls back to the empty string, so all such calls read
        // and write one shared entry.
        Log.e(TAG, "getPageKey: ");
        return "";
    }

    /**
     * Returns true only when parseInt succeeds, which catches values outside int range, e.g.
     * "3000000000" fails.
     */
    static boolean isIntNumber(String param) {
        try {
            Integer.parseInt(param);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The Sync methods repeat the callback versions step for step, but return
     * bridgeResult.getResult() instead of calling the CallbackContext.
     */
    @QAPPluginAnno(runOnUIThread = false)
    public Object lengthSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();

        bridgeResult.setData(data == null ? "0" : String.valueOf(data.size()));
        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data == null) {
            bridgeResult.setData("");
            return bridgeResult.getResult();
        }

        JSONObject input = JSONObject.parseObject(param);
        bridgeResult.setData(data.get(input.getString("key")));

        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();

        JSONObject input = JSONObject.parseObject(param);

        JSONArray body = input.getJSONArray("param");
        JSONObject output = new JSONObject();
        if (body != null) {
            int size = body.size();
            for (int i = 0; i < size; i++) {
                JSONObject j = body.getJSONObject(i);
                output.put(j.getString("key"), data.get(j.getString("key")));
            }
        }

        bridgeResult.setData(output);

        return bridgeResult.getResult();
    }


    @QAPPluginAnno(runOnUIThread = false)
    public Object keySync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();

        // Same validation as key: an empty, signed or out-of-range index produces a QAP_FAILURE
        // result instead of data.
        if (TextUtils.isDigitsOnly(param) && isIntNumber(param)) {
            int index = Integer.parseInt(param);

            int i = 0;
            if (data != null && index < data.size()) {
                for (String next : data.keySet()) {
                    if (index == i) {
                        bridgeResult.setData(next);
                        break;
                    }
                    i++;
                }
            } else {
                bridgeResult.setErrorCode("QAP_FAILURE");
                bridgeResult.setErrorMsg("index out of range size is " + (data == null ? i : data.size()));

                return bridgeResult.getResult();
            }
        } else {
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(param + " is not a number");

            return bridgeResult.getResult();
        }

        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data != null) {
            JSONObject input = JSONObject.parseObject(param);
            data.remove(input.getString("key"));

            // Writes back the whole object, as in removeItem.
            mSpMananger.putString(getPageKey(), data.toJSONString());
        }

        return bridgeResult.getResult();

    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object removeSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        if (data != null) {
            JSONObject input = JSONObject.parseObject(param);
            JSONArray body = input.getJSONArray("param");
            if (body != null) {
                int size = body.size();
                for (int i = 0; i < size; i++) {
                    JSONObject j = body.getJSONObject(i);
                    data.remove(j.getString("key"));
                }
            }
            mSpMananger.putString(getPageKey(), data.toJSONString());
        }

        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setItemSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        JSONObject input = JSONObject.parseObject(param);
        // Overwrites any existing value for the key, with the same semantics as setItem.
        data.put(input.getString("key"), input.get("value"));

        mSpMananger.putString(getPageKey(), data.toJSONString());

        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object setSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();

        JSONObject data = getJSONObject();
        JSONObject input = JSONObject.parseObject(param);
        JSONArray body = input.getJSONArray("param");
        if (body != null) {
            int size = body.size();
            for (int i = 0; i < size; i++) {
                JSONObject j = body.getJSONObject(i);
                data.put(j.getString("key"), j.get("value"));
            }
        }


        // The object is saved once after the whole batch, so a single call never writes a partial
        // set.
        mSpMananger.putString(getPageKey(), data.toJSONString());

        return bridgeResult.getResult();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object clearSync(String param) {
        BridgeResult bridgeResult = new BridgeResult();
        mSpMananger.remove(getPageKey());
        return bridgeResult.getResult();
    }
}
