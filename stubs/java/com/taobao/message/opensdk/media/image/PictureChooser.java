/*
 * Stand-in for the message SDK's PictureChooser (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.media.image;

public interface PictureChooser {
}
