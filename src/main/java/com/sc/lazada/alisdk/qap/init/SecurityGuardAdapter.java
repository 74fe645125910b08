/*
 * Adapts a security guard manager to the QAP index-list decryption hook.
 */
package com.sc.lazada.alisdk.qap.init;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.qianniu.qap.adapter.IQAPSecurityGuardAdapter;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityGuardAdapter implements IQAPSecurityGuardAdapter {
    private SecurityGuardManager securityGuardManager;
    public SecurityGuardAdapter(SecurityGuardManager securityGuardManager){
        this.securityGuardManager = securityGuardManager;
    }
    @Override
    @Nullable
    public String decryptQAPIndexList(@NonNull String s) {
        if (securityGuardManager != null){
            return s;
        }
        return null;
    }
}
