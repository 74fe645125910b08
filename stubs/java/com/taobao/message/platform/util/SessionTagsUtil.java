/*
 * Stand-in for the message SDK's SessionTagsUtil (not served by any registry): TODO.
 */
package com.taobao.message.platform.util;

public class SessionTagsUtil {
}
