package com.taobao.qianniu.qap.plugin.download;

import java.io.File;

/**
 * Progress of a plug-in package download and deployment.
 */
public interface UpdateCallback {
    void onDownloadStart();

    void onDownloadSuccess(File file);

    void onDownloadFail(String errorCode, String errorMsg);

    void onUnzipSuccess(File dir);

    void onUnzipFail(String errorCode, String errorMsg);
}
