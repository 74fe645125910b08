// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android; not served, and Twitter sign-in is a service
// this app can't reach here): an authorisation always fails with "not available"; no session is made up.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {
    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
