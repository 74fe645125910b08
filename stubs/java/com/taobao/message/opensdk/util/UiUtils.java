/*
 * Stand-in for the message SDK's UiUtils (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.util;

public class UiUtils {
}
