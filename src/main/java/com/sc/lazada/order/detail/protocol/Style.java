/*
 * Text display settings for an ItemInfo: text and background colours, size, bold, corner radius,
 * link and an outline flag.
 */
package com.sc.lazada.order.detail.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class Style implements JsonPacelable {
	
	public String textColor;
	public String bgColor;
	public int textSize;
	public boolean bold;
	public String radius;
	public String link;
	public boolean stroke = false;	//是否画一个外框

	@Override
	public void toJson(JSONObject jo) {
		if(jo == null) {
			jo = new JSONObject();
		}
		
		try {
			jo.put("textColor", textColor);
			jo.put("bgColor", bgColor);
			jo.put("radius", radius);
			jo.put("textSize", textSize);
			jo.put("bold", bold);
			jo.put("link", link);
			jo.put("stroke", stroke);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillData(JSONObject data) {
		if(data == null) {
			return;
		}
		
		textColor = data.optString("textColor");
		bgColor = data.optString("bgColor");
		// textSize becomes -1 when the key is missing, so a parsed style without a size differs
		// from a never-filled Style, which keeps 0.
		textSize = data.optInt("textSize", -1);
		bold = data.optBoolean("bold", false);
		radius = data.optString("radius");
		link = data.optString("link");
		// With no explicit default, optBoolean gives false when the key is missing, matching the
		// field initializer.
		stroke = data.optBoolean("stroke");
	}
	
	
}
