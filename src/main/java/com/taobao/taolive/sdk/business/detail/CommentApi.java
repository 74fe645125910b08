/*
 * Builds a SendCommentsRequest from the caller's topic, content and render map and starts it
 * through BaseBusiness, with results going to the listener given at construction. One overload
 * also attaches a commodity list.
 */
package com.taobao.taolive.sdk.business.detail;

import com.taobao.taolive.sdk.business.BaseBusiness;
import com.taobao.taolive.sdk.business.IRemoteBaseListener;

import java.util.HashMap;

public class CommentApi extends BaseBusiness {

	public CommentApi(IRemoteBaseListener listener) {
		super(listener, true);
	}

	public void sendComment(String topic, String content, HashMap<String, String> render) {
        SendCommentsRequest request = new SendCommentsRequest();
        request.topic = topic;
        request.content = content;
        request.renders = render;
        startRequest(1, request, SendCommentsResponse.class);
    }
	
	/**
	 * Also sets commodityList, passed through unchanged; otherwise identical to the overload
	 * above.
	 */
	public void sendComment(String topic, String content, String commodityList, HashMap<String, String> render) {
        SendCommentsRequest request = new SendCommentsRequest();
        request.topic = topic;
        request.content = content;
        request.renders = render;
        request.commodityList = commodityList;
        startRequest(1, request, SendCommentsResponse.class);
    }
	
}
