/*
 * Uploads local files to Alibaba Cloud OSS, and downloads objects from it, using temporary STS
 * credentials obtained from OssTokenManager. The public entry points fetch a token snapshot and
 * fill in a region endpoint and bucket when the token lacks them. They then hand the credentials
 * to putFiles or downloadObject, which build a fresh OSSClient and issue blocking requests.
 * Uploads give each file a generated object key under the token's directory and report results as
 * FileUploadInfo entries, while downloads return the object's stream or null.
 */
package com.sc.lazada.net;

import android.net.Uri;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.sc.lazada.core.device.DeviceLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.log.LazadaLog;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * function：阿里云文件服务
 */
public class OssFileNetManager {
    private static final String TAG = "AliyunOssFileNetManager";

    //上传多文件，最后文件通过逗号分隔
    @WorkerThread
    public static List<FileUploadInfo> uploadFiles(String filePath) {
        // Uses an empty bucket key and the private bucket.
        return uploadFilesToBucket(filePath, "", false);
    }

    @WorkerThread
    public static List<FileUploadInfo> uploadFiles(String filePath, boolean isPublic) {
        return uploadFilesToBucket(filePath, "", isPublic);
    }

    /**
     * 上传多个文件
     *
     * @param filePath 文件路径，多个以逗号分隔；本地文件可带前缀 file://localpath=
     */
    @WorkerThread
    public static List<FileUploadInfo> uploadFilesToBucket(String filePath, String bucketKey, boolean isPublic) {
        // createOssConfig may first refresh the token over the network, and it returns a copy, so
        // the endpoint and bucket defaults written below change only this call's snapshot.
        OssTokenManager.OssTokenInfo ossTokenInfo = OssTokenManager.getInstance().createOssConfig();
        // Without a server-supplied endpoint, Indonesia uses the ap-southeast-5 region and every
        // other country uses ap-southeast-1.
        if (TextUtils.isEmpty(ossTokenInfo.endPoint)) {
            if (CountryConfig.isId()) {
                ossTokenInfo.endPoint = "https://oss-ap-southeast-5.aliyuncs.com";
            } else {
                ossTokenInfo.endPoint = "https://oss-ap-southeast-1.aliyuncs.com";
            }
        }
        // The fallback bucket depends on environment, country and isPublic, as chosen in
        // getBucketName.
        if (TextUtils.isEmpty(ossTokenInfo.bucket)) {
            ossTokenInfo.bucket = getBucketName(isPublic);
        }
        // The directory from createOssConfig already ends in a slash, so it can be prefixed
        // straight onto the generated key.
        String fileDirectory = ossTokenInfo.fileDirectory;
        return putFiles(ossTokenInfo.accessKeyId, ossTokenInfo.accessKeySecret, ossTokenInfo.securityToken, ossTokenInfo.endPoint,
                ossTokenInfo.bucket, filePath, fileDirectory, isPublic);
    }

