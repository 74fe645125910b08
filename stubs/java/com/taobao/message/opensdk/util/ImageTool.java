/*
 * Stand-in for the message SDK's ImageTool (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.util;

public class ImageTool {
}
