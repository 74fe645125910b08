/*
 * Fetches the current user's favorites list either by blocking (fetch*) or asynchronously (load*).
 * In each family the broader method fills in defaults and delegates to the narrower one: an empty
 * eventKey first, then page -1. Every level re-checks that a user service exists and is logged in.
 * When that check fails, the blocking calls return null and the async calls report onFailure(null)
 * if a callback was given.
 */
package com.taobao.windmill.bundle.favorlist;

import android.support.annotation.WorkerThread;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.favorlist.AsyncGetFavListClient;
import com.taobao.windmill.bundle.network.request.favorlist.FavListLegacyClient;
import com.taobao.windmill.bundle.network.request.favorlist.FavListResult;
import com.taobao.windmill.service.IWMLUserService;

public class FavListHelper {

    /**
     * 获取收藏列表
     */
    @WorkerThread
    public static final FavListResult fetchFavList(int bizType){
        FavListResult result = null;
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if(userService != null && userService.isLogin()){
            // An empty string is used as the default event key.
            result = fetchFavListByKey("", bizType);
        }
        return result;
    }

    /**
     * 获取收藏列表
     */
    @WorkerThread
    public static final FavListResult fetchFavListByKey(String eventKey, int bizType){
        FavListResult result = null;
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if(userService != null && userService.isLogin()){
            // Page -1 is passed instead of a specific page number.
            result = fetchFavListPage(eventKey, bizType, -1);
        }
        return result;
    }

    /**
     * 获取收藏列表
     */
    @WorkerThread
    public static final FavListResult fetchFavListPage(String eventKey, int bizType, int page) {

        FavListResult result = null;
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        // The login is checked again here because this method can be called directly, bypassing
        // the wrappers.
        if(userService != null && userService.isLogin()){
            FavListLegacyClient client = new FavListLegacyClient(eventKey, bizType, page);
            // execute() blocks until the response arrives, which is why these methods are marked
            // for worker threads; its data is cast to FavListResult.
            result = (FavListResult) client.execute().data;
        }
        return result;
    }

    /**
     * 异步获取收藏列表，未登录时回调失败
     */
    public static final void loadFavList(int bizType, MtopRequestListener<FavListResult> callback) {
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if(userService != null && userService.isLogin()){
            loadFavListByKey("",bizType, callback);
        } else {
            if(callback != null) {
                // No error object is supplied, so listeners must accept a null argument.
                callback.onFailure(null);
            }
        }
    }

    /**
     * 异步获取收藏列表，未登录时回调失败
     */
    public static final void loadFavListByKey(String eventKey, int bizType,
                                                 MtopRequestListener<FavListResult> callback) {
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if(userService != null && userService.isLogin()){
            // The async chain mirrors the blocking one, with page -1 as the default.
            loadFavListPage(eventKey, bizType, -1, callback);
        } else {
            if(callback != null) {
                callback.onFailure(null);
            }
        }
    }

    /**
     * 异步获取收藏列表，未登录时回调失败
     */
    public static final void loadFavListPage(String eventKey, int bizType, int curPage,
                                         MtopRequestListener<FavListResult> callback) {
        IWMLUserService userService = WMLServiceManager.getService(IWMLUserService.class);
        if(userService != null && userService.isLogin()){
            AsyncGetFavListClient client = new AsyncGetFavListClient(eventKey, bizType, curPage, callback);
            // Returns immediately; the client later delivers success or failure to the callback.
            client.executeAysnc();
        }else {
            if(callback != null) {
                // A null callback is allowed and simply gets no notification.
                callback.onFailure(null);
            }
        }
    }

}
