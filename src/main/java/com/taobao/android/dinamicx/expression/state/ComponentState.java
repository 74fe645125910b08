/*
 * Adds a String value, a String type and a fastjson JSONObject of parameters to BaseState; each is
 * null until set.
 */
package com.taobao.android.dinamicx.expression.state;

import com.alibaba.fastjson.JSONObject;

public class ComponentState extends BaseState {
    private String value;
    private String type;
    private JSONObject params;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ComponentState(long key) {
        super(key);
    }

    /**
     * The JSONObject reference is stored as given, so later edits to that object show through
     * getParams.
     */
    public void setParams(JSONObject params) {
        this.params = params;
    }

    public JSONObject getParams() {
        return params;
    }
}
