/*
 * Holds a target URL string and an optional converter that turns a URL and scheme into an Intent;
 * both start null and are only stored and returned by the accessors.
 */
package com.sc.lazada.core.nav;

import android.content.Intent;

/**
 * A {@code Target}
 *
 * 页面跳转
 */
public class Target {
    private UrlConversionInterface mUrlConversionInterface;

    private String mTargetUrl;

    public UrlConversionInterface getUrlConversionInterface() {
        return mUrlConversionInterface;
    }

    public void setUrlConversionInterface(UrlConversionInterface urlConversionInterface) {
        this.mUrlConversionInterface = urlConversionInterface;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    /**
     * Callback contract: given a URL and a scheme, returns the Intent to launch.
     */
    public interface UrlConversionInterface{
        Intent urlConversionTargetIntent(String url, String scheme);
    }
}
