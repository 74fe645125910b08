/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the view a template renders into; here it keeps the data last bound to it. */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;

public class DXRootView extends FrameLayout {
    private JSONObject data;

    public DXRootView(Context context) {
        super(context);
    }

    public JSONObject getData() {
        return data;
    }

    void setData(JSONObject data) {
        this.data = data;
    }
}
