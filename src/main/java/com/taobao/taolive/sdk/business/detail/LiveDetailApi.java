/*
 * Sends a LiveDetailRequest carrying the live id, the creator id and activityId (stored in
 * extendJson), and reports the LiveDetailResponse to the listener passed at construction.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.business.BaseBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;

public class LiveDetailApi extends BaseBusiness {

	public LiveDetailApi(IRemoteBaseListener listener) {
		super(listener);
	}

	public void getLiveDetail(String liveid, String creatorId, String activityId, String extendParams) {
		LiveDetailRequest request = new LiveDetailRequest();
		request.liveId = liveid;
		request.creatorId = creatorId;
		request.extendJson = activityId;
		startRequest(1, request, LiveDetailResponse.class);
	}

}
