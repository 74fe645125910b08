package com.taobao.tao.powermsg.common;

/**
 * Callback registered per biz code that receives dispatched messages and error reports.
 */
public interface IPowerMsgDispatcher {
    void onDispatch(Message2 message);

    void onError(int code, Object data);
}
