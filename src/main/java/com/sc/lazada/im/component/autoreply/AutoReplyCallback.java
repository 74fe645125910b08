/*
 * Receives parsed auto-reply settings, typed loosely as Object.
 */
package com.sc.lazada.im.component.autoreply;

public interface AutoReplyCallback {
    void onAutoReply(Object autoData);
}
