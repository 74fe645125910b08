/*
 * Stand-in for the message SDK's ImageInfo (no registry serves it): a picture file and its size.
 */
package com.taobao.message.opensdk.media.image;

public class ImageInfo {
    public String origPath;
    public int origWidth;
    public int origHeight;
    public String other;
}
