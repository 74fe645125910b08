// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook.share.model;

public abstract class ShareContent {
    protected ShareHashtag shareHashtag;

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
