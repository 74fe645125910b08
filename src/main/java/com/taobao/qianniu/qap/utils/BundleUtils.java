/*
 * Converts an Android Bundle into a fastjson object, and turns JSON params into a url query
 * string.
 */
package com.taobao.qianniu.qap.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Bundle to JSON, and JSON params to a url query string.
 */
public class BundleUtils {
    public static JSONObject bundleToJSON(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Nested Bundles become nested JSON objects through recursion; every other value
                // goes in as it is.
                json.put(key, value instanceof Bundle ? bundleToJSON((Bundle) value) : value);
            }
        }
        return json;
    }

    /** "a=1&b=2" with keys and values url-encoded in the charset; "" for no params. */
    public static String buildQueryString(JSONObject params, String charset) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Pairs appear in the order that params iterates its entries.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    // A null value gives "key=", and URLEncoder turns spaces into '+', so {"q":"a
                    // b"} in UTF-8 gives "q=a+b".
                    sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), charset));
                } catch (UnsupportedEncodingException e) {
                    // When Java doesn't know the charset name, this pair is written raw, and a
                    // null value shows up as "null".
                    sb.append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }
}
