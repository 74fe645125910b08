/*
 * Reads a String from a response body, taken either directly under dataKey or from valueKey inside
 * an object under dataKey. A null body gives null, while a missing key gives whatever optString
 * returns rather than null.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串解析器
 *
 */
public class StringParser extends BaseParser<String> {

    public StringParser() {
        super();
    }

    public StringParser(String dataKey) {
        super(dataKey);
    }

    public StringParser(String dataKey, String valueKey) {
        super(dataKey, valueKey);
    }

    @Override protected String parseData(JSONObject data) throws JSONException {
        return parseStringValue(data);
    }

    /**
     * Overrides the base lookup so a plain string under dataKey is also accepted.
     */
    @Override public String parse(JSONObject data) throws JSONException {
        return parseString(data);
    }

    public String parseString(JSONObject data) throws JSONException {
        if (data != null) {
            JSONObject dataObject = data.optJSONObject(dataKey);
            // the data key may hold the string itself instead of an object
            if (dataObject == null) {
                // Example: {"model": "abc"} with the default key gives "abc", because
                // optJSONObject found no object there.
                return data.optString(dataKey);
            }
            // Example: keys ("model", "name") on {"model": {"name": "x"}} give "x".
            return parseStringValue(dataObject);
        }
        return null;
    }

    protected String parseStringValue(JSONObject data) {
        if (data != null) {
            return data.optString(valueKey);
        }
        return null;
    }
}
