/*
 * Starts a RecommendRequest whose count is the resume value and whose topic is param, with the
 * RecommendResponse delivered to the constructor's listener.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.business.BaseBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;

public class RecommendApi extends BaseBusiness {

	public RecommendApi(IRemoteBaseListener listener) {
		super(listener);
	}

	public void getRecommend(long resume, String param) {
		RecommendRequest request = new RecommendRequest();
		request.count = resume;
		request.topic = param;
		startRequest(1, request, RecommendResponse.class);
	}
	
}
