// Stand-in for the Aliyun OSS SDK (the maker's file storage): a downloaded object: its stream, length and type.
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

public class GetObjectResult {
    private final InputStream objectContent;
    private final long contentLength;
    private final ObjectMetadata metadata;

    public GetObjectResult(InputStream objectContent, long contentLength, ObjectMetadata metadata) {
        this.objectContent = objectContent;
        this.contentLength = contentLength;
        this.metadata = metadata;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public ObjectMetadata getMetadata() {
        return metadata;
    }
}
