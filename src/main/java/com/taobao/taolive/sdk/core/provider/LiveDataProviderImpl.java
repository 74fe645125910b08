/*
 * Fetches a live video's info through one mtop request per call and reports the parsed result or
 * error code to the caller's listener. getVideoInfo builds the request, keeps the client and
 * listener in fields, and starts it; destroy clears the listener field, which mutes callbacks of
 * requests still in flight, and cancels the latest client.
 */
package com.taobao.taolive.sdk.core.provider;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.taobao.taolive.sdk.core.LiveSdkManager;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;
import com.taobao.taolive.sdk.utils.LiveLog;

import mtopsdk.mtop.domain.MtopResponse;

public class LiveDataProviderImpl implements ILiveDataProvider {

    private static final String TAG = "a";

    private String API_NAME  = "mtop.lazada.live.query.latest";
	private String VERSION = "1.0";

	private ILiveDataProvider.IGetVideoInfoListener videoInfoListener;

	private LazMtopClient mtopClient;

	@Override
	public void getVideoInfo(String feedId, String creatorId, String bizParams, final IGetVideoInfoListener getVideoInfoListener) {

		// feedId and bizParams are only logged; the request itself sends just bizCode and
		// creatorId.
		LiveLog.Logi(TAG,  "getVideoInfo --- feedId = " + feedId + " userId = " + creatorId + " jsonStr = " + bizParams);

		// Each call replaces the stored listener; callbacks go to the listener passed with
		// their own request.
		videoInfoListener = getVideoInfoListener;

		LazMtopRequest mtopRequest = new LazMtopRequest(API_NAME, VERSION);
		JSONObject params = new JSONObject();
		params.put("bizCode", LiveSdkManager.getInstance().getBizCode());
		params.put("creatorId", creatorId);
		mtopRequest.requestParams = params;
		mtopRequest.sessionSensitive = true;
		// The client field is overwritten on each call, so destroy can cancel only the most
		// recently started request.
		mtopClient = new LazMtopClient(mtopRequest, new LazAbsRemoteListener() {
			@Override
			public void onSuccess(JSONObject data) {
				// The field, not the captured listener, is checked so that after destroy a late
				// response is dropped even though getVideoInfoListener is still set.
				if(videoInfoListener != null){
					// The "data" key of the response is mapped onto LiveVideoInfo; if that key is
					// absent the success callback receives null.
					LiveVideoInfo videoInfo = data.getObject("data", LiveVideoInfo.class);
					getVideoInfoListener.onGetVideoInfoSuccess(videoInfo);
				}
			}

			@Override
			public void onError(MtopResponse response, String msg) {
				if(videoInfoListener != null){
					getVideoInfoListener.onGetVideoInfoFail(response.getRetCode());
				}
			}
		});
		mtopClient.startRequest();
	}

	@Override
	public void getChatRoomUsers(String liveId, int startIndex, int size, IGetChatRoomUsersListener listener) {
		LiveLog.Logi(TAG,  "getChatRoomUserList --- roomId = " + liveId + " startIndex = " + startIndex + " size = " + size);
	}

	@Override
	public void destroy() {
		// Clearing this makes both callbacks return without calling out for any request still
		// pending.
		videoInfoListener = null;
		if(mtopClient != null) {
			mtopClient.cancelRequest();
		}
	}
}
