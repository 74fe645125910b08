package com.taobao.taolive.sdk.core.interfaces;

/**
 * Tells the live SDK who is signed in.
 */
public interface ILoginStrategy {
    String getUserId();

    String getNickName();

    String getSid();
}
