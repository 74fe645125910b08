package com.sc.lazada.alisdk.qap.cache;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A cached page or resource: its url, body bytes, response headers and the page md5 the server
 * reported.
 */
public class CacheEntry implements Serializable {
    private String url;
    private byte[] resource;
    private Map<String, List<String>> headers;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getResource() {
        return resource;
    }

    public void setResource(byte[] resource) {
        this.resource = resource;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
