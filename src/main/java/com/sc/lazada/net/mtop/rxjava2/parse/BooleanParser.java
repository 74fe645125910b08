/*
 * Reads a Boolean from a response body and returns false rather than null when nothing usable is
 * present. The value may sit directly under dataKey or inside an object under dataKey at valueKey.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanParser extends BaseParser<Boolean> {

    /**
     * 构造函数
     *
     * @param dataKey json数据主键，默认原始返回json的主键为”model“
     * @param valueKey json真实值的主键
     */
    public BooleanParser(String dataKey, String valueKey) {
        super(dataKey, valueKey);
    }

    public BooleanParser() {
        super();
    }

    @Override protected Boolean parseData(JSONObject data) throws JSONException {
        return parseBooleanValue(data);
    }

    /**
     * Overrides the base lookup so a bare boolean under dataKey is also accepted.
     */
    @Override public Boolean parse(JSONObject data) throws JSONException {
        return parseBoolean(data);
    }

    public Boolean parseBoolean(JSONObject data) throws JSONException {
        if (data != null) {
            JSONObject dataObject = data.optJSONObject(dataKey);
            // the data key may hold the boolean itself instead of an object
            if (dataObject == null) {
                // Example: with the default key, {"model": true} gives true here, and a missing
                // key or a non-boolean value gives false.
                return data.optBoolean(dataKey, false);
            }
            // Example: with keys ("model", "ok"), {"model": {"ok": true}} gives true.
            return parseBooleanValue(dataObject);
        }
        return false;
    }

    protected Boolean parseBooleanValue(JSONObject data) {
        if (data != null) {
            return data.optBoolean(valueKey, false);
        }
        return false;
    }
}
