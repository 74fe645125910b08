/*
 * Stand-in for the message SDK's OperationResultListener (no registry serves it): told how an
 * operation ended.
 */
package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.model.OperationResultModel;

public interface OperationResultListener<T, K> {
    void onOperationSuccess(OperationResultModel<T, K> model);

    void onOperationFailed(int code, String msg, OperationResultModel<T, K> model);
}
