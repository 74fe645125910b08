/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the view a template renders into. No template is read: binding data shows each text
 * or number field of it (nested ones too, links left out) as one plain line, and keeps the data.
 * No widget tree is expanded here, so it has no expanded widget node. */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.Map;

public class DXRootView extends LinearLayout {
    private JSONObject data;
    private DXWidgetNode expandWidgetNode;

    public DXRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DXWidgetNode getExpandWidgetNode() {
        return expandWidgetNode;
    }

    public JSONObject getData() {
        return data;
    }

    void setData(JSONObject data) {
        this.data = data;
        removeAllViews();
        addFields(data);
    }

    private void addFields(Object value) {
        if (value instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                addFields(entry.getValue());
            }
        } else if (value instanceof JSONArray) {
            for (Object item : (JSONArray) value) {
                addFields(item);
            }
        } else if ((value instanceof String || value instanceof Number) && !String.valueOf(value).isEmpty()
                && !String.valueOf(value).startsWith("http")) {
            TextView line = new TextView(getContext());
            line.setText(String.valueOf(value));
            addView(line);
        }
    }
}
