/* Stand-in for the windmill community-app API bundle (apps outside the maker's own group): it registers the basic
 * device APIs, which is the whole API set such apps get here. */
package com.taobao.windmill.api.community;

import com.taobao.windmill.api.basic.BasicModuleRegistry;

public class CommunityPlugin {
    private static boolean sInit;

    public static synchronized void init() {
        if (sInit) {
            return;
        }
        sInit = true;
        BasicModuleRegistry.init();
    }
}
