/* Stand-in for the AliVFS storage adapter (com.taobao.alivfsadapter): no virtual file system here; it only
 * records that it was initialised with the application. */
package com.taobao.alivfsadapter;

import android.app.Application;

public class AVFSAdapterManager {
    private static final AVFSAdapterManager INSTANCE = new AVFSAdapterManager();
    private Application application;

    public static AVFSAdapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
