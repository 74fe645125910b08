package com.taobao.android.miniaudio.audioplayer;

/**
 * Playback events of a ChattingPlayer; onPlay gets the clip's length in whole seconds.
 */
public interface IPlayerListener {

    void onPrepared();

    void onPlay(int seconds);

    void onPause();

    void onStop();
}
