package com.taobao.taolive.sdk.business;

/**
 * Listener of the live SDK's requests: the network client's listener (onSuccess, onError,
 * onSystemError) under the SDK's own name.
 */
public interface IRemoteBaseListener extends com.taobao.tao.remotebusiness.IRemoteBaseListener {
}
