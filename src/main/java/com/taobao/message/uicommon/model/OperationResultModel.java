package com.taobao.message.uicommon.model;

/**
 * The result of an operation: whether it succeeded and its data.
 */
public class OperationResultModel<T, K> {
    public boolean success;
    public T data;
    public K extra;
}
