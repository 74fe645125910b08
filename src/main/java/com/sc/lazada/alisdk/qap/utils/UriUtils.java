/*
 * Static URL helpers over android.net.Uri: decoding a query into an ordered map, reading the
 * decoded query, cutting the query off, and reading one parameter as a string or int with empty or
 * zero defaults.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.net.Uri;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UriUtils {
    
    public static Map<String, String> parseQueryParams(String url) {
        Uri uri = Uri.parse(url);
        Map<String, String> queryParams = new LinkedHashMap<>();

        if (uri == null) {
            return queryParams;
        }
        try {
            String queryStr = uri.getEncodedQuery();
            if (queryStr == null) {
                return queryParams;
            }
            // When the encoded query holds '#', the text from four characters past it is
            // URL-decoded and stored under "url", and parsing continues with the part before '#'.
            if (queryStr.contains("#")) {

                int pos = queryStr.indexOf("#");
                String fragment = queryStr.substring(pos + 4);
                queryParams.put("url", URLDecoder.decode(fragment, "UTF-8"));

                queryStr = queryStr.substring(0, pos);
            }

            if (queryStr.length() > 0) {
                String[] params = queryStr.split("&");
                for (String param : params) {
                    int pos = param.indexOf("=");
                    // Skips pairs with no '=', an empty name or an empty value: a=1&=2&b=&c gives
                    // only a=1. A repeated name keeps the last value at its first position.
                    if (pos > 0 && pos < param.length() - 1) {
                        String k = URLDecoder.decode(param.substring(0, pos), "UTF-8");
                        String v = URLDecoder.decode(param.substring(pos + 1), "UTF-8");
                        queryParams.put(k, v);
                    }
                }
            }

        } catch (Exception e) {
            // A decoding failure stops parsing; pairs already read are still returned.
            e.printStackTrace();
        }

        return queryParams;
    }

    public static String getQueryString(String url) {
        Uri uri = Uri.parse(url);
        String queryStr = "";

        if (uri == null) {
            return queryStr;
        }
        try {
            // getQuery returns the decoded query, or null when the URL has none.
            queryStr = uri.getQuery();
        } catch (Exception e) {
            e.printStackTrace();


        }

        return queryStr;
    }

    public static String stripQueryString(String url) {
        String pureUrl;
        // Cuts at the first '?': a/b?x=1?y gives a/b.
        if (url.contains("?")) {
            pureUrl = url.substring(0, url.indexOf("?"));
        } else {
            pureUrl = url;
        }

        return pureUrl;
    }

    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null || key.length() == 0) {
            return "";
        }
        String value = uri.getQueryParameter(key);
        return value == null ? "" : value;
    }

    public static int getQueryParameterInt(Uri uri, String key) {
        if (uri == null || key == null || key.length() == 0) {
            return 0;
        }
        int value = 0;
        try {
            String valueString = uri.getQueryParameter(key);
            // A missing, empty or non-numeric value gives 0; the parse exception is only printed.
            value = valueString == null || valueString.length() == 0 ? 0 : Integer.parseInt(valueString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
