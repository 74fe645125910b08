// Stand-in for fastjson's JSONArray (the maker's JSON library): a JSON array as a List<Object>
// with fastjson's typed getters and conversion of its items to the app's beans.
package com.alibaba.fastjson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class JSONArray extends JSON implements List<Object>, Cloneable, Serializable {

    private final List<Object> list;

    public JSONArray() {
        list = new ArrayList<>();
    }

    public JSONArray(int initialCapacity) {
        list = new ArrayList<>(initialCapacity);
    }

    public JSONArray(List<Object> list) {
        this.list = list == null ? new ArrayList<Object>() : list;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return list.contains(o);
    }

    @Override
    public Iterator<Object> iterator() {
        return list.iterator();
    }

    @Override
    public Object[] toArray() {
        return list.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return list.toArray(a);
    }

    @Override
    public boolean add(Object o) {
        return list.add(o);
    }

    @Override
    public boolean remove(Object o) {
        return list.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return list.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<?> c) {
        return list.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<?> c) {
        return list.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return list.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return list.retainAll(c);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
    }

    @Override
    public Object remove(int index) {
        return list.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return list.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return list.lastIndexOf(o);
    }

    @Override
    public ListIterator<Object> listIterator() {
        return list.listIterator();
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        return list.listIterator(index);
    }

    @Override
    public List<Object> subList(int fromIndex, int toIndex) {
        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean equals(Object obj) {
        return list.equals(obj instanceof JSONArray ? ((JSONArray) obj).list : obj);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public Object clone() {
        return new JSONArray(new ArrayList<Object>(list));
    }

    public JSONObject getJSONObject(int index) {
        Object value = list.get(index);
        if (value instanceof Map && !(value instanceof JSONObject)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            return new JSONObject(map);
        }
        return (JSONObject) JSONMapper.cast(value, JSONObject.class);
    }

    public JSONArray getJSONArray(int index) {
        // A plain List element comes back here as a new JSONArray built from converted copies of
        // its items, so changes to the returned array do not reach the stored list; fastjson
        // instead wraps that same List, so its changes show through.
        return (JSONArray) JSONMapper.cast(list.get(index), JSONArray.class);
    }

    public <T> T getObject(int index, Class<T> clazz) {
        return JSONMapper.cast(list.get(index), clazz);
    }

    public String getString(int index) {
        Object value = list.get(index);
        return value == null ? null : (String) JSONMapper.cast(value, String.class);
    }

    public Boolean getBoolean(int index) {
        return JSONMapper.toBoolean(list.get(index));
    }

    public boolean getBooleanValue(int index) {
        Boolean value = JSONMapper.toBoolean(list.get(index));
        return value != null && value;
    }

    public Integer getInteger(int index) {
        return (Integer) JSONMapper.toScalar(list.get(index), Integer.class);
    }

    public int getIntValue(int index) {
        return (Integer) JSONMapper.toScalar(list.get(index), int.class);
    }

    public Long getLong(int index) {
        return (Long) JSONMapper.toScalar(list.get(index), Long.class);
    }

    public long getLongValue(int index) {
        return (Long) JSONMapper.toScalar(list.get(index), long.class);
    }

    public float getFloatValue(int index) {
        return (Float) JSONMapper.toScalar(list.get(index), float.class);
    }

    public double getDoubleValue(int index) {
        return (Double) JSONMapper.toScalar(list.get(index), double.class);
    }

    public <T> List<T> toJavaList(Class<T> clazz) {
        List<T> result = new ArrayList<>(list.size());
        for (Object item : list) {
            result.add(JSONMapper.cast(item, clazz));
        }
        return result;
    }
}