    @WorkerThread
    private static List<FileUploadInfo> putFiles(String accessKeyId, String accessKeySecret, String securityToken, String endPoint,
                                                 String bucketName, String filePath, String fileDirectory, boolean isPublic) {
        // A null path list gives null, whereas a list in which every upload fails gives an empty
        // list.
        if (filePath == null) {
            return null;
        }
        // Decoding runs before the split, so percent-escaped characters, an encoded comma
        // included, become plain text first; each comma-separated piece is treated as one file.
        filePath = Uri.decode(filePath);
        String[] filePaths = filePath.split(",");
        if (filePaths == null) {
            return null;
        }
        List<FileUploadInfo> fileUploadInfos = new ArrayList<>();
        // 拼接公开url用的域名部分，与OSSClient使用的endPoint分开
        String urlEndPoint = endPoint;
        for (String path : filePaths) {
            URL httpUrl = null;
            // Paths that are not URLs fail to parse here, and those are handled as plain paths
            // below.
            try {
                httpUrl = new URL(path);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (httpUrl != null && httpUrl.getHost() != null && httpUrl.getHost().equals("jdylocal")) {
                path = httpUrl.getQuery();
            } else if (path.startsWith("file://localpath=")) {
                path = path.substring(17);
            }
            // Keeps the text after the last separator, or the whole path if it has none.
            String fileName = getFileName(path);

            // 从STS服务获取的安全令牌（SecurityToken）的方式
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

            // A client with these limits is built anew for every file in the list.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            OSS oss = new OSSClient(AppContext.getContext(), endPoint, credentialProvider, conf); //获得一个OSSClient实例

            // For a.jpg the key is the MD5 text of the current millisecond time without its first
            // 8 characters, a dash, a random UUID and .jpg; a token directory such as uploads/ is
            // then prefixed.
            String objectKey = generateObjectKey(fileName);
            if (fileDirectory != null) {
                objectKey = fileDirectory + objectKey;
            }

            // The request reads the file at the local path and stores it under objectKey in
            // bucketName.
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
            put.setMetadata(new ObjectMetadata());
            // 同步
            try {
                // Blocking upload; a client or service error skips this file, so the returned list
                // holds only the successful uploads, in input order.
                PutObjectResult putObjectResult = oss.putObject(put);

                String sbc = putObjectResult.getServerCallbackReturnBody();
                String eti = putObjectResult.getETag();
                String rid = putObjectResult.getRequestId();
            } catch (ClientException e) {
                e.printStackTrace();
                continue;
            } catch (ServiceException e) {
                e.printStackTrace();
                continue;
            }

            FileUploadInfo info = new FileUploadInfo();
            info.objectKey = objectKey;
            info.originName = fileName;
            // Extension and MIME type come from the original name, e.g. 1.jpg gives jpg and
            // image/jpeg; an unknown extension gives a null MIME type.
            info.fileExt = MimeTypeMap.getFileExtensionFromUrl(info.originName);
            info.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(info.fileExt);

            if(urlEndPoint.startsWith("http")){
                urlEndPoint = "." + urlEndPoint.split("//")[1] + "/";
            }

            if (isPublic) {
                info.url = "https://" + bucketName + urlEndPoint + objectKey;
            }
            fileUploadInfos.add(info);
        }

        return fileUploadInfos;

    }

    @WorkerThread
    public static InputStream downloadStream(String objectKey) {
        // Uses the private bucket when the token names none.
        return downloadStream(objectKey,false);
    }

    @WorkerThread
    public static InputStream downloadStream(String objectKey, boolean isPublic) {
        // Same endpoint and bucket fallbacks as uploadFilesToBucket.
        OssTokenManager.OssTokenInfo ossTokenInfo = OssTokenManager.getInstance().createOssConfig();
        if (TextUtils.isEmpty(ossTokenInfo.endPoint)) {
            if (CountryConfig.isId()) {
                ossTokenInfo.endPoint = "https://oss-ap-southeast-5.aliyuncs.com";
            } else {
                ossTokenInfo.endPoint = "https://oss-ap-southeast-1.aliyuncs.com";
            }
        }
        if (TextUtils.isEmpty(ossTokenInfo.bucket)) {
            ossTokenInfo.bucket = getBucketName(isPublic);
        }
        return downloadObject(ossTokenInfo.accessKeyId, ossTokenInfo.accessKeySecret, ossTokenInfo.securityToken, ossTokenInfo.endPoint,
                ossTokenInfo.bucket, objectKey);

    }

    /**
     * Returns the object's content stream, which the caller owns and should close; any client or
     * service failure is logged and yields null.
     */
    private static InputStream downloadObject(String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String bucketName, String objectKey) {
        // 从STS服务获取的安全令牌（SecurityToken）的方式
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时15秒
        conf.setSocketTimeout(15000);     // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2);        // 失败后最大重试次数2次
        // Turns on the SDK's own logging for this download.
        OSSLog.enableLog();
        OSS oss = new OSSClient(AppContext.getContext(), endPoint, credentialProvider, conf);

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);

        // Progress is only logged, as bytes received so far and total size.
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                logProgress(request, currentSize, totalSize);
            }

            public void logProgress(GetObjectRequest request, long currentSize, long totalSize) {
                LazadaLog.debug("getobj_progress: "+currentSize+"  total_size: "+totalSize);
            }
        });
        InputStream inputStream = null;
        try {
            GetObjectResult getResult = oss.getObject(get);
            long length = getResult.getContentLength();
            DeviceLog.d("Content-Length", "" + length);

            inputStream = getResult.getObjectContent();

            String contentType = getResult.getMetadata().getContentType();
            DeviceLog.d("ContentType", contentType);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            LazadaLog.error("RequestId", e.getRequestId());
            LazadaLog.error("ErrorCode", e.getErrorCode());
            LazadaLog.error("HostId", e.getHostId());
            LazadaLog.error("RawMessage", e.getRawMessage());
        }

        return inputStream;
    }


    /**
     * The daily environment overrides country, Indonesia has its own buckets, and everything else
     * uses the default pair; e.g. a public upload in Indonesia outside the daily environment goes
     * to asc-public-id.
     */
    public static final String getBucketName(boolean isPublic) {
        if (EnvConfig.isDailyEnv()) {
            return isPublic ? "asc-public-daily" : "asc-daily";
        }

        if (CountryConfig.isId()) {
            if (isPublic) {
                return "asc-public-id";
            }
            return "sc-import-export-id";
        }

        return isPublic ? "asc-public" : "sc-import-export";
    }


    /**
     * Splits on the platform separator, e.g. /sdcard/DCIM/1.jpg gives 1.jpg; a trailing separator
     * yields an empty name.
     */
    private static String getFileName(String fileName) {
        int index = fileName.lastIndexOf(File.separator);
        if (index >= 0) {
            fileName = fileName.substring(index + 1, fileName.length());
        }

        return fileName;
    }

    /**
     * 生成一个objectKey
     *
     * @param fileName 文件名
     * @return 生成oss key   规则fileName是否有后缀名：md5(当前时间)截取-uuid.后缀名 没有：uuid
     */
    private static String generateObjectKey(String fileName) {
        String objectKey;
        // A dot at index 0 counts as no extension, so .nomedia gets a bare UUID; an empty or null
        // name is logged and returned unchanged.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.lastIndexOf(".") > 0) {
                String name = fileName.substring(fileName.lastIndexOf(".") + 1);
                objectKey = Md5Utils.getMD5String(System.currentTimeMillis() + "").substring(8) + "-" + UUID.randomUUID().toString() + "." + name;
            } else {
                objectKey = UUID.randomUUID().toString();
            }
        } else {
            LazadaLog.error(TAG, "generateObjectKeyFromName: fileName is null");
            return fileName;
        }
        return objectKey;
    }
}
