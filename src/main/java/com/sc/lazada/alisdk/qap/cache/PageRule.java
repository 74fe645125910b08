package com.sc.lazada.alisdk.qap.cache;

/**
 * A page whose html is served from the pre-cache (matched by url path).
 */
public class PageRule {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
