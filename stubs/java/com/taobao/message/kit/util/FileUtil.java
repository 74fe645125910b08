/*
 * Stand-in for the message SDK's FileUtil (not served by any registry): TODO.
 */
package com.taobao.message.kit.util;

public class FileUtil {
}
