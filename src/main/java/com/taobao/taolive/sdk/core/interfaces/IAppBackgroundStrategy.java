package com.taobao.taolive.sdk.core.interfaces;

/**
 * Lets the live SDK hear when the app goes to or comes back from the background.
 */
public interface IAppBackgroundStrategy {
    void setAppBackgroundListener(IAppBackgroundListener listener);

    interface IAppBackgroundListener {
    }
}
