/*
 * Maps the object under dataKey, "model" by default, onto an instance of type with fastjson,
 * giving null when that object is absent.
 */
package com.sc.lazada.net.mtop.rxjava2.parse;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体解析器
 */
public class ObjectParser<T> extends BaseParser<T> {
    protected Class<T> type;

    /**
     * 构造函数
     */
    public ObjectParser(Class<T> type) {
        super();
        this.type = type;
    }

    @Override protected T parseData(JSONObject data) throws JSONException {
        if (data == null) {
            return null;
        }
        // The object is serialised to text and parsed again by fastjson into type.
        return JSON.parseObject(data.toString(), type);
    }
}
