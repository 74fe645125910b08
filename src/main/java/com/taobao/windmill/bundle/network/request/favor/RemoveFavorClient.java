/*
 * Asynchronous client that removes the mini app in FavorParams from the user's favourites,
 * returning the Boolean from data.result via AbsFavorClient.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

public class RemoveFavorClient extends AbsFavorClient {

    public RemoveFavorClient(FavorParams params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        // Like AddFavorClient, keeps the base setup and then requires ecode and a session.
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    public static String API() {
        return "mtop.taobao.miniapp.user.remove.favorite";
    }
}
