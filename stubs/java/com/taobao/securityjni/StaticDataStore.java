// Stand-in for SecurityGuard's StaticDataStore (native; no registry serves it): the app keys live in
// the maker's security image, which isn't here. Each index reads the system property
// "securityguard.appkey.<index>"; without one it answers a plain local name ("local-<index>"), no key.
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class StaticDataStore {

    public StaticDataStore(ContextWrapper context) {
    }

    public String getAppKeyByIndex(int index) {
        return System.getProperty("securityguard.appkey." + index, "local-" + index);
    }
}
