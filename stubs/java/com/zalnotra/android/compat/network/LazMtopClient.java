// Stand-in for the maker's base-library MTOP client (not served): sends a LazMtopRequest through the
// MTOP stand-in (so to the gateway) and calls the listener with the parsed reply or the error.
package com.zalnotra.android.compat.network;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.a_2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class LazMtopClient {

    private final LazMtopRequest request;
    private final LazAbsRemoteListener listener;
    private a_2 business;

    public LazMtopClient(LazMtopRequest request, LazAbsRemoteListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void startRequest() {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.apiName);
        mtopRequest.setVersion(request.apiVersion);
        mtopRequest.setNeedSession(request.sessionSensitive);
        mtopRequest.setData(request.requestParams != null ? request.requestParams.toJSONString() : "{}");
        business = a_2.a(mtopRequest, null).a(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo outDo, Object context) {
                try {
                    listener.onSuccess(JSON.parseObject(new String(response.getBytedata(), "UTF-8")));
                } catch (java.io.UnsupportedEncodingException e) {
                    listener.onError(response, e.getMessage());
                }
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                listener.onError(response, response.getRetMsg());
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                listener.onError(response, response.getRetMsg());
            }
        });
        business.startRequest();
    }

    public void cancelRequest() {
        if (business != null) {
            business.aka();
        }
    }
}
