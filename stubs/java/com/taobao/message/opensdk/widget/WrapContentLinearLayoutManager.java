/*
 * Stand-in for the message SDK's WrapContentLinearLayoutManager (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.widget;

public class WrapContentLinearLayoutManager {
}
