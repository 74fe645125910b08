/*
 * Stand-in for the message SDK's AusManager (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.aus;

public class AusManager {
}
