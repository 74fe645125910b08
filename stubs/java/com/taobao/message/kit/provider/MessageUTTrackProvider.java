/*
 * Stand-in for the message SDK's MessageUTTrackProvider (no registry serves it): the interface the app's
 * MessageUTTrackImpl implements, with the members the SDK calls.
 */
package com.taobao.message.kit.provider;



public interface MessageUTTrackProvider {
    void onMessageSendSuccess(String messageId, String sender, String receiver, String timeStamp, String messageFlow);
    void onMessageSendFail(String bodyStr, String code, String timeStamp);
    void onMessageAgooReceive(String messageId, String timeStamp, String messageFlow, String sender, String receiver);
    void onMessageAccsReceive(String messageId, String timeStamp, String messageFlow, String sender, String receiver,String device);
    void onDeletePush();
    void onOpenPush(String messageId,String type);
}
