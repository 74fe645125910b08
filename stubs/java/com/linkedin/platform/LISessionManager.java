// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform; not served): the session manager. Sign-in
// itself goes through the login SDK's web page; this session holds no token of its own.
package com.linkedin.platform;

import android.content.Context;

public class LISessionManager {
    private static LISessionManager instance;
    private final LISession session = new LISession();

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public LISession getSession() {
        return session;
    }
}
