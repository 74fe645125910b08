// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook;

public abstract class AccessTokenTracker {
    private boolean tracking;

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            AccessToken.trackers.add(this);
        }
    }

    public void stopTracking() {
        tracking = false;
        AccessToken.trackers.remove(this);
    }

    public boolean isTracking() {
        return tracking;
    }
}
