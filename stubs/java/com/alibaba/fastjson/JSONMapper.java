// Part of the fastjson stand-in (the maker's JSON library): reads text with the served org.json
// parser into JSONObject/JSONArray trees, maps trees to the app's beans (setters, fields, @JSONField
// names, generic collections and maps) and writes objects and beans back as JSON text.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

final class JSONMapper {

    private JSONMapper() {
    }

    // ---------------------------------------------------------------- reading

    static Object parse(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return null;
        }
        try {
            org.json.JSONTokener tokener = new org.json.JSONTokener(trimmed);
            Object value = tokener.nextValue();
            if (tokener.more()) {
                throw new JSONException("syntax error, unexpected text after JSON value: " + abbreviate(trimmed));
            }
            return fromOrgJson(value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage() + ": " + abbreviate(trimmed), e);
        }
    }

    private static String abbreviate(String text) {
        return text.length() > 200 ? text.substring(0, 200) + "..." : text;
    }

    static Object fromOrgJson(Object value) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        if (value instanceof org.json.JSONObject) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject target = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, fromOrgJson(source.opt(key)));
            }
            return target;
        }
        if (value instanceof org.json.JSONArray) {
            org.json.JSONArray source = (org.json.JSONArray) value;
            JSONArray target = new JSONArray(source.length());
            for (int i = 0; i < source.length(); i++) {
                target.add(fromOrgJson(source.opt(i)));
            }
            return target;
        }
        return value;
    }

    // ---------------------------------------------------------------- tree conversion

    /** Turns any Java object into JSONObject / JSONArray / plain value, as JSON.toJSON does. */
    static Object toJSON(Object value) {
        return toTree(value, new IdentityHashMap<Object, Boolean>());
    }

    private static Object toTree(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return fromOrgJson(value);
        }
        // Only a value still being converted higher up counts as seen, since the finally block
        // removes it again, so only a cycle is caught; it becomes null here, where fastjson writes
        // a "$ref" reference instead, as it does by default for any repeated object.
        if (seen.containsKey(value)) {
            return null;
        }
        seen.put(value, Boolean.TRUE);
        try {
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toTree(entry.getValue(), seen));
                }
                return object;
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.add(toTree(item, seen));
                }
                return array;
            }
            if (value.getClass().isArray()) {
                JSONArray array = new JSONArray();
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    array.add(toTree(Array.get(value, i), seen));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            for (Map.Entry<String, Object> entry : readBean(value).entrySet()) {
                object.put(entry.getKey(), toTree(entry.getValue(), seen));
            }
            return object;
        } finally {
            seen.remove(value);
        }
    }

    /** The bean's readable properties (getters, then public fields), sorted by name as fastjson writes them. */
    private static Map<String, Object> readBean(Object bean) {
        TreeMap<String, Object> values = new TreeMap<>();
        Class<?> clazz = bean.getClass();
        for (Method method : clazz.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = decapitalize(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = decapitalize(name.substring(2));
            } else {
                continue;
            }
            Field field = findField(clazz, property);
            JSONField annotation = method.getAnnotation(JSONField.class);
            if (annotation == null && field != null) {
                annotation = field.getAnnotation(JSONField.class);
            }
            if (field != null && Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            if (annotation != null && annotation.name().length() > 0) {
                property = annotation.name();
            }
            try {
                method.setAccessible(true);
                values.put(property, method.invoke(bean));
            } catch (Exception e) {
                // a getter that fails is left out, as a property that can't be read
            }
        }
        for (Field field : clazz.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                continue;
            }
            String property = field.getName();
            JSONField annotation = field.getAnnotation(JSONField.class);
            if (annotation != null && annotation.name().length() > 0) {
                property = annotation.name();
            }
            if (values.containsKey(property)) {
                continue;
            }
            try {
                values.put(property, field.get(bean));
            } catch (IllegalAccessException e) {
                // not readable
            }
        }
        Iterator<Map.Entry<String, Object>> it = values.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == null) {
                it.remove();
            }
        }
        return values;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- writing

    static String toJSONString(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, toJSON(value));
        return out.toString();
    }

    private static void write(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object item = entry.getValue();
                if (item == null) {
                    continue;
                }
                if (!first) {
                    out.append(',');
                }
                first = false;
                writeString(out, String.valueOf(entry.getKey()));
                out.append(':');
                write(out, toJSON(item));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (Object item : (List<?>) value) {
                if (!first) {
                    out.append(',');
                }
                first = false;
                write(out, toJSON(item));
            }
            out.append(']');
        } else if (value instanceof String) {
            writeString(out, (String) value);
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                out.append("null");
            } else {
                out.append(value.toString());
            }
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value.toString());
        } else {
            writeString(out, value.toString());
        }
    }

    private static void writeString(StringBuilder out, String text) {
        out.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\b':
                    out.append("\\b");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    // ---------------------------------------------------------------- mapping to Java types

    static <T> T cast(Object value, Type type) {
        return cast(value, type, null);
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object value, Type type, ExtraProcessor processor) {
        return (T) convert(value, type, new HashMap<TypeVariable<?>, Type>(), processor);
    }

    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> vars, ExtraProcessor processor) {
        type = resolve(type, vars);
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(value, raw, args.length == 2 ? args[1] : Object.class, vars, processor);
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toCollection(value, raw, args.length == 1 ? args[0] : Object.class, vars, processor);
            }
            Map<TypeVariable<?>, Type> inner = new HashMap<>(vars);
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length && i < args.length; i++) {
                inner.put(params[i], resolve(args[i], vars));
            }
            return toBean(value, raw, inner, processor);
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return toArray(value, rawClass(resolve(component, vars)), component, vars, processor);
        }
        if (type instanceof WildcardType) {
            Type[] upper = ((WildcardType) type).getUpperBounds();
            return convert(value, upper.length > 0 ? upper[0] : Object.class, vars, processor);
        }
        if (type instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) type).getBounds();
            return convert(value, bounds.length > 0 ? bounds[0] : Object.class, vars, processor);
        }
        Class<?> clazz = (Class<?>) type;
        if (value == null) {
            return clazz.isPrimitive() ? primitiveDefault(clazz) : null;
        }
        if (clazz == Object.class || clazz.isInstance(value)) {
            return value;
        }
        if (clazz == String.class) {
            return value instanceof JSON ? ((JSON) value).toJSONString() : value.toString();
        }
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz) || clazz == Boolean.class
                || clazz == Character.class) {
            return toScalar(value, clazz);
        }
        if (clazz.isEnum()) {
            return toEnum(value, clazz);
        }
        if (clazz == Date.class) {
            return new Date(toLong(value));
        }
        if (clazz.isArray()) {
            return toArray(value, clazz.getComponentType(), clazz.getComponentType(), vars, processor);
        }
        if (value instanceof String && (clazz == JSONObject.class || clazz == JSONArray.class
                || Map.class.isAssignableFrom(clazz) || Collection.class.isAssignableFrom(clazz)
                || !clazz.getName().startsWith("java."))) {
            String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return convert(parse(text), clazz, vars, processor);
            }
            if (text.length() == 0) {
                return null;
            }
        }
        if (clazz == JSONObject.class) {
            return value instanceof Map ? new JSONObject(toStringKeyMap((Map<?, ?>) value)) : toJSON(value);
        }
        if (clazz == JSONArray.class) {
            return toJSON(value);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            return toMap(value, clazz, Object.class, vars, processor);
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            return toCollection(value, clazz, Object.class, vars, processor);
        }
        return toBean(value, clazz, vars, processor);
    }

    private static Map<String, Object> toStringKeyMap(Map<?, ?> map) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return result;
    }

    private static Type resolve(Type type, Map<TypeVariable<?>, Type> vars) {
        while (type instanceof TypeVariable && vars.containsKey(type)) {
            Type next = vars.get(type);
            if (next == type) {
                break;
            }
            type = next;
        }
        return type;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    private static Object primitiveDefault(Class<?> clazz) {
        if (clazz == boolean.class) {
            return Boolean.FALSE;
        }
        if (clazz == char.class) {
            return '\0';
        }
        return toScalar(0, clazz);
    }

    static Object toScalar(Object value, Class<?> clazz) {
        if (value == null) {
            return clazz.isPrimitive() ? primitiveDefault(clazz) : null;
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            return toBoolean(value);
        }
        if (clazz == char.class || clazz == Character.class) {
            String text = value.toString();
            return text.length() > 0 ? text.charAt(0) : '\0';
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.length() == 0 || "null".equals(text)) {
                return clazz.isPrimitive() ? primitiveDefault(clazz) : null;
            }
            if (clazz == BigDecimal.class) {
                return new BigDecimal(text);
            }
            if (clazz == BigInteger.class) {
                return new BigInteger(text);
            }
            try {
                value = text.contains(".") || text.contains("e") || text.contains("E")
                        ? (Object) Double.valueOf(text) : (Object) Long.valueOf(text);
            } catch (NumberFormatException e) {
                throw new JSONException("can not cast to " + clazz.getSimpleName() + ", value : " + text, e);
            }
        }
        if (value instanceof Boolean) {
            value = ((Boolean) value) ? 1 : 0;
        }
        if (!(value instanceof Number)) {
            throw new JSONException("can not cast to " + clazz.getSimpleName() + ", value : " + value);
        }
        Number number = (Number) value;
        if (clazz == int.class || clazz == Integer.class) {
            return number.intValue();
        }
        if (clazz == long.class || clazz == Long.class) {
            return number.longValue();
        }
        if (clazz == double.class || clazz == Double.class) {
            return number.doubleValue();
        }
        if (clazz == float.class || clazz == Float.class) {
            return number.floatValue();
        }
        if (clazz == short.class || clazz == Short.class) {
            return number.shortValue();
        }
        if (clazz == byte.class || clazz == Byte.class) {
            return number.byteValue();
        }
        if (clazz == BigDecimal.class) {
            return new BigDecimal(number.toString());
        }
        if (clazz == BigInteger.class) {
            return new BigDecimal(number.toString()).toBigInteger();
        }
        return number;
    }

    static Boolean toBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if (text.length() == 0 || "null".equals(text)) {
            return null;
        }
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + text);
    }

    private static long toLong(Object value) {
        return (Long) toScalar(value, long.class);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toEnum(Object value, Class<?> clazz) {
        Object[] constants = clazz.getEnumConstants();
        if (value instanceof Number) {
            int ordinal = ((Number) value).intValue();
            return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
        }
        String name = value.toString();
        if (name.length() == 0) {
            return null;
        }
        try {
            return Enum.valueOf((Class) clazz, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object toMap(Object value, Class<?> raw, Type valueType, Map<TypeVariable<?>, Type> vars,
                                ExtraProcessor processor) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            value = parse((String) value);
        }
        if (!(value instanceof Map)) {
            value = toJSON(value);
        }
        if (!(value instanceof Map)) {
            throw new JSONException("can not cast to " + raw.getName() + ", value : " + value);
        }
        Map<Object, Object> map;
        if (raw == JSONObject.class) {
            map = (Map) new JSONObject();
        } else if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            map = SortedMap.class.isAssignableFrom(raw) ? new TreeMap<>() : new LinkedHashMap<>();
        } else {
            map = (Map<Object, Object>) newInstance(raw);
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put(entry.getKey(), convert(entry.getValue(), valueType, vars, processor));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object toCollection(Object value, Class<?> raw, Type itemType, Map<TypeVariable<?>, Type> vars,
                                       ExtraProcessor processor) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            value = parse((String) value);
        }
        Collection<?> source;
        if (value instanceof Collection) {
            source = (Collection<?>) value;
        } else if (value.getClass().isArray()) {
            source = (Collection<?>) toJSON(value);
        } else {
            List<Object> single = new ArrayList<>();
            single.add(value);
            source = single;
        }
        Collection<Object> collection;
        if (raw == JSONArray.class) {
            collection = new JSONArray();
        } else if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (Set.class.isAssignableFrom(raw)) {
                collection = java.util.SortedSet.class.isAssignableFrom(raw) ? new TreeSet<>() : new LinkedHashSet<>();
            } else {
                collection = new ArrayList<>();
            }
        } else {
            collection = (Collection<Object>) newInstance(raw);
        }
        for (Object item : source) {
            collection.add(convert(item, itemType, vars, processor));
        }
        return collection;
    }

    private static Object toArray(Object value, Class<?> componentClass, Type componentType,
                                  Map<TypeVariable<?>, Type> vars, ExtraProcessor processor) {
        if (value == null) {
            return null;
        }
        if (value instanceof String && componentClass != char.class) {
            value = parse((String) value);
        }
        List<?> items = value instanceof List ? (List<?>) value : (List<?>) toJSON(value);
        Object array = Array.newInstance(componentClass, items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, convert(items.get(i), componentType, vars, processor));
        }
        return array;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            if (clazz.isMemberClass() && !java.lang.reflect.Modifier.isStatic(clazz.getModifiers())) {
                // an inner (non-static) bean class: its constructor takes the enclosing object, none here
                Constructor<?> constructor = clazz.getDeclaredConstructor(clazz.getEnclosingClass());
                constructor.setAccessible(true);
                return constructor.newInstance(new Object[]{null});
            }
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new JSONException("default constructor not found. " + clazz.getName(), e);
        }
    }

    private static Object toBean(Object value, Class<?> clazz, Map<TypeVariable<?>, Type> vars,
                                 ExtraProcessor processor) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            value = toJSON(value);
            if (!(value instanceof Map)) {
                throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
            }
        }
        addSuperclassVariables(clazz, vars);
        Object bean = newInstance(clazz);
        Map<String, Property> properties = writableProperties(clazz);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            String key = String.valueOf(entry.getKey());
            Property property = properties.get(key);
            if (property == null) {
                property = properties.get(normalize(key));
            }
            if (property == null) {
                if (processor != null) {
                    processor.processExtra(bean, key, entry.getValue());
                }
                continue;
            }
            property.set(bean, convert(entry.getValue(), property.type, vars, processor));
        }
        return bean;
    }

    private static void addSuperclassVariables(Class<?> clazz, Map<TypeVariable<?>, Type> vars) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Class<?> raw = (Class<?>) ((ParameterizedType) superType).getRawType();
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    if (!vars.containsKey(params[i])) {
                        vars.put(params[i], resolve(args[i], vars));
                    }
                }
            }
        }
    }

    private static String normalize(String key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c != '_' && c != '-') {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    private static final class Property {
        final Method setter;
        final Field field;
        final Type type;

        Property(Method setter, Field field) {
            this.setter = setter;
            this.field = field;
            this.type = setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
        }

        void set(Object bean, Object value) {
            try {
                if (setter != null) {
                    setter.invoke(bean, value);
                } else {
                    field.set(bean, value);
                }
            } catch (Exception e) {
                throw new JSONException("set property error, " + (setter != null ? setter.getName() : field.getName()), e);
            }
        }
    }

    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new HashMap<>();

    /** Writable properties by exact key and by normalized key (lower case, no '_' or '-'). */
    private static Map<String, Property> writableProperties(Class<?> clazz) {
        synchronized (PROPERTIES) {
            Map<String, Property> cached = PROPERTIES.get(clazz);
            if (cached != null) {
                return cached;
            }
        }
        Map<String, Property> exact = new HashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                JSONField annotation = field.getAnnotation(JSONField.class);
                String name = annotation != null && annotation.name().length() > 0 ? annotation.name() : field.getName();
                if (!exact.containsKey(name)) {
                    exact.put(name, new Property(null, field));
                }
            }
        }
        for (Method method : clazz.getMethods()) {
            String name = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || !name.startsWith("set") || name.length() <= 3
                    || method.getParameterTypes().length != 1) {
                continue;
            }
            String property = decapitalize(name.substring(3));
            JSONField annotation = method.getAnnotation(JSONField.class);
            Field field = findField(clazz, property);
            if (annotation == null && field != null) {
                annotation = field.getAnnotation(JSONField.class);
            }
            if (annotation != null && annotation.name().length() > 0) {
                property = annotation.name();
            }
            method.setAccessible(true);
            exact.put(property, new Property(method, null));
        }
        Map<String, Property> all = new HashMap<>();
        for (Map.Entry<String, Property> entry : exact.entrySet()) {
            String normalized = normalize(entry.getKey());
            if (!all.containsKey(normalized)) {
                all.put(normalized, entry.getValue());
            }
        }
        all.putAll(exact);
        synchronized (PROPERTIES) {
            PROPERTIES.put(clazz, all);
        }
        return all;
    }
}
