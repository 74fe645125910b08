/*
 * No-op implementation of VideoViewManager.IOnVideoStatusListener: every callback does nothing,
 * and onInfo and onError return false. Subclasses override only the player, host, network and
 * click events they need and keep these defaults for the rest.
 */
package com.taobao.taolive.sdk.ui.view;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A player status listener that ignores every event; listeners override the ones they need.
 */
public class PlayerEventAdapter implements VideoViewManager.IOnVideoStatusListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra, Object obj) {
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onAnchorLeave() {
    }

    @Override
    public void onAnchorBack() {
    }

    @Override
    public void onNetworkChange(boolean isMobile, boolean isNetWorkAvailable) {
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onStart(IMediaPlayer mp) {
    }

    @Override
    public void onPause(IMediaPlayer mp) {
    }

    @Override
    public void onVideoClick(int x, int y, int width, int height, int videoWidth, String extra) {
    }
}
