/*
 * Parses a JSON array into a typed list with fastjson and records the page count from the same
 * body. parse reads the array straight under dataKey in the top-level body, not inside a nested
 * object. totalPage is instance state overwritten by each parse, so getTotalPage is meaningful
 * only after a parse, and a shared parser reports the latest one.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json中的数组
 */
public class ListParser<T> extends BaseParser<List<T>> {
    protected Class<T> type;
    private int totalPage = 0;

    /**
     * 构造方法
     *
     * @param type 列表泛型类
     */
    public ListParser(Class<T> type) {
        this.type = type;
    }

    @Override protected List<T> parseData(JSONObject data) throws JSONException {
        return parseItems(data);
    }

    @Override public List<T> parse(JSONObject data) throws JSONException {
        return parseList(data);
    }

    public List<T> parseList(JSONObject data) throws JSONException {
        if (data != null) {
            // Read from the top level of the body; a missing key gives 0.
            totalPage = data.optInt("totalPage");
            JSONArray jsonArray = data.optJSONArray(dataKey);
            if (jsonArray != null) {
                // Example: {"model": [{...}, {...}], "totalPage": 3} gives a list of two items of
                // type, and getTotalPage then returns 3.
                return JSON.parseArray(jsonArray.toString(), type);
            }
        }
        // Null when the body is null or dataKey does not hold an array; totalPage is still updated
        // in the second case.
        return null;
    }

    public int getTotalPage() {
        return totalPage;
    }

    protected List<T> parseItems(JSONObject data) throws JSONException {
        return null;
    }
}
