// Stand-in for the Weibo SDK (com.sina.weibo.sdk; not served, and Weibo sign-in is a service this app
// can't reach here): an authorisation is answered with a failure saying Weibo is not available.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
