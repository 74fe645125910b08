/*
 * Builds a "BNDX" message from an event's arguments and sends it to the render context's event
 * listener, targeting the root view's expand widget node. handleEvent returns silently when the
 * root view, the arguments or that node is missing. Otherwise buildParams fills the params object
 * and the node is added under "widget".
 */
package com.taobao.android.dinamicx.bindingx;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbstractEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class DXWidgetExpandEventHandler extends DXAbstractEventHandler {
    public static final long serialVersionUID = 1454898448112604731L;

    @Override
    public void handleEvent(BaseState baseState, Object[] args, RenderContext renderContext) {
        DXRootView dxRootView = renderContext.getRootView();
        if (dxRootView == null || args == null || args.length == 0) {
            return;
        }
        DXWidgetNode dxWidgetNode = dxRootView.getExpandWidgetNode();
        if (dxWidgetNode == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "BNDX");
        JSONObject params = new JSONObject();
        buildParams(params, args);
        params.put("widget", dxWidgetNode);
        msg.put("params", params);
        if (renderContext != null && renderContext.getEventListener() != null) {
            renderContext.getEventListener().onEvent(dxRootView, msg);
        }
    }

    // args: [spec, action, key1, value1, key2, value2, ...]
    void buildParams(JSONObject param, Object[] args) {
        if (args == null || param == null) {
            return;
        }
        int length = args.length;
        Map data = null;
        // Key/value pairs begin after spec and action, at index 2.
        int n = 2;
        if (args.length >= 2) {
            JSONArray spec = new JSONArray();
            spec.add(args[0]);
            param.put("spec", spec);

            // This cast throws if args[1] is not a String. A null or unrecognised action matches
            // neither branch, so no "action" key is written.
            String action = (String)args[1];
            if (DXEventConstants.START.equalsIgnoreCase(action)) {
                param.put("action", DXEventConstants.START);
            } else if ("stop".equalsIgnoreCase(action)) {
                param.put("action", "stop");
            }
        }
        while (n < length) {
            if (data == null) {
                data = new HashMap();
            }
            // A trailing key without a value is dropped: five args give one pair (indices 2 and 3)
            // and args[4] is ignored. Exactly three args still produce an empty "args" map,
            // because the map is created before this check.
            if (n + 1 >= length) {
                break;
            }
            data.put((String)args[n], args[n + 1]);
            n += 2;
        }
        // With two or fewer args the loop never runs, so no "args" key is added.
        if (data != null) {
            param.put("args", data);
        }
    }
}
