/*
 * Stand-in for the message SDK's ChangedRecoder (not served by any registry): TODO.
 */
package com.taobao.message.ripple.datasource.dataobject;

public class ChangedRecoder {
}
