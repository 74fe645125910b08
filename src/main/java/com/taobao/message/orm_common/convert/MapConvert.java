/*
 * Converts between a map property and its JSON text column for greenDAO, reading with fastjson
 * into a HashMap and writing with toJSONString.
 */
package com.taobao.message.orm_common.convert;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a map column as JSON text.
 */
public class MapConvert<V> implements PropertyConverter<Map<String, V>, String> {
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, V> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // Values arrive as fastjson parses them; their type against V is unchecked.
        Map<String, V> map = JSON.parseObject(databaseValue, HashMap.class);
        // A parse that yields null becomes an empty map, while a null column stays null.
        return map == null ? new HashMap<String, V>() : map;
    }

    @Override
    public String convertToDatabaseValue(Map<String, V> entityProperty) {
        // A null map is stored as a null column, so null round-trips unchanged.
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }
}
