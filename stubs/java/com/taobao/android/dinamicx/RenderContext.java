/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the context a template is rendered in (its data). */
package com.taobao.android.dinamicx;

import com.alibaba.fastjson.JSONObject;

public class RenderContext {
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
