/*
 * Stand-in for the image strategy library's CDN URL decider (com.taobao.tao.a), which no registry serves:
 * no CDN resizing is done here, so the URL is used as given.
 */
package com.taobao.tao.a;

public class b_2 {
    /** The URL to load for the wanted size and config: unchanged here. */
    public static String a(String url, int width, int height, com.taobao.tao.image.b_2 config) {
        return url;
    }
}
