/*
 * Stand-in for the message SDK's PageBackDispatcher (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.helper;

public class PageBackDispatcher {
}
