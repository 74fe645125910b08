/*
 * Serializable holder for one image message's oss key, remote and local addresses and pixel size.
 * Fields are public and mutable; ImageComponent writes imageUrl and localUrl into it while
 * binding.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import java.io.Serializable;

public class ImageContent implements Serializable {
    public ImageContent(String ossUrl, int width, int height) {
        this.ossUrl=ossUrl;
        this.width=width;
        this.height=height;
    }

    public String ossUrl;

    public String imageUrl;

    public int width;

    public int height;

    public String localUrl;

    public String imageBigUrl;

    public String webImgUrl;

    public ImageContent(String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Unlike the other constructors, the local path comes first, before the oss key.
     */
    public ImageContent(String localUrl, String ossUrl, String imageUrl, int width, int height) {
        this.ossUrl = ossUrl;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.localUrl=localUrl;
    }

}
