// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the account-centre
// URL reply (h5Url, or the URL inside returnValue as JSON text).
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class MtopAccountCenterUrlResponseData extends RpcResponse<String> {
    public String h5Url;
    public String errorMessage;
}
