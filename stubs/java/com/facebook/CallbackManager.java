// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }

    class CallbackManagerImpl implements CallbackManager {
        public final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return callbacks.containsKey(requestCode);
        }
    }
}
