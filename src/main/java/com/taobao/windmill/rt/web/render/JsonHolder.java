/*
 * Wraps a JSON string set at construction and returns it unchanged to page JavaScript through
 * getRawJSON on either bridge.
 */
package com.taobao.windmill.rt.web.render;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class JsonHolder implements Serializable{
    private String json="{}";
    public JsonHolder(String json) {
        this.json=json;
    }
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String getRawJSON(){
        return json;
    }

}
