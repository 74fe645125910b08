// Stand-in for the Aliyun OSS SDK (the maker's file storage): a failure on the device (e.g. the file to upload
// can't be read).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
