/*
 * A reason id and name pair, mapped to and from JSON under the reasonId and reasonName keys.
 */
package com.sc.lazada.order.detail.protocol;

import org.json.JSONObject;

public class ReasonInfo implements JsonPacelable {
	public String reasonId;
	public String reasonName;

	@Override
	public void toJson(JSONObject jo) {
		if (jo == null) {
			jo = new JSONObject();
		}
		try {
			jo.put("reasonId", reasonId);
			jo.put("reasonName", reasonName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillData(JSONObject data) {
		if (data == null) {
			return;
		}
		reasonId = data.optString("reasonId");
		reasonName = data.optString("reasonName");
	}

}
