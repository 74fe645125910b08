/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): what a download tells when it ends. */
package com.taobao.android.pissarro.adaptive.download;

public interface DownloadListener {
    void onDownloadFinish(String url, String localPath);

    void onDownloadError(String url, String errorMsg);
}
