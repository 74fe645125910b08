/*
 * Bridges incoming power messages to a VideoViewManager. When the manager registers, the connector
 * stores it and adds itself as a listener on the shared receiver from PowerMessageService;
 * unregistering reverses both steps. Messages of type 10001 and 10002 have their payload decoded
 * to a string and parsed for an action. End, stream-break and stream-restore actions become calls
 * on the manager, and every other type or action is ignored.
 */
package com.sc.lazada.livestream.powermsg;

import android.text.TextUtils;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.ItemConverter;

//收到消息后，去通知videoviewManager要先处理的方法,连接
public class VideoPowerMessageConnector implements MessageReceiverImpl.OnPowerMessageListener,
        VideoViewManager.IPowerMessageConnector {

    private VideoViewManager videoViewManager;


    @Override
    public void onRegisterPowerMessage(VideoViewManager videoViewManager) {
        this.videoViewManager = videoViewManager;
        // getMessageReceiver creates and registers the receiver on first use, so the first
        // connector that registers also triggers that setup.
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Override
    public void onUnregisterPowerMessage(VideoViewManager videoViewManager) {
        // The listener is removed before the field is cleared, and every manager call below is
        // null-checked, so a message that arrives late cannot reach a cleared manager.
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
        this.videoViewManager = null;
    }

    @Override
    public void onReceivePowerMessage(PowerMessage powerMessage) {

        switch (powerMessage.type) {
            case 10001: {
                // new String(byte[]) decodes with the platform default charset; an empty payload
                // gives an empty string, and the message is skipped.
                String content = new String(powerMessage.data);
                if (!TextUtils.isEmpty(content)) {
                    String broadCastAction = ItemConverter.parseMessageType(content);
                    if ("endLiveVideo".equals(broadCastAction)) {
                        if (videoViewManager != null) {
                            videoViewManager.notifyVideoEnd();
                        }
                    }
                }
            }
            break;
            // Type 10002 carries two actions: a break calls handleAnchorLeave, a restore calls
            // handleAnchorBack, and any other action is dropped.
            case 10002: {
                String content = new String(powerMessage.data);
                if (!TextUtils.isEmpty(content)) {
                    String broadCastAction = ItemConverter.parseMessageType(content);
                    if ("liveVideoStreamBreak".equals(broadCastAction)) {
                        if (videoViewManager != null) {
                            videoViewManager.handleAnchorLeave();
                        }
                    } else if ("liveVideoStreamRestore".equals(broadCastAction)) {
                        if (videoViewManager != null) {
                            videoViewManager.handleAnchorBack();
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
