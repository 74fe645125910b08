/*
 * Stand-in for the message SDK's Camera (not served by any registry): TODO.
 */
package com.taobao.message.opensdk.media.image;

public class Camera {
}
