/*
 * Holds the data for one order card message as public strings plus one boolean, and converts it to
 * and from a string-keyed map. toMap writes every field under a key equal to its field name, and
 * fromMap reads those same keys back, so a round trip keeps all values only while the two key
 * lists match. fromMap fills the object it is called on and returns it; OrderCardProvider calls it
 * on a new instance.
 */
package com.zalnotra.msg.ui.component.messageflow.message.whereismyorder;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderCardContent implements RichMessageContentInterface, Serializable {

	public String sellerId;

	public String buyserUserId;

	public String pcTxt;

	public String title;

	public String brandId;

	public String changeTxt;

	public String orderId;

	public String orderIcon;

	public String orderTitle;

	public String orderPrice;

	public String orderCount;

	public String addrUserName;

	public String addrDetail1;

	public String addrDetail2;

	public String addrCity;

	public String addrCountry;

	public String addrPhone;

	public String viewAPPUrl4Buyer;

	public String viewPCUrl4Buyer;

	public String action;

	public String actionUrl;

	/**
	 * Defaults to true, and fromMap keeps this value when the map has no Boolean under
	 * "isConfirm".
	 */
	public boolean isConfirm = true;

	@Override
	public HashMap<String, Object> toMap(HashMap<String, Object> map) {
		// With a null argument a new map is made; otherwise entries go into the caller's map,
		// replacing any existing keys with the same names, and that same map is returned.
		if (map == null)
			map = new HashMap<>();
		map.put("sellerId", sellerId);
		map.put("buyserUserId", buyserUserId);
		map.put("pcTxt", pcTxt);
		map.put("title", title);
		map.put("brandId", brandId);
		map.put("changeTxt", changeTxt);
		map.put("orderId", orderId);
		map.put("orderIcon", orderIcon);
		map.put("orderTitle", orderTitle);
		map.put("orderPrice", orderPrice);
		map.put("orderCount", orderCount);
		map.put("addrUserName", addrUserName);
		map.put("addrDetail1", addrDetail1);
		map.put("addrDetail2", addrDetail2);
		map.put("addrCity", addrCity);
		map.put("addrCountry", addrCountry);
		map.put("addrPhone", addrPhone);
		map.put("viewAPPUrl4Buyer", viewAPPUrl4Buyer);
		map.put("viewPCUrl4Buyer", viewPCUrl4Buyer);
		map.put("action", action);
		map.put("actionUrl", actionUrl);
		// Stored as an autoboxed Boolean, the only value that is not a String, which is what the
		// instanceof check in fromMap expects.
		map.put("isConfirm", isConfirm);

		return map;
	}

	@Override
	public OrderCardContent fromMap(Map<String, Object> map) {
		if (map == null) {
			// A null map gives null rather than this, so callers get no content object.
			return null;
		}
		// Absent keys leave the field null, and a non-String value throws ClassCastException.
		// isConfirm is read only when stored as a Boolean; otherwise it keeps its current value.
		sellerId = (String) map.get("sellerId");
		buyserUserId = (String) map.get("buyserUserId");
		pcTxt = (String) map.get("pcTxt");
		title = (String) map.get("title");
		brandId = (String) map.get("brandId");
		changeTxt = (String) map.get("changeTxt");
		orderId = (String) map.get("orderId");
		orderIcon = (String) map.get("orderIcon");
		orderTitle = (String) map.get("orderTitle");
		orderPrice = (String) map.get("orderPrice");
		orderCount = (String) map.get("orderCount");
		addrUserName = (String) map.get("addrUserName");
		addrDetail1 = (String) map.get("addrDetail1");
		addrDetail2 = (String) map.get("addrDetail2");
		addrCity = (String) map.get("addrCity");
		addrCountry = (String) map.get("addrCountry");
		addrPhone = (String) map.get("addrPhone");
		viewAPPUrl4Buyer = (String) map.get("viewAPPUrl4Buyer");
		viewPCUrl4Buyer = (String) map.get("viewPCUrl4Buyer");
		action = (String) map.get("action");
		actionUrl = (String) map.get("actionUrl");
		Object confirm = map.get("isConfirm");
		if (confirm instanceof Boolean)
			isConfirm = (Boolean) confirm;
		return this;
	}


}
