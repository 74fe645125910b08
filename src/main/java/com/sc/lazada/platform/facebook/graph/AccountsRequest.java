package com.sc.lazada.platform.facebook.graph;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

/**
 * Graph API request for the pages the signed-in Facebook user manages.
 */
public class AccountsRequest {

    public static void fetchPages(GraphRequest.Callback callback) {
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", null, HttpMethod.GET, callback)
                .executeAsync();
    }
}
