/*
 * Carries what one successful upload produced, as filled in by OssFileNetManager.putFiles;
 * toString lists every field except url.
 */
package com.sc.lazada.net;

/**
 * function：文件上传返回信息
 */
public class FileUploadInfo {
    public String url;                      // 线上url地址。私有文件是空。
    /**
     * Storage key of the uploaded object inside its bucket, including the token's directory
     * prefix.
     */
    public String objectKey;
    public String originName;               // 原文件名称，例如图片文件名称：1.jpg
    public String fileExt;                  // 后缀名
    public String mimeType;                 // 文件MIME 类型，例如图片类型：image/jpeg

    @Override
    public String toString() {
        return "FileUploadInfo{" +
                "objectKey='" + objectKey + '\'' +
                ", originName='" + originName + '\'' +
                ", fileExt='" + fileExt + '\'' +
                ", MIME='" + mimeType + '\'' +
                '}';
    }
}
