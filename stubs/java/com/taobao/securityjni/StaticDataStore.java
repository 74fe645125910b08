// Stand-in for SecurityGuard's StaticDataStore (native; no registry serves it): the app keys live in
// the maker's security image, which isn't here. It reads them where the SecurityGuard stand-in does
// (the build's securityguard.properties), so both answer alike; "" where none is shipped, no key.
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

public class StaticDataStore {
    private final ContextWrapper context;

    public StaticDataStore(ContextWrapper context) {
        this.context = context;
    }

    public String getAppKeyByIndex(int index) {
        try {
            return SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(index, "");
        } catch (SecException e) {
            return "";
        }
    }
}
