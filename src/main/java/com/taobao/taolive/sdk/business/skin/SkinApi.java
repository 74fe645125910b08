/*
 * Requests a skin update for a topic and an anchor, and delivers the SkinUpdateResponse to the
 * constructor's listener.
 */
package com.taobao.taolive.sdk.business.skin;

import android.text.TextUtils;

import com.taobao.taolive.sdk.business.BaseBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;

public class SkinApi extends BaseBusiness {

	public SkinApi(IRemoteBaseListener listener) {
		super(listener);
	}

	public void updateSkin(String topic, String anchorId) {
		// With either value empty no request starts, so the listener is never called back.
		if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(anchorId)) {
			return;
		}
		SkinUpdateRequest request = new SkinUpdateRequest();
		request.topic = topic;
		request.anchorId = anchorId;
		startRequest(0, request, SkinUpdateResponse.class);
	}
	
}
