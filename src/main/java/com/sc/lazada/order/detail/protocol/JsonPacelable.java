/*
 * Defines a two-way mapping between model objects and org.json: toJson writes fields into a
 * supplied object, and fillData reads them back. The Utils helpers handle lists and arrays by
 * calling these two methods on each element.
 */
package com.sc.lazada.order.detail.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface JsonPacelable{
	void toJson(JSONObject jo);
	
	void fillData(JSONObject data);
	
	static class Utils {
		/**
		 * Returns null for a null array. It also returns null when an element cannot be
		 * instantiated or is not a JSONObject, because that exception reaches the outer catch. An
		 * element whose get throws JSONException is still added, unfilled.
		 */
		static public <T extends JsonPacelable> List<T> fillDataList(JSONArray ja, Class<T> itemClass) {
			if(ja != null) {
				try {
					List<T> ret = new ArrayList<T>(ja.length());
					for(int i=0; i < ja.length(); ++i) {
						T item = itemClass.newInstance();
						try {
							item.fillData((JSONObject)ja.get(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						ret.add(item);
					}
					
					return ret;
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			return null;
		}
		
		/**
		 * Never returns null: a null list yields an empty array.
		 */
		static public <T extends JsonPacelable> JSONArray toJsonArray(List<T> items) {
			JSONArray ja = new JSONArray();
			if(items == null) {
				return ja;
			}
			
			for(T item : items) {
				JSONObject jo = new JSONObject();
				item.toJson(jo);
				ja.put(jo);
			}
			
			return ja;
		}
		
		/**
		 * Returns null for a null item. JSONObject.put then treats that null as removing the key.
		 */
		static public <T extends JsonPacelable> JSONObject toJson(T item) {
			if(item == null) {
				return null;
			}
			
			JSONObject ret = new JSONObject();
			item.toJson(ret);
			return ret;
		}
	}
	
}
