/*
 * Callback interface with two methods: one takes a delivered message, the other an integer error
 * code with extra data.
 */
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage message);

    void onError(int code, Object data);
}
