// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): asks the server
// (the ApiProvider's account-centre API, through RpcService and the MTOP stand-in to the gateway) for the
// URL of an account-centre page.
package com.ali.user.mobile.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.param.AccountCenterParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;

public class UrlFetchServiceImpl {
    private static final UrlFetchServiceImpl instance = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return instance;
    }

    public void navBySceneRemote(AccountCenterParam param, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = DataProviderFactory.getApiProvider().getAccountCenterUrl();
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        request.NEED_ECODE = true;
        request.requestSite = param.fromSite;
        request.addParam("scene", param.scene);
        request.addParam("site", String.valueOf(param.fromSite));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, MtopAccountCenterUrlResponseData.class,
                callback);
    }
}
