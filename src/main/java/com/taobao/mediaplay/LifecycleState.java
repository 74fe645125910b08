package com.taobao.mediaplay;

/**
 * The steps of a media player's life that an IMediaLifecycleListener is told about.
 */
public enum LifecycleState {
    NONE, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR, RELEASED
}
