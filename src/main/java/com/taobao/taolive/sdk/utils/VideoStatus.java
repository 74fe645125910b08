package com.taobao.taolive.sdk.utils;

/**
 * What the shared player is showing: the live itself, a time-shifted part or a highlight.
 */
public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_TIMESHIFT_STATUS,
    VIDEO_HEIGHLIGHT_STATUS
}
