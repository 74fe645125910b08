/*
 * Base for parsers that read one nested object from a response body. parse takes the object stored
 * under dataKey, which defaults to "model", and hands it to the subclass parseData. valueKey is
 * set only by the two-argument constructor and is left for subclasses to read.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> implements IParser<T> {
    protected String dataKey = "model";
    protected String valueKey;

    /**
     * 构造函数
     */
    public BaseParser() {
    }

    /**
     * 构造函数
     *
     * @param dataKey json数据主键，默认原始返回json的主键为”model“
     */
    public BaseParser(String dataKey) {
        this.dataKey = dataKey;
    }

    /**
     * 构造函数
     *
     * @param dataKey json数据主键，默认原始返回json的主键为”model“
     * @param valueKey json真实值的主键
     */
    public BaseParser(String dataKey, String valueKey) {
        this.dataKey = dataKey;
        this.valueKey = valueKey;
    }

    @Override public T parse(JSONObject data) throws JSONException {
        if (data != null) {
            // optJSONObject returns null when the key is missing or does not hold an object, so
            // parseData must accept null.
            return parseData(data.optJSONObject(dataKey));
        }
        // A null body yields null without calling parseData.
        return null;
    }

    protected abstract T parseData(JSONObject data) throws JSONException;
}
