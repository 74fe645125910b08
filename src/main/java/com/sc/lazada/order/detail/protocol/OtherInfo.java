/*
 * Optional extra display data attached to an ItemInfo: a chat link, extension text and its colour,
 * a warning logo and its background colour, a timestamp, a copy flag and a background image. Every
 * field is a string except showCopy.
 */
package com.sc.lazada.order.detail.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherInfo implements JsonPacelable{

	public String imChatLink;
	public String warningLogoBgColor;
	public String extendText;
	public String warningLogo;
	public String timeStamp;
	public boolean showCopy;
	public String extendTextColor;
	public String backgroundImage;

	@Override
	public void toJson(JSONObject jo) {
		if(jo == null) {
			jo = new JSONObject();
		}
		
		try {
			jo.put("imChatLink", imChatLink);
			jo.put("extendText", extendText);
			jo.put("extendTextColor", extendTextColor);
			jo.put("warningLogo", warningLogo);
			jo.put("warningLogoBgColor", warningLogoBgColor);
			jo.put("timeStamp", timeStamp);
			// showCopy is written as a JSON boolean, the form that fillData reads back with
			// optBoolean.
			jo.put("showCopy", showCopy);
			jo.put("backgroundImage", backgroundImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillData(JSONObject data) {
		if(data == null) {
			return;
		}
		
		imChatLink = data.optString("imChatLink");
		extendText = data.optString("extendText");
		warningLogo = data.optString("warningLogo");
		warningLogoBgColor = data.optString("warningLogoBgColor");
		timeStamp = data.optString("timeStamp");
		extendTextColor = data.optString("extendTextColor");
		// showCopy falls back to false when the key is absent.
		showCopy = data.optBoolean("showCopy", false);
		backgroundImage=data.optString("backgroundImage");
	}

}
