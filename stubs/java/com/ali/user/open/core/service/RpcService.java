/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.core.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class RpcService {
    private final Context context;

    public RpcService(Context context) {
        this.context = context;
    }

    public <T> void remoteBusiness(final RpcRequest request, final Class<T> type, final RpcRequestCallbackWithCode callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName(request.target);
                mtopRequest.setVersion(request.version == null ? "1.0" : request.version);
                mtopRequest.setNeedEcode(request.NEED_ECODE);
                mtopRequest.setNeedSession(request.NEED_SESSION);
                mtopRequest.setData(new JSONObject(request.params).toJSONString());
                MtopResponse response = Mtop.instance(context).c(mtopRequest, null).b(MethodEnum.POST).syncRequest();
                RpcResponse<T> rpc = new RpcResponse<>();
                if (response == null || response.isNetworkError() || response.isSystemError()) {
                    rpc.message = response == null ? "no response" : response.getRetMsg();
                    callback.b(rpc.message, rpc);
                } else if (!response.isApiSuccess()) {
                    rpc.message = response.getRetMsg();
                    callback.a(rpc.message, rpc);
                } else {
                    org.json.JSONObject data = response.getDataJsonObject();
                    rpc.returnValue = data == null ? null : JSON.parseObject(data.toString(), type);
                    callback.a(rpc);
                }
            }
        }).start();
    }
}
