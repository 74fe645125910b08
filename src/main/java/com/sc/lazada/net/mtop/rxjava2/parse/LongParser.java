/*
 * Reads a long from the field valueKey inside the object under dataKey, using the base parse path.
 * Example: keys ("model", "count") on {"model": {"count": 5}} give 5; a missing object gives 0L.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class LongParser extends BaseParser<Long> {
    /**
     * 构造函数
     *
     * @param dataKey json数据主键，默认原始返回json的主键为”model“
     * @param valueKey json真实值的主键
     */
    public LongParser(String dataKey, String valueKey) {
        super(dataKey, valueKey);
    }

    @Override protected Long parseData(JSONObject data) throws JSONException {
        return parseLongValue(data);
    }

    protected Long parseLongValue(JSONObject data) {
        if (data != null) {
            // optLong gives 0 when the field is missing or not a number, so 0 cannot be told apart
            // from absence.
            return data.optLong(valueKey);
        }
        return 0L;
    }
}
