// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: sends an RpcRequest
// through the MTOP stand-in to the gateway on a worker thread and hands the reply, mapped to the
// response class given (the reply's data is the SDK's {code, message, actionType, returnValue}), to the
// callback on the main thread.
package com.ali.user.mobile.service;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class RpcService {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public <T extends RpcResponse> void remoteBusiness(final RpcRequest request, final Class<T> type,
                                                       final RpcRequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = send(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request.API_NAME, response, type, callback);
                    }
                });
            }
        });
    }

    private static MtopResponse send(RpcRequest request) {
        JSONObject data = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : request.paramMap.entrySet()) {
                Object v = e.getValue();
                data.put(e.getKey(), v instanceof String || v == null ? v : JSON.toJSONString(v));
            }
        } catch (org.json.JSONException ignored) {
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION == null ? "1.0" : request.VERSION);
        mtopRequest.setNeedEcode(request.NEED_ECODE);
        mtopRequest.setNeedSession(request.NEED_SESSION);
        mtopRequest.setData(data.toString());
        return Mtop.instance(DataProviderFactory.getApplicationContext())
                .c(mtopRequest, DataProviderFactory.getDataProvider().getTTID())
                .b(MethodEnum.POST)
                .syncRequest();
    }

    private static <T extends RpcResponse> void deliver(String api, MtopResponse response, Class<T> type,
                                                        RpcRequestCallback callback) {
        if (callback == null) {
            return;
        }
        if (response == null || response.isNetworkError() || response.isSystemError()) {
            RpcResponse failure = new RpcResponse();
            failure.code = RpcException.NETWORK_ERROR;
            failure.message = response == null ? null : response.getRetMsg();
            callback.onSystemError(api, failure);
            return;
        }
        if (!response.isApiSuccess()) {
            RpcResponse failure = new RpcResponse();
            failure.code = -1;
            failure.msgCode = response.getRetCode();
            failure.message = response.getRetMsg();
            callback.onError(api, failure);
            return;
        }
        JSONObject data = response.getDataJsonObject();
        T result = JSON.parseObject(data == null ? "{}" : data.toString(), type);
        callback.onSuccess(result);
    }
}
