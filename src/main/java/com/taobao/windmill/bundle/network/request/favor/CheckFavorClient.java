/*
 * Asynchronous check of whether the mini app in FavorParams is among the user's favourites,
 * answered with the Boolean that AbsFavorClient parses; unlike add and remove, it sets no extra
 * request flags.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

public class CheckFavorClient extends AbsFavorClient {

    public CheckFavorClient(FavorParams params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return API();
    }

    public static String API() {
        return "mtop.taobao.miniapp.is.my.favor";
    }

}
