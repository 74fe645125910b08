package com.taobao.android.sns4android.alipay3;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Server answer to the Alipay sign request: the signed auth string for AuthTask.authV2.
 */
public class AlipaySignResonseData extends RpcResponse<AlipaySignResonseData.AlipaySignResult> {

    public static class AlipaySignResult {
        public String queryUrlArgs;
    }
}
