/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): a url to download and the context whose cache keeps it. */
package com.taobao.android.pissarro.adaptive.download;

import android.content.Context;

public class DownloadRequest2 {
    private String url;
    private Context context;

    public DownloadRequest2() {
    }

    public DownloadRequest2(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
