/*
 * Negotiation history entries, each with a time, operator, avatar, ItemInfo comments and pics
 * strings. They are mapped to and from a "model" JSON array through the shared Utils helpers.
 */
package com.sc.lazada.order.detail.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderNegotiationHistoryInfo implements JsonPacelable {
    public List<OrderNegotiationHistoryItemInfo> historyList;

    public static class OrderNegotiationHistoryItemInfo implements JsonPacelable{
        public String time;
        public String operator;
        public List<ItemInfo> comments;
        public List<String> pics;
        public String avatar;

        public void toJson(JSONObject jo) {
            if(jo == null) {
                jo = new JSONObject();
            }
            try {
                jo.put("time", time);
                jo.put("operator", operator);
                // comments go through toJsonArray, so each ItemInfo writes its own nested style
                // and otherInfo objects.
                jo.put("comments", JsonPacelable.Utils.toJsonArray(comments));

                // pics is copied entry by entry into a new array. A null list is written as an
                // empty array, not left out.
                JSONArray picPos = new JSONArray();
                if(pics != null) {
                    for(String item : pics) {
                        picPos.put(item);
                    }
                }

                jo.put("pics", picPos);
                jo.put("avatar", avatar);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        public void fillData(JSONObject data) {
            if(data == null) {
                return;
            }

            time = data.optString("time");
            operator = data.optString("operator");
            avatar = data.optString("avatar");
            // comments is null when the array is missing or when any element fails to parse.
            comments = Utils.fillDataList(data.optJSONArray("comments"), ItemInfo.class);
            JSONArray ja = data.optJSONArray("pics");
            // pics is replaced only when the array exists; otherwise it keeps its previous value,
            // which is null on a new object. optString(i) keeps every position, so a three-entry
            // array gives a list of size three.
            if(ja != null) {
                int len = ja.length();
                pics = new ArrayList<String> (len);

                for(int i = 0; i < len; ++i) {
                    pics.add(ja.optString(i));
                }
            }
        }
    }

    @Override
    public void toJson(JSONObject jo) {
        if(jo == null) {
            jo = new JSONObject();
        }

        try {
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

        // A missing or non-array "model" leaves historyList null, and so does a parse failure in
        // any entry.
        this.historyList = Utils.fillDataList(data.optJSONArray("model"), OrderNegotiationHistoryItemInfo.class);
    }
}
