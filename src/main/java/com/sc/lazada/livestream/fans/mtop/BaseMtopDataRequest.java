/*
 * Template for one JSON POST call to an mtop API with a typed callback. execute asks the subclass
 * to fill the params object, then posts it with the subclass's API name and version. On success
 * the data JSON goes through parseResponse before the listener is called, and both error callbacks
 * pass the raw response on. The listener may be null, in which case results are dropped.
 */
package com.sc.lazada.livestream.fans.mtop;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.net.MtopHttpClient;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseMtopDataRequest<T> {
    private JSONObject params = new JSONObject();
    private ResponseListener<T> listener;

    public BaseMtopDataRequest(ResponseListener<T> listener) {
        this.listener = listener;
    }

    public void execute() {
        // params is one object kept for the life of the request, so a second execute fills the
        // same object again; keys from the earlier call stay unless they are overwritten.
        fillParams(params);
        MtopHttpClient.requestPostWithBody(getApiName(), getApiVersion(), getParams().toJSONString(), new IRemoteBaseListener() {
            @Override
            public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o) {
                if (listener != null) {
                    // System errors carry the tip systemError, while onError below passes an empty
                    // tip.
                    listener.onResponseError(BaseMtopDataRequest.this, mtopResponse, "systemError");
                }
            }

            @Override
            public void onSuccess(final int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
                // Parsing runs even when no listener is set; the data JSON is turned into a string
                // and parsed again into a fastjson object before parseResponse sees it.
                T response = parseResponse(JSONObject.parseObject(mtopResponse.getDataJsonObject().toString()));
                if (listener != null) {
                    listener.onResponseSuccess(BaseMtopDataRequest.this, response);
                }
            }

            @Override
            public void onError(final int i, final MtopResponse mtopResponse, final Object o) {
                if (listener != null) {
                    listener.onResponseError(BaseMtopDataRequest.this, mtopResponse, "");
                }
            }
        });
    }

    protected MethodEnum getMethod() {
        return MethodEnum.GET;
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    protected abstract void fillParams(JSONObject params);

    protected JSONObject getParams() {
        return params;
    }

    @Nullable
    protected abstract T parseResponse(JSONObject jsonObject);

    protected boolean needLogin() {
        return false;
    }

    public void destroy() {
    }

    public interface ResponseListener<T> {
        void onResponseSuccess(BaseMtopDataRequest<T> request, T responseData);

        void onResponseError(BaseMtopDataRequest<T> request, MtopResponse response, String tipsMessage);
    }

}
