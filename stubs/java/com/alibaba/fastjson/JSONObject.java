// Stand-in for fastjson's JSONObject (the maker's JSON library): a JSON object as an ordered
// Map<String,Object> with fastjson's typed getters (values converted as fastjson converts them).
package com.alibaba.fastjson;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        // Starts from a LinkedHashMap, so keys keep their insertion order; fastjson's no-argument
        // constructor uses a HashMap, whose order is not kept.
        map = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        // A null map gives an empty ordered map here, unlike fastjson, which throws
        // IllegalArgumentException for a null map.
        this.map = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        return map.equals(obj instanceof JSONObject ? ((JSONObject) obj).map : obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<String, Object>(map));
    }

    public JSONObject getJSONObject(String key) {
        return (JSONObject) JSONMapper.cast(map.get(key), JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        if (value instanceof List && !(value instanceof JSONArray)) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) value;
            return new JSONArray(list);
        }
        return (JSONArray) JSONMapper.cast(value, JSONArray.class);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return JSONMapper.cast(map.get(key), clazz);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : (String) JSONMapper.cast(value, String.class);
    }

    public Boolean getBoolean(String key) {
        return JSONMapper.toBoolean(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = JSONMapper.toBoolean(map.get(key));
        return value != null && value;
    }

    public Integer getInteger(String key) {
        return (Integer) JSONMapper.toScalar(map.get(key), Integer.class);
    }

    public int getIntValue(String key) {
        return (Integer) JSONMapper.toScalar(map.get(key), int.class);
    }

    public Long getLong(String key) {
        return (Long) JSONMapper.toScalar(map.get(key), Long.class);
    }

    public long getLongValue(String key) {
        return (Long) JSONMapper.toScalar(map.get(key), long.class);
    }

    public Double getDouble(String key) {
        return (Double) JSONMapper.toScalar(map.get(key), Double.class);
    }

    public double getDoubleValue(String key) {
        return (Double) JSONMapper.toScalar(map.get(key), double.class);
    }

    public Float getFloat(String key) {
        return (Float) JSONMapper.toScalar(map.get(key), Float.class);
    }

    public float getFloatValue(String key) {
        return (Float) JSONMapper.toScalar(map.get(key), float.class);
    }
}
