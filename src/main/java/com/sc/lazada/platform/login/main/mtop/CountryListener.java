/*
 * Turns the "module" array of a country-list response into a list of strings. The list is written
 * to the cache directory under "country_save" and then posted to the login callback. Error
 * responses are ignored. onDestroy drops the callback, so pending posts become no-ops.
 */
package com.sc.lazada.platform.login.main.mtop;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.platform.login.main.OnLoginCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 国家列表
 */
public class CountryListener extends DegradeMtopListener {

	private OnLoginCallback mCallback;

	public CountryListener(OnLoginCallback callback) {
		this.mCallback = callback;
	}

	@Override
	public void onResponseSuccess(String api, String v, JSONObject data) {
		if(data != null) {
			final JSONArray array = data.optJSONArray("module");
			if(array != null) {
				final List<String> countries = new ArrayList<String>();
				int count = array.length();
				for (int i = 0; i < count; i++) {
					// optString yields "" for a missing entry, and every entry is kept, so the
					// list is as long as the array.
					String iso = array.optString(i);
					countries.add(iso);
				}
				
				// The cache is written before the callback check, so the list is saved even when
				// no callback is set.
				StorageUtils.LazadaKitBean.writeObject(StorageUtils.getCacheDirectoryPath(), "country_save", countries);
				if(mCallback != null) {
					AppContext.post(new Runnable() {
						@Override
						public void run() {
							if(mCallback != null) {
								mCallback.onCountrySuccess(countries);
							}
						}
					});
				}
			}
			
		}
	}

	@Override
	public void onResponseError(String api, String v, JSONObject header) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCallback = null;
	}
}
