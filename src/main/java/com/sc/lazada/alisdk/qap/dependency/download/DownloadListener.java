package com.sc.lazada.alisdk.qap.dependency.download;

/**
 * @desc: 下载监听器
 */
public interface DownloadListener {


    /**
     * 下载进度
     *
     * @param url               需要下载的地址
     * @param totalBytes        下载资源的总大小。如果未知大小，则为-1.
     * @param downloadedBytes   当前下载的字节数.
     */
    public void onDownloading(String url, long totalBytes, long downloadedBytes);


    /**
     * 下载结束时调用。
     *
     * @param url  需要下载的地址，或者短地址
     * @param path 本地保存路径
     * @param size 下载结束后的文件大小
     * @param msg  反馈消息
     */
    public void onFinish(String url, String path, long size, String msg);


    /**
     *  支持断点续传时调用
     */
    void onSupportPartialDownload();


    /**
     * CommonSyncDownloader calls only onDownloading and onFinish, never this method or
     * onSupportPartialDownload.
     */
    void onDownloadStart(String url, String contentType);

}
