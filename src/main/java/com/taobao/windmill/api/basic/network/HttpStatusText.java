/*
 * Looks up the reason phrase of an HTTP status code given as text in a fixed table of sixteen
 * codes, filled once in the static initializer.
 */
package com.taobao.windmill.api.basic.network;

import android.util.SparseArray;

/**
 * Reason phrases of HTTP status codes ("" for unknown codes).
 */
public class HttpStatusText {
    /**
     * Written only during class initialization and only read afterwards; SparseArray keys the ints
     * without boxing.
     */
    private static final SparseArray<String> TEXTS = new SparseArray<>();

    static {
        TEXTS.put(200, "OK");
        TEXTS.put(201, "Created");
        TEXTS.put(204, "No Content");
        TEXTS.put(301, "Moved Permanently");
        TEXTS.put(302, "Found");
        TEXTS.put(304, "Not Modified");
        TEXTS.put(400, "Bad Request");
        TEXTS.put(401, "Unauthorized");
        TEXTS.put(403, "Forbidden");
        TEXTS.put(404, "Not Found");
        TEXTS.put(405, "Method Not Allowed");
        TEXTS.put(408, "Request Timeout");
        TEXTS.put(500, "Internal Server Error");
        TEXTS.put(502, "Bad Gateway");
        TEXTS.put(503, "Service Unavailable");
        TEXTS.put(504, "Gateway Timeout");
    }

    public static String getStatusText(String code) {
        try {
            // Surrounding whitespace is trimmed, so " 404 " gives "Not Found"; a code outside the
            // table, such as "418", gets null from the array and thus "".
            String text = TEXTS.get(Integer.parseInt(code.trim()));
            return text == null ? "" : text;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
