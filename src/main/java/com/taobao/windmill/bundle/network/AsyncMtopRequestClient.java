/*
 * Adds callback delivery on top of the synchronous client. When a listener is given, the
 * constructor registers this object on the business object built by the parent, and the Mtop
 * success, error and system-error callbacks are forwarded to that listener. onSuccess reuses the
 * parent's buildResponse, so the listener sees onSuccess only when the response parses into a
 * successful AppResult.
 */
package com.taobao.windmill.bundle.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.service.IWMLAppService;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class AsyncMtopRequestClient<E extends RequestParams, T extends Serializable> extends SyncMtopRequestClient<E, T> implements IRemoteBaseListener {
    private static final String TAG = "AsyncMtopRequestClient";
    protected MtopRequestListener<T> mRequestListenerRef;

    public AsyncMtopRequestClient(E params, MtopRequestListener<T> listener) {
        super(params);
        // With no listener, this object is not registered and mRequestListenerRef stays null, so
        // every callback returns early.
        if (listener != null) {
            mRequestListenerRef = listener;
            mMtopBusiness.a(this);
        }
    }

    /**
     * Mtop接口请求方法
     */
    public void executeAysnc() {
        if (mMtopBusiness != null) {
            mMtopBusiness.ajY();
        }
    }


    public void cancel(){
        if(mMtopBusiness != null){
            mMtopBusiness.aka();
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse response,
                          BaseOutDo mtopBaseOutDo, Object o) {
        MtopRequestListener<T> listener = mRequestListenerRef;
        if(listener == null) {
            return;
        }
        try {
            IWMLAppService.AppResult<T> appResult = this.buildResponse(response);
            // An Mtop success callback whose body is missing or not an API success still ends in
            // onFailure with the raw response.
            if(appResult.success){
                listener.onSuccess(appResult.data);
            } else {
                listener.onFailure(response);
            }
        }catch (Exception e){
            LogUtil2.e(TAG,"onSuccess error",e);
            listener.onFailure(response);
        }
    }

    @Override
    public void onError(int i, MtopResponse response, Object o) {
        MtopRequestListener<T> listener = mRequestListenerRef;
        if(listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse response, Object o) {
        MtopRequestListener<T> listener = mRequestListenerRef;
        if(listener != null) {
            listener.onFailure(response);
        }
    }
}
