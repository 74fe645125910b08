// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    boolean putByteArray(String key, byte[] value) throws SecException;

    byte[] getByteArray(String key) throws SecException;

    int putString(String key, String value) throws SecException;

    String getString(String key) throws SecException;

    void removeString(String key) throws SecException;
}
