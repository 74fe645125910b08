/*
 * Stand-in for the message SDK's RippleModelConverter (not served by any registry): TODO.
 */
package com.taobao.message.ripple.listener;

public class RippleModelConverter {
}
