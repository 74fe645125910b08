/*
 * Stand-in for the image strategy library's URL strategy (com.taobao.tao.imageurl; no registry
 * serves it): only the option types an image config carries. No caller names a value, so they
 * hold none.
 */
package com.taobao.tao.imageurl;

public class ImageUrlStrategy {
    public enum UrlOption {
    }

    public enum DecodeStrategy {
    }
}
