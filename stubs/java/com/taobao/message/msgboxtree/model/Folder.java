/*
 * Stand-in for the message SDK's Folder (not served by any registry): TODO.
 */
package com.taobao.message.msgboxtree.model;

public class Folder {
}
