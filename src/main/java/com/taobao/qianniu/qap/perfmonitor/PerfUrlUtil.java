/*
 * Holds string keys for performance-monitoring records and two helpers that split a URL at '?' and
 * '#'. stripQueryAndHash returns the part before both the query and the fragment. putUrlInfo
 * writes that base into a fastjson object under "url", and adds "urlHash" only when the URL has a
 * fragment and no query.
 */
package com.taobao.qianniu.qap.perfmonitor;

import com.alibaba.fastjson.JSONObject;

public class PerfUrlUtil {

    public static final String S_TAG = "AppMonitorH5";
    public static final String PAGE_PLUGIN_TAG = "Page_Plugin";
    public static final String JDY_KEY = "jdy";
    public static final String TOP_KEY = "top";
    public static final String AUTH_KEY = "auth";
    public static final String JS_KEY = "js";
    public static final String REFRESH_AUTH_KEY = "refreshAuth";
    public static final String PAGE_KEY = "page";
    public static final String PERF_KEY = "Perf";
    public static final String TOP_PERF_KEY = "Top_Perf";
    public static final String URL_KEY = "url";
    public static final String APP_KEY = "appKey";
    public static final String APP_NAME_KEY = "appName";
    public static final String API_KEY = "api";
    public static final String PERIOD_KEY = "period";
    public static final String TIME_KEY = "time";
    public static final String PERIOD_START_KEY = "periodStart";
    public static final String PERIOD_SHOW_KEY = "periodShow";
    public static final String PERIOD_LOAD_KEY = "periodLoad";
    public static final String PERIOD_ALL_KEY = "periodAll";

    public static String stripQueryAndHash(String str) {

        // Null gives an empty string rather than null.
        if (str == null) {
            return "";
        }

        str = str.trim();
        // split takes a regex, so '?' sits in a character class. For "a/b?x=1#y" the parts are
        // "a/b" and "x=1#y", giving "a/b".
        String[] strArr = str.split("[?]");
        // A bare trailing "?" as in "a?" splits to one part because split drops trailing empty
        // strings, so the whole string is returned unchanged.
        if (str.length() > 0 && strArr.length > 1 && strArr[0] != null) {
            // A '#' before the '?' is also cut, so "a#f?q" gives "a".
            return strArr[0].indexOf('#') >= 0 ? strArr[0].substring(0, strArr[0].indexOf('#')) : strArr[0];
        }
        String[] strArr2 = str.split("[#]");
        if (str.length() > 0 && strArr2.length > 1 && strArr2[0] != null) {
            return strArr2[0];
        }
        return str;
    }

    public static void putUrlInfo(String str, JSONObject jSONObject) {

        // Null leaves the object untouched.
        if (str == null) {
            return;
        }

        str = str.trim();
        String[] strArr = str.split("[?]");
        // Unlike stripQueryAndHash, a '#' before the '?' stays in the stored url, so "p#h?q" gives
        // "p#h".
        if (str.length() > 0 && strArr.length > 1 && strArr[0] != null) {
            jSONObject.put(URL_KEY, strArr[0]);
            return;
        }
        String[] strArr2 = str.split("[#]");
        if (str.length() > 0 && strArr2.length > 1 && strArr2[0] != null) {
            jSONObject.put(URL_KEY, strArr2[0]);
            // Only the first segment after '#' is kept, so "p#h1#h2" stores "h1".
            jSONObject.put("urlHash", strArr2[1]);
            return;
        }
        jSONObject.put(URL_KEY, str);
    }
}
