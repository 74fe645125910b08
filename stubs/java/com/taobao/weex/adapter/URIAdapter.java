/* Stand-in for the Weex engine's URI rewrite adapter interface. */
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {
    String LINK = "link";
    String IMAGE = "image";
    String WEB = "web";
    String BUNDLE = "bundle";
    String REQUEST = "request";
    String VIDEO = "video";
    String FONT = "font";
    String OTHERS = "others";

    Uri rewrite(WXSDKInstance instance, String type, Uri uri);

    Uri rewrite(String bundleUrl, String type, Uri uri);
}
