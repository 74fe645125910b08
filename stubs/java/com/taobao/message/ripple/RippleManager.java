/*
 * Stand-in for the message SDK's RippleManager (not served by any registry): TODO.
 */
package com.taobao.message.ripple;

public class RippleManager {
}
