/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.service.RpcService;
import com.ali.user.open.ucc.UccService;

public class AliMemberSDK {
    private static Context sContext;
    private static UccService sUccService;
    private static RpcService sRpcService;

    public static synchronized void init(Context context, String site, InitResultCallback callback) {
        if (sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            sUccService = new UccService();
            sRpcService = new RpcService(sContext);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        if (type == UccService.class) {
            return (T) sUccService;
        }
        if (type == RpcService.class) {
            return (T) sRpcService;
        }
        return null;
    }
}
