/*
 * Stand-in for the SecurityGuard SDK (com.alibaba.wireless.security.*, com.taobao.wireless.security.sdk.*,
 * com.taobao.securityjni), native code no registry serves. Here it keeps a local store in SharedPreferences
 * and encrypts with an AES key of its own, made on the device the first time; app keys come from the
 * assets file securityguard.properties (appkey.<index>=...) when the build ships one, else "". It decodes no
 * hidden value and makes up no key.
 */
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index, String authCode) throws SecException;
}
