/*
 * Wraps a list of status history entries, each a time string and a status string, kept under the
 * "model" array of the JSON.
 */
package com.sc.lazada.order.detail.protocol;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryInfo implements JsonPacelable {
    public List<OrderHistoryItemInfo> historyList;

    public static class OrderHistoryItemInfo implements JsonPacelable{
        public String time;
        public String status;

        public void toJson(JSONObject jo) {
            if(jo == null) {
                jo = new JSONObject();
            }
            try {
                jo.put("time", time);
                jo.put("status", status);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        public void fillData(JSONObject data) {
            if(data == null) {
                return;
            }

            time = data.optString("time");
            status = data.optString("status");
        }
    }

    @Override
    public void toJson(JSONObject jo) {
        if(jo == null) {
            jo = new JSONObject();
        }

        try {
            // Writes the list back under "model", the key fillData reads, so a round trip keeps
            // the same shape. A null list becomes an empty array.
            jo.put("model", JsonPacelable.Utils.toJsonArray(this.historyList));
        } catch(JSONException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillData(JSONObject data) {
        if(data == null) {
            return;
        }

        // historyList is null when "model" is missing or is not an array. It is also null when any
        // element fails to parse, so callers must check for null.
        this.historyList = Utils.fillDataList(data.optJSONArray("model"), OrderHistoryItemInfo.class);
    }
}
