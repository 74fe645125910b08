/*
 * An operation entry with a label, a type, a free-form visibleOnSelect value and Params, written
 * out through toJson.
 */
package com.sc.lazada.order.detail.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusOperation implements JsonPacelable{
	
	public Object visibleOnSelect;
	public String label;
	public String type;
	public Params params;
	
	@Override
	public void toJson(JSONObject jo) {
		if(jo == null) {
			jo = new JSONObject();	
		}
		
		try {
			jo.put("visibleOnSelect", visibleOnSelect);
			jo.put("label", label);
			jo.put("type", type);
			jo.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillData(JSONObject data) {
		if(data == null) {
			return ;
		}
		
		// Only label and type are read from the JSON. visibleOnSelect and params keep whatever
		// values they held before.
		label = data.optString("label");
		type = data.optString("type");
	}

}
