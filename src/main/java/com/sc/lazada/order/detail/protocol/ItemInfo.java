/*
 * A labelled value row, holding a name, tag and value together with its display Style and extra
 * OtherInfo, mapped to and from org.json objects.
 */
package com.sc.lazada.order.detail.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfo implements JsonPacelable{
	
	public String name;
	public Style style;
	public String tag;
	public String value = "";
	public OtherInfo otherInfo;

	@Override
	public void toJson(JSONObject jo) {
		if(jo == null) {
			jo = new JSONObject();
		}
		
		try {
			jo.put("otherInfo", Utils.toJson(otherInfo));
			jo.put("name", name);
			jo.put("style", Utils.toJson(style));
			jo.put("tag", tag);
			jo.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillData(JSONObject data) {
		if(data == null) {
			return;
		}
		
		name = data.optString("name");
		// fillData always creates fresh Style and OtherInfo objects, so they are non-null even
		// when those keys are absent. The nested objects then keep Java defaults; for example,
		// textSize stays 0.
		style = new Style();
		style.fillData(data.optJSONObject("style"));
		tag = data.optString("tag");
		value = data.optString("value");
		otherInfo = new OtherInfo();
		otherInfo.fillData(data.optJSONObject("otherInfo"));
	}

}
