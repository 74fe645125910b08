package com.sc.lazada.notice.popup;

import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.mtop.rxjava2.parse.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupResponseParser extends BaseParser {

    @Override
    protected Object parseData(JSONObject object) throws JSONException {
        return parseEntity(object);
    }

    protected PopupEntity parseEntity(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        PopupEntity entity = new PopupEntity();
        entity.setTitle(jsonObject.optString("title"));
        entity.setButtonName(jsonObject.optString("buttonName"));
        entity.setStartTime(jsonObject.optLong("startTime"));
        entity.setEndTime(jsonObject.optLong("endTime"));
        entity.setEventName(jsonObject.optString("eventName"));
        entity.setImageUrl(jsonObject.optString("pupUpImg"));
        entity.setSubTitle(jsonObject.optString("subTitle"));

        JSONObject popupBizObj = jsonObject.optJSONObject("bizData");
        if (popupBizObj != null) {
            entity.setUrl(popupBizObj.optString("url"));
            entity.setAppkey(popupBizObj.optString("appkey"));
            String pageObjStr = popupBizObj.optString("page");
            if (pageObjStr != null) {
                try {
                    JSONObject pageObj = new JSONObject(pageObjStr);
                    entity.setPageUrl(pageObj.optString("url"));
                    entity.setExtraData(popupBizObj.optString("extraData"));
                }catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }
        }

        String contentString = jsonObject.optString("content");
        if (StringUtils2.isNotEmpty(contentString)) {
            JSONArray array = new JSONArray(contentString);
            if (array.length() > 0) {
                List<PopupEntity.PopupItem> items = new ArrayList<PopupEntity.PopupItem>();
                for (int i = 0; i < array.length(); i++) {
                    PopupEntity.PopupItem item = new PopupEntity.PopupItem();
                    JSONObject itemObject = array.getJSONObject(i);
                    item.setType(itemObject.optString("type"));
                    item.setValue(itemObject.optString("value"));
                    items.add(item);
                }
                entity.setItems(items);
            }
        }

        return entity;
    }
}
