package com.zalnotra.android.videosdk.rpc.callback;

/**
 * Told when the video data a VideoDataModel asked for has arrived or failed.
 */
public interface MtopCallback {
    void onSuccess();

    void onError();
}
