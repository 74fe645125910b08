/*
 * Holds a string-keyed map of style values that CoTitleBar fills from XML and hands to right-side
 * actions. Writes with an empty key or a null value are dropped.
 */
package com.taobao.qui.component.titlebar;

import android.support.annotation.UiThread;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * titlebar的style
 */
public final class ActionAttributes {

    public static final String KEY_RIGHT_ACTION_BACKGROUND = "NAME_RIGHT_ACTION_BACKGROUND";
    public static final String KEY_RIGHT_ACTION_HEIGHT ="NAME_RIGHT_ACTION_HEIGHT";
    public static final String KEY_RIGHT_ACTION_PADDING_LEFT ="NAME_RIGHT_ACTION_PADDING_LEFT";
    public static final String KEY_RIGHT_ACTION_PADDING_RIGHT ="NAME_RIGHT_ACTION_PADDING_RIGHT";
    public static final String KEY_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT ="NAME_RIGHT_ACTION_IS_MARGIN_LEFT_RIGHT";

    public Map<String, Object> attributes = new HashMap<>();

    @UiThread
    public <T> void setAttribute(String key, T value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A null value is ignored rather than stored, so an earlier value under the same key
        // stays.
        if(value == null){
            return;
        }

        attributes.put(key, value);
    }

    @UiThread
    public <T> T getAttribute(String key) {
        Object result = attributes.get(key);
        // The cast is unchecked, so a wrong expected type fails with a ClassCastException where
        // the caller assigns the result.
        return result == null ? null : (T)result;
    }
    @UiThread
    public boolean hasAttribute(String key) {
        return attributes.containsKey(key);
    }

    @UiThread
    public int getAttributeCount() {
        return attributes.size();
    }
}
