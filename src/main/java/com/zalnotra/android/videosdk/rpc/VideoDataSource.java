/*
 * Wraps four MTOP calls keyed by video id: playback URLs, video info, interaction totals and a
 * share-count increment. Each public method builds the common device, region and language
 * parameters, adds videoId, and hands the API name, version, response class and listener to
 * sendRequest. sendRequest creates a VideoMTopRequest and starts it with the context from
 * LazResHelper. All four calls are sent as GET. Results arrive through Listener, either as the
 * parsed response or as a ServiceError.
 */
package com.zalnotra.android.videosdk.rpc;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.videosdk.rpc.response.GetIncreaseInfoResponse;
import com.zalnotra.android.videosdk.rpc.response.GetInteractionInfoResponse;
import com.zalnotra.android.videosdk.rpc.response.GetVideoInfoResponse;
import com.zalnotra.android.videosdk.rpc.response.GetVideoUrlResponse;
import com.zalnotra.android.videosdk.utils.CountryServiceDelegate;
import com.zalnotra.android.videosdk.utils.LazResHelper;

import mtopsdk.mtop.domain.BaseOutDo;

public class VideoDataSource {

    /**
     * Receives a request's outcome: onSuccess with the parsed response, or error with a code and
     * message. If the request is never built because the API name or version is empty, neither
     * method is called.
     */
    public interface Listener<T> {
        void onSuccess(T t);
        void error(ServiceError error);
    }

    /**
     * Carries the return code and message taken from a failed MTOP response.
     */
    public static class ServiceError {

        private String errorCode;

        private String message;

        public ServiceError(String code, String message) {
            this.errorCode = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Key names for the common parameters that every request carries.
     */
    public static final String REGION_ID_KEY = "regionID";

    public static final String LANGUAGE_KEY = "language";

    public static final String DEVICE_ID_KEY = "deviceID";

    public void getVideoUrl(String videoId, @NonNull Listener<GetVideoUrlResponse> listener) {
        JSONObject params = buildCommonParams();
        params.put("videoId", videoId);
        // Every API here is called at version 1.0, and the final true selects GET.
        sendRequest("mtop.lazada.cloudvideo.video.query", "1.0", params,
                GetVideoUrlResponse.class, listener, true);
    }

    public void getVideoInfo(String videoId, @NonNull Listener<GetVideoInfoResponse> listener) {
        JSONObject params = buildCommonParams();
        params.put("videoId", videoId);
        sendRequest("mtop.lazada.client.services.findVideoById", "1.0", params,
                GetVideoInfoResponse.class, listener, true);
    }

    public void getInteractionInfo(String videoId, @NonNull Listener<GetInteractionInfoResponse> listener) {
        JSONObject params = buildCommonParams();
        params.put("videoId", videoId);
        sendRequest("mtop.lazada.video.interactive.total.query", "1.0", params,
                GetInteractionInfoResponse.class, listener, true);
    }

    public void increaseShare(String videoId, @NonNull Listener<GetIncreaseInfoResponse> listener) {
        JSONObject params = buildCommonParams();
        params.put("videoId", videoId);
        sendRequest("mtop.lazada.video.share.total.increase", "1.0", params,
                GetIncreaseInfoResponse.class, listener, true);
    }

    @NonNull
    private static JSONObject buildCommonParams() {
        JSONObject params = new JSONObject();
        params.put(DEVICE_ID_KEY, EnvInstance.getLazadaDeviceId());
        params.put(REGION_ID_KEY, CountryServiceDelegate.getCountryCode());
        params.put(LANGUAGE_KEY, CountryServiceDelegate.getLanguageCode());
        return params;
    }

    /**
     * 发送请求
     */
    private <T extends BaseOutDo> void sendRequest(@NonNull String apiName, @NonNull String apiVer,
                                               @NonNull JSONObject params, @NonNull Class<?> response,
                                               @NonNull Listener<T> listener, boolean isGet) {
        // The response class is passed untyped, and the parsed result reaches the listener
        // unchecked, so the class given should match the listener's T.
        VideoMTopRequest request = new VideoMTopRequest(apiName, apiVer);
        request.setRequestParams(params);
        request.startRequest(LazResHelper.getContext(), response, listener, isGet);
    }

}
