/*
 * Stand-in for the message SDK's TimeProvider (no registry serves it): the interface the app's
 * TimeProviderImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface TimeProvider {
    long getCurrentTimeStamp();
}
