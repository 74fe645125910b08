// Stand-in for the login SDK's social module (com.taobao.android.sns4android.rpc; the maker's, no registry
// serves it): the Alipay sign request. Alipay sign-in is a service this app can't reach here, so the
// request is answered, on the main thread, with an error saying so.
package com.taobao.android.sns4android.rpc;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.taobao.android.sns4android.SNSConfig;

public class SNSBusiness {
    public void getAlipaySign(SNSConfig config, final RpcRequestCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RpcResponse response = new RpcResponse();
                response.code = -1;
                response.message = "Alipay sign-in is not available";
                callback.onError(response);
            }
        });
    }
}
