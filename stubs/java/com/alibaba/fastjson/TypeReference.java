// Stand-in for fastjson's TypeReference (the maker's JSON library): an anonymous subclass keeps the
// full generic type (e.g. LinkedHashMap<String,String>) so JSON.parseObject can map to it.
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {
    protected final Type type;

    protected TypeReference() {
        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
