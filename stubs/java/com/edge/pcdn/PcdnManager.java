// Stand-in for the P2P CDN acceleration SDK (no registry serves it): there is no peer network
// here, so start has nothing to set up and streams keep going straight to their URLs.
package com.edge.pcdn;

import android.content.Context;

public class PcdnManager {
    public static void start(Context context, String type, String key, String arg1, String arg2, String arg3) {
    }
}
