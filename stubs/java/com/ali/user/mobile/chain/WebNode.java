// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): one link of the
// chain that looks at each URL the SDK's web page loads; a node handles the URL or hands it to the next.
package com.ali.user.mobile.chain;

import android.app.Activity;

public abstract class WebNode {

    /** True when this node (or one after it) handled the URL. */
    public abstract boolean handle(Activity activity, String pageName, String url, WebNode next);

    /** Starts a chain over from its first node; a single node has nothing to reset. */
    public void resetIndex() {
    }
}
