package com.taobao.taolive.sdk.model;

/**
 * The message provider of a room whose chat comes as comments: channel messages of its topic,
 * plus comment polling when enabled. pullChatMessage fetches the newest comments at once.
 */
public class LiveComment extends TBMessageProvider {

    private final boolean pollEnabled;

    public LiveComment(String roomId, String topic, boolean replay, boolean pollEnabled, IMessageListener listener) {
        super(topic, replay, listener);
        this.pollEnabled = pollEnabled;
    }

    @Override
    public void start() {
        if (pollEnabled) {
            restartPolling();
        }
    }

    public void pullChatMessage() {
        refreshPolling();
    }
}
