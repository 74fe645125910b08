/*
 * Asynchronous client that asks the server to add the mini app named in FavorParams to the user's
 * favourites, reusing the Boolean parsing of AbsFavorClient.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

public class AddFavorClient extends AbsFavorClient {

    public AddFavorClient(FavorParams params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    protected void configMtopRequest(MtopRequest request) {
        // Keeps the base configuration first, then requires ecode and a session on the request.
        super.configMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    /**
     * Static, so the name can be read without building a client; getApiName returns the same
     * value.
     */
    public static String API() {
        return "mtop.taobao.miniapp.user.add.favorite";
    }
}
