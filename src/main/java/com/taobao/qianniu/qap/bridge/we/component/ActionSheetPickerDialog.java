/*
 * Builds an AlertDialog list from the param's "items" at construction, and shows it only when
 * show() is called. Picking a row answers the success callback with that row's index and text.
 * Cancelling, through the back key or a tap outside the dialog, answers the fail callback with
 * {"result":"cancel"}. Either callback may be null.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Action sheet of a Weex page: {"title", "items": [text...]}; answers {"index", "value"} for the
 * picked item or {"result": "cancel"}.
 */
public class ActionSheetPickerDialog {
    private final AlertDialog dialog;

    public ActionSheetPickerDialog(Context context, JSONObject param, final JSCallback failCallback,
                                   final JSCallback successCallback) {
        // A null param or a missing "items" yields no rows; e.g. {"title":"T"} gives a titled
        // dialog with an empty list.
        final JSONArray items = param == null ? new JSONArray() : param.getJSONArray("items");
        final String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            // getString turns non-string entries into text, so items [1, 2] show as "1" and "2".
            texts[i] = items.getString(i);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(param == null ? null : param.getString("title"))
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("index", which);
                        // texts is captured by the listener, so value is the text shown in the
                        // tapped row; e.g. items ["a","b"] and a tap on the second row answer
                        // {"index":1,"value":"b"}.
                        result.put("value", texts[which]);
                        if (successCallback != null) successCallback.invoke(result);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("result", "cancel");
                        if (failCallback != null) failCallback.invoke(result);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
