/*
 * Stores the messaging kit's string key-value pairs in the preference store of the currently
 * logged-in user id, so values are kept per user and a missing key reads as "".
 */
package com.sc.lazada.im;

import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.taobao.message.kit.provider.KVStoreProvider;

public class KVStoreProviderImpl implements KVStoreProvider {
    @Override
    public void addStringKV(String s, String s1) {
        PreferenceStore.getPreferences(LoginModule.getInstance().getUserId()).putString(s,s1);
    }

    @Override
    public String getStringKV(String s) {
        return PreferenceStore.getPreferences(LoginModule.getInstance().getUserId()).getString(s,"");
    }
}
