// Stand-in for the Aliyun OSS SDK (the maker's file storage): an object's content type.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
