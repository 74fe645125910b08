/*
 * Stand-in for the message SDK's IdentifierProvider (no registry serves it): the interface the app's
 * IdentifierProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface IdentifierProvider {
    String getIdentifier(int accountType, int bizType, String subBiz);
}
