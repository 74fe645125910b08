package com.taobao.taolive.sdk.utils;

import android.os.Message;

/**
 * Target of a weak handler: gets each message the handler receives.
 */
public interface IHandler {
    void handleMessage(Message msg);
}
