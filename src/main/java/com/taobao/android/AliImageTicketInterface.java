package com.taobao.android;

/**
 * A started image load, which can be cancelled.
 */
public interface AliImageTicketInterface {
    boolean cancel();
}
