/*
 * Stand-in for the message SDK's MapConvert (not served by any registry): TODO.
 */
package com.taobao.message.orm_common.convert;

public class MapConvert {
}
