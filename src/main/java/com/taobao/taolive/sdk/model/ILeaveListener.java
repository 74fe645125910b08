/*
 * Callback that reports whether leaving a live room succeeded or failed.
 */
package com.taobao.taolive.sdk.model;

/**
 * 离开房间结果
 */
public interface ILeaveListener {

    void onLeaveSuccess();

    void onLeaveFail();
}
