// Stand-in for fastjson's JSON (the maker's JSON library): static parse/write entry points of the
// replacement. Parsing is handed to the served org.json package; JSONMapper maps the tree to and
// from the app's beans.
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Unlike fastjson, whose JSON class also implements JSONAware and JSONStreamAware, this stub's
 * abstract JSON implements no interface, so its JSONObject and JSONArray values can't be passed
 * where those fastjson types are expected.
 */
public abstract class JSON {

    public static Object parse(String text) {
        return JSONMapper.parse(text);
    }

    public static JSONObject parseObject(String text) {
        Object value = JSONMapper.parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return (JSONObject) JSONMapper.cast(value, JSONObject.class);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSONMapper.cast(JSONMapper.parse(text), clazz);
    }

    public static <T> T parseObject(String text, Type type) {
        return JSONMapper.cast(JSONMapper.parse(text), type);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return JSONMapper.cast(JSONMapper.parse(text), type.getType());
    }

    public static <T> T parseObject(String text, Class<T> clazz, ExtraProcessor processor) {
        return JSONMapper.cast(JSONMapper.parse(text), clazz, processor);
    }

    public static JSONArray parseArray(String text) {
        Object value = JSONMapper.parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    public static String toJSONString(Object object) {
        return JSONMapper.toJSONString(object);
    }

    public static Object toJSON(Object javaObject) {
        return JSONMapper.toJSON(javaObject);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return JSONMapper.cast(json, clazz);
    }

    public String toJSONString() {
        return JSONMapper.toJSONString(this);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return JSONMapper.cast(this, clazz);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
