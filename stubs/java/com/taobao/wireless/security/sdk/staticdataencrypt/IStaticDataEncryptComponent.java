// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data);

    String staticSafeDecrypt(int mode, String key, String data);
}
