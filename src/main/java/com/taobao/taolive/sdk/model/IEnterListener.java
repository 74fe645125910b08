/*
 * Callback that reports whether entering a live room succeeded or failed.
 */
package com.taobao.taolive.sdk.model;

/**
 * 进入房间结果
 */
public interface IEnterListener {

    void onEnterSuccess();

    void onEnterFail();
}
