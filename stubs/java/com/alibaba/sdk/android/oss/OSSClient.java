// Stand-in for the Aliyun OSS SDK (the maker's file storage): keeps uploaded objects as files under
// <folder>/<bucket>/<object key>, where <folder> is the system property "oss.dir" or else
// <app files dir>/oss, and reads them back on download. Nothing is sent to the storage hosts.
// The client configuration is taken as the SDK takes it; with no network it has nothing to time out or retry.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class OSSClient implements OSS {
    private final File root;

    public OSSClient(Context context, String endPoint, OSSStsTokenCredentialProvider credentialProvider,
            ClientConfiguration configuration) {
        String dir = System.getProperty("oss.dir");
        root = dir != null ? new File(dir) : new File(context.getFilesDir(), "oss");
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException {
        File source = new File(request.getUploadFilePath());
        File target = new File(new File(root, request.getBucketName()), request.getObjectKey());
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new ClientException("upload of " + source + " failed", e);
        }
        return new PutObjectResult(UUID.randomUUID().toString(), Long.toHexString(target.length()));
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        File file = new File(new File(root, request.getBucketName()), request.getObjectKey());
        if (!file.isFile()) {
            throw new ServiceException("NoSuchKey", "The specified key does not exist: " + request.getObjectKey(),
                    UUID.randomUUID().toString());
        }
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file.getName())));
        try {
            if (request.getProgressListener() != null) {
                request.getProgressListener().onProgress(request, file.length(), file.length());
            }
            return new GetObjectResult(new FileInputStream(file), file.length(), metadata);
        } catch (IOException e) {
            throw new ClientException("download of " + request.getObjectKey() + " failed", e);
        }
    }
}
