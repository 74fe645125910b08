/*
 * Plain holder for binding parameters: an identifying token and name, an enabled switch, JSON
 * config and options, parameters as a JSON array or map, and two flags that default to true.
 */
package com.taobao.android.dinamicx.bindingx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Bindingx 参数对象
 */
public class BindingConfig extends com.alibaba.android.bindingx.plugin.android.a.b_2 {
    public String token;
    public String name;
    public boolean enabled;
    public JSONObject config;
    public JSONObject options;
    public boolean timingEnabled = true;
    public boolean bounceEnabled = true;
    public JSONArray paramArray;
    public Map<String, Object> params;
}
