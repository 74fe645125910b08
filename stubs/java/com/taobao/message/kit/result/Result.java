/*
 * Stand-in for the message SDK's Result (no registry serves it): the outcome of an SDK call: success with data, or an error code and message.
 */
package com.taobao.message.kit.result;

public class Result<T> {
    private final boolean success;
    private final T data;
    private final String errorCode;
    private final String errorMsg;

    private Result(boolean success, T data, String errorCode, String errorMsg) {
        this.success = success;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(true, data, null, null);
    }

    public static <T> Result<T> fail(String errorCode, String errorMsg) {
        return new Result<>(false, null, errorCode, errorMsg);
    }

    public boolean isSuccess() { return success; }
    public T getData() { return data; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
