/*
 * Stand-in for the message SDK's TaskObserver (no registry serves it): gets the results of a tree-engine task.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;

public interface TaskObserver<T> {
    void onData(T data, DataInfo dataInfo);

    void onCompleted();

    void onError(String errorCode, String errorMessage, Object extensionInfo);
}
