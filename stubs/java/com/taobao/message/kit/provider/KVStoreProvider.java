/*
 * Stand-in for the message SDK's KVStoreProvider (no registry serves it): the interface the app's
 * KVStoreProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface KVStoreProvider {
    void addStringKV(String s, String s1);
    String getStringKV(String s);
}
