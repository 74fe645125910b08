// Stand-in for the UC crash SDK's switches (native crash SDK; no registry serves it): activity
// tracking is off unless switched on.
package com.uc.crashsdk;

final class CrashFeatureFlags {
    static volatile boolean trackingEnabled;

    static boolean isTrackingEnabled() {
        return trackingEnabled;
    }
}
