/*
 * Turns the widgets response JSON into a WidgetsResponse. Each entry of the "result" array becomes
 * a WidgetsItem carrying its type, title and redirect fields. Entries whose type is "campaign"
 * also get their "widgetsList" converted by parseCampaigns into CampaignItem objects, stored as
 * the item's data. A missing or empty "result" still yields a response with an empty list, not
 * null.
 */
package com.sc.lazada.component.widgets;

import com.sc.lazada.component.campaigns.CampaignItem;
import com.sc.lazada.net.mtop.rxjava2.parse.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetsParser<T> extends BaseParser {

    @Override
    protected Object parseData(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    public Object parse(JSONObject originJsonObject) throws JSONException {
        List<WidgetsResponse.WidgetsItem> list = new ArrayList<WidgetsResponse.WidgetsItem>();

        WidgetsResponse response = new WidgetsResponse();

        // optJSONArray gives null when the key is absent or not an array, so the loop is skipped
        // in that case.
        JSONArray dataArray = originJsonObject.optJSONArray("result");
        if(dataArray != null && dataArray.length() > 0){
            for (int i = 0; i < dataArray.length(); i++) {
                // Throws JSONException if an element is not an object; it leaves parse, and the
                // presenter routes it to its error handler.
                JSONObject jObject = dataArray.getJSONObject(i);

                WidgetsResponse.WidgetsItem container = new WidgetsResponse.WidgetsItem();

                // optString never returns null, so these fields are set even when the keys are
                // missing.
                container.setWidgetsType(jObject.optString("widgetsType"));
                container.setWidgetsTitle(jObject.optString("widgetsTitle"));
                container.setReDirectUrl(jObject.optString("reDirectUrl"));
                container.setReDirectTitle(jObject.optString("reDirectTitle"));

                if(container.isCampaign()) {
                    container.setData(parseCampaigns(jObject));
                }

                list.add(container);
            }
        }

        response.setWidgetsContents(list);
        return response;
    }

    /**
     * Returns a List of CampaignItem, or null when "widgetsList" is missing or empty, leaving the
     * item's data null.
     */
    private Object parseCampaigns(JSONObject json) {
        JSONArray campaignsJsonArray = json.optJSONArray("widgetsList");
        if (campaignsJsonArray == null || campaignsJsonArray.length() <= 0) {
            return null;
        }

        List<CampaignItem> campaignList = new ArrayList<>(campaignsJsonArray.length());
        for (int index = 0; index < campaignsJsonArray.length(); ++index) {
            JSONObject campaignJson = campaignsJsonArray.optJSONObject(index);
            CampaignItem campaignItem = new CampaignItem();

            campaignItem.setImgUrl(campaignJson.optString("imgUrl"));
            campaignItem.setReDirectUrl(campaignJson.optString("reDirectUrl"));

            // Title and times are read only when contentMap exists; a missing numeric key reads as
            // 0 via optLong.
            JSONObject contentMap = campaignJson.optJSONObject("contentMap");
            if(contentMap != null) {
                campaignItem.setTitle(contentMap.optString("title"));
                campaignItem.setCountDown(contentMap.optLong("countDown"));
                campaignItem.setEndTime(contentMap.optLong("endTime"));
                campaignItem.setStartTime(contentMap.optLong("startTime"));
            }
            campaignList.add(campaignItem);
        }
        return campaignList;
    }

}
