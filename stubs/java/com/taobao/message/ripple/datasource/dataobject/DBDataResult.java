/*
 * Stand-in for the message SDK's DBDataResult (no registry serves it): the outcome of a store write: success and the rows written.
 */
package com.taobao.message.ripple.datasource.dataobject;

public class DBDataResult<T> {
    public boolean success;
    public T data;

    public DBDataResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
