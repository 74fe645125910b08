/*
 * Stand-in for the message SDK's ImageInfo (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.media.image;

public class ImageInfo {
}
