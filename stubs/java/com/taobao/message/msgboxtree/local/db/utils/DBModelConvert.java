/*
 * Stand-in for the message SDK's DBModelConvert (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.local.db.utils;

public class DBModelConvert {
}
