/*
 * Exposes the WebView cookie store to script calls, using the invoking context's event name as the
 * cookie URL. read and getAllObjects both fetch that URL's cookie string through getCookie, split
 * it on semicolons and then on the first equals sign, and return the pairs either as a map or as a
 * list of name/value objects. write hands a raw cookie string to setCookie. The two private
 * helpers wrap the shared CookieManager singleton and give back null or do nothing when the URL is
 * empty.
 */
package com.taobao.windmill.api.basic.cookie;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Map;

public class CookieBridge extends BridgeModule {

    private static final String DATA = "data";
    private static final String NEW_COOKIE = "newCookie";

    @JSBridgeMethod
    public void read(Map<String, Object> map, JSInvokeContext context) {

        // The event name is the URL whose cookies are looked up; an empty name makes getCookie
        // return null, which takes the fail branch.
        String cookie = getCookie(context.getEventName());

        ArrayMap ret = new ArrayMap();
        if (!TextUtils.isEmpty(cookie)) {
            ArrayMap data = new ArrayMap();
            // Each double quote becomes two backslashes followed by a quote before splitting, so
            // values come back in that escaped form.
            cookie = cookie.replace("\"", "\\\\\"");
            String []cookies = cookie.split(";");
            for (String singleCookie: cookies) {
                // A limit of 2 splits only on the first equals sign, so "t=a=b" gives key "t" and
                // value "a=b"; a fragment with no equals sign is skipped.
                String []kv = singleCookie.split("=", 2);
                if (kv.length > 1) {
                    data.put(kv[0].trim(), kv[1].trim());
                }
            }

            ret.put(DATA, data);
            context.success(ret);
        } else {
            // A null or empty cookie string fails with an empty map.
            context.fail(ret);
        }

    }

    @JSBridgeMethod
    public void write(Map<String, Object> map, JSInvokeContext context) {

        Object newCookie = map.get(NEW_COOKIE);

        // A missing or empty newCookie is rejected with a parameter error before anything is
        // written.
        if (newCookie == null || TextUtils.isEmpty(newCookie.toString())) {
            context.finish(BridgeResult.PARAM_ERR);
            return;
        }
        ArrayMap ret = new ArrayMap();

        // setCookie skips the write when the event name is empty, yet success is still reported.
        setCookie(context.getEventName(), newCookie.toString());

        context.success(ret);
    }

    @JSBridgeMethod
    public void getAllObjects(Map<String, Object> map, JSInvokeContext context) {

        String cookie = getCookie(context.getEventName());

        // Unlike read, an empty but non-null string succeeds here with an empty array; only null
        // fails.
        if (cookie != null) {
            cookie = cookie.replace("\"", "\\\\\"");
            String []cookies = cookie.split(";");
            JSONArray safeData = new JSONArray();
            for (String singleCookie: cookies) {
                String []kv = singleCookie.split("=", 2);
                if (kv.length > 1) {
                    JSONObject kvObject = new JSONObject();
                    kvObject.put("name", kv[0].trim());
                    kvObject.put("value", kv[1].trim());
                    safeData.add(kvObject);
                }
            }

            context.success(safeData);

        } else {
            context.finish(BridgeResult.FAILED);
        }
    }

    private static String getCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return CookieManager.getInstance().getCookie(url);
    }

    private static void setCookie(String url, String value) {
        if (TextUtils.isEmpty(url) || value == null) {
            return;
        }

        // Turns cookie acceptance on globally if it was off, so the following setCookie is not
        // ignored.
        if (!CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        CookieManager.getInstance().setCookie(url, value);
    }
}
