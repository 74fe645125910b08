package com.taobao.taolive.sdk.model;

/**
 * 按类型发送直播消息的结果, with the message type that was sent.
 */
public interface ISendStudioMessageCallback {

    void onSuccess(int type);

    void onFail(int type);
}
