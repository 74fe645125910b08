// Stand-in for the Aliyun OSS SDK (the maker's file storage): the answer to an upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final String requestId;
    private final String eTag;

    public PutObjectResult(String requestId, String eTag) {
        this.requestId = requestId;
        this.eTag = eTag;
    }

    public String getServerCallbackReturnBody() {
        return null;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
