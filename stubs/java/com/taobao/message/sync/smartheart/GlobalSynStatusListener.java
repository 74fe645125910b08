/*
 * Stand-in for the message SDK's GlobalSynStatusListener (not served by any registry): TODO.
 */
package com.taobao.message.sync.smartheart;

public class GlobalSynStatusListener {
}
