/*
 * Builds and sends one MTOP call and maps its outcome onto a VideoDataSource.Listener. Callers set
 * the API name, version and JSON parameters, then call startRequest. generateMtopRequest turns
 * these into an MtopRequest, with the parameters serialized as a JSON string. startRequest
 * configures remoteBusiness with the HTTP method, any positive timeout or retry values and a
 * WrapperIRemoteListener, then fires it with the response class. The wrapper forwards success and
 * both kinds of error to the listener.
 */
package com.zalnotra.android.videosdk.rpc;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.a_2;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.b_2;

public class VideoMTopRequest implements Serializable {

    public String mtopApiName;
    public String mtopApiVersion;

    /**
     * Copied into the request's setNeedEcode flag; it is false by default, and nothing here
     * changes it.
     */
    public boolean sessionSensitive = false;

    public MethodEnum HTTP_GET_METHOD = MethodEnum.GET;
    public MethodEnum HTTP_POST_METHOD = MethodEnum.POST;

    /**
     * Defaults of -1 and 0 mean not set, because startRequest forwards each value only when it is
     * positive.
     */
    public int CONNECTION_TIME_OUT_MIL = -1;
    public int SOCKET_TIMEOUT_MIL = -1;
    public int RETRY_TIMES = 0;

    public JSONObject requestParams;

    public VideoMTopRequest(String apiName, String apiVersion) {
        this.mtopApiName = apiName;
        this.mtopApiVersion = apiVersion;
    }

    public void setRequestParams(JSONObject params) {
        requestParams = params;
    }

    private MtopRequest generateMtopRequest() {
        // An empty name or version yields null, and startRequest then returns without sending
        // anything or calling the listener.
        if (TextUtils.isEmpty(mtopApiName) || TextUtils.isEmpty(mtopApiVersion)) {
            return null;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(this.mtopApiName);
        mtopRequest.setVersion(this.mtopApiVersion);
        mtopRequest.setNeedEcode(sessionSensitive);
        // Without params the request carries no data string.
        if (null != this.requestParams) {
            mtopRequest.setData(JSONObject.toJSONString(requestParams));
        }
        return mtopRequest;
    }

    public <T extends BaseOutDo> void startRequest(Context context, Class<?> responseClazz,
                                                   VideoDataSource.Listener<T> listener, boolean isGet) {
        final MtopRequest mtopRequest = generateMtopRequest();
        if (null == mtopRequest) {
            return;
        }

        b_2.y("INNER", "ENABLE_NEW_DEVICE_ID", false);
        a_2 remoteBusiness = a_2.a(Mtop.h("INNER", context), mtopRequest);
        // isGet chooses between the two method fields; VideoDataSource always passes true.
        remoteBusiness.a(isGet ? HTTP_GET_METHOD : HTTP_POST_METHOD);
        if (CONNECTION_TIME_OUT_MIL > 0) {
            remoteBusiness.no(CONNECTION_TIME_OUT_MIL);
        }
        if (SOCKET_TIMEOUT_MIL > 0) {
            remoteBusiness.nr(SOCKET_TIMEOUT_MIL);
        }
        if (RETRY_TIMES > 0) {
            remoteBusiness.nn(RETRY_TIMES);
        }
        // With a null listener the request is still sent, but its result is delivered nowhere.
        if (null != listener) {
            remoteBusiness.a(new WrapperIRemoteListener(listener));
        }
        remoteBusiness.v(responseClazz);
    }

    /**
     * Adapts the library callbacks to the raw Listener. Because the field is raw, onSuccess passes
     * baseOutData through without checking it against T.
     */
    class WrapperIRemoteListener implements IRemoteBaseListener {

        private final VideoDataSource.Listener listener;

        public <T extends BaseOutDo> WrapperIRemoteListener(VideoDataSource.Listener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            // System errors and ordinary errors are reported alike, as a ServiceError built from
            // the response's return code and message.
            listener.error(new VideoDataSource.ServiceError(
                    mtopResponse.getRetCode(), mtopResponse.getRetMsg()));
            alarmFail(mtopResponse);
        }

        @Override
        public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutData, Object extraData) {
            // The listener runs before alarmSucc, so an exception thrown by it skips that hook.
            listener.onSuccess(baseOutData);

            alarmSucc(response);
        }

        @Override
        public void onError(int requestType, MtopResponse response, Object extraData) {

            listener.error(new VideoDataSource.ServiceError(
                    response.getRetCode(), response.getRetMsg()));

            alarmFail(response);
        }

        private void alarmSucc(MtopResponse response) {
        }

        private void alarmFail(MtopResponse response) {
        }
    }

}
