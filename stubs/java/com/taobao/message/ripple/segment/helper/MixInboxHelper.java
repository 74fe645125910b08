/*
 * Stand-in for the message SDK's MixInboxHelper (not served by any registry): TODO.
 */
package com.taobao.message.ripple.segment.helper;

public class MixInboxHelper {
}
