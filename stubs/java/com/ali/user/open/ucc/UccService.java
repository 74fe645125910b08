/* Stand-in for the AliMemberSDK account-bind (UCC) SDK (the maker's, no registry serves it). Its RPCs go through the
 * MTOP stand-in to the gateway; bind and trust-login fetch a user token through the data provider and report it,
 * unbind reports success. No third-party account screen exists here. */
package com.ali.user.open.ucc;

import android.app.Activity;

import com.ali.user.open.core.callback.MemberCallback;

import java.util.HashMap;
import java.util.Map;

public class UccService {
    /** Failure code when no data provider is installed. */
    public static final int NO_PROVIDER = 1108;
    private UccDataProvider provider;

    public UccDataProvider getUccDataProvider() {
        return provider;
    }

    public void setUccDataProvider(UccDataProvider provider) {
        this.provider = provider;
    }

    public void bind(Activity activity, String site, Map<String, String> bizParams, UccCallback callback) {
        withToken(site, callback);
    }

    /**
     * Binds (upgrades) with a partner's own token and secret: that is done on the maker's account
     * server, which can't be reached here, so it is answered as a failure.
     */
    public void bind(Activity activity, String token, String tokenSecret, Map<String, String> bizParams,
                     UccCallback callback) {
        if (callback != null) {
            callback.e(null, -1, "account bind is not available");
        }
    }

    public void trustLogin(Activity activity, String site, Map<String, String> bizParams, UccCallback callback) {
        withToken(site, callback);
    }

    public void unbind(String site, UccCallback callback) {
        if (callback != null) {
            callback.g(site, new HashMap<String, Object>());
        }
    }

    private void withToken(final String site, final UccCallback callback) {
        if (provider == null) {
            if (callback != null) {
                callback.e(site, NO_PROVIDER, "no data provider");
            }
            return;
        }
        provider.a(site, new MemberCallback<String>() {
            @Override
            public void onSuccess(String token) {
                if (callback != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("userToken", token);
                    callback.g(site, extra);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.e(site, code, msg);
                }
            }
        });
    }
}
