/*
 * Stand-in for the image strategy library (com.taobao.tao.image), which no registry serves. Here it keeps
 * the support object the app hands in (WebP support, slow network, config); URLs are used as given.
 * Mangled names (a_2.a, ait, aiw) are the ones the app calls.
 */
package com.taobao.tao.image;

public interface IImageStrategySupport {
    boolean isSupportWebP();

    boolean isNetworkSlow();

    String getConfigString(String namespace, String key, String defaultValue);
}
