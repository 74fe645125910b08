// Stand-in for the Aliyun OSS SDK (the maker's file storage): the client calls the app makes.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException;
}
