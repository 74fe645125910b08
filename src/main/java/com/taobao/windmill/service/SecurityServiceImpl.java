/*
 * Encrypts and decrypts app code strings through the static data encryption component of
 * SecurityGuardManager, built from the application held by WMLEnvironment. Both methods return
 * null for empty input, for a missing manager or component, or after any exception, which is
 * logged. Callers must treat null as failure.
 */
package com.taobao.windmill.service;

import android.text.TextUtils;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecurityServiceImpl implements IWMLSecurityService {
    @Override
    public String encryptAppCode(String appcode) {
        // Null or empty input returns before the security manager is touched.
        if (TextUtils.isEmpty(appcode)) {
            return null;
        }
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WMLEnvironment.getInstance().getApplication());
            if (null == securityGuardManager) {
                return null;
            }
            IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
            if (null == staticDataEncryptComp) {
                return null;
            }
            // The mode number 16 and the key name rap_code_key are repeated in decryptAppCode.
            // Keep both methods in step when changing either.
            String encryptedCache = staticDataEncryptComp.staticSafeEncrypt(16, "rap_code_key", appcode);
            return encryptedCache;
        } catch (Exception e) {
            LogUtil2.e("SecurityUtils","put security cache exception",e);
        }
        return null;
    }

    @Override
    public String decryptAppCode(String appcode) {
        if (TextUtils.isEmpty(appcode)) {
            return null;
        }
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WMLEnvironment.getInstance().getApplication());
            if (null == securityGuardManager) {
                return null;
            }
            IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
            if (null == staticDataEncryptComp) {
                return null;
            }
            // These arguments mirror the ones in encryptAppCode.
            String rawData = staticDataEncryptComp.staticSafeDecrypt(16, "rap_code_key", appcode);
            return rawData;
        } catch (Exception e) {
            LogUtil2.e("SecurityUtils","decryptSecurity error",e);
        }
        return null;
    }

}
