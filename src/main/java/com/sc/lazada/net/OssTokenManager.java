/*
 * Keeps one shared set of temporary OSS credentials, endpoint, bucket and directory, fetched from
 * the server through a gateway request. createOssConfig is the only public way to reach them. It
 * refreshes the stored values when the expiration is missing, unparseable or within 30 minutes,
 * then hands back a copy. Because it is synchronized, only one caller at a time can check and
 * refresh, and refreshToken and saveToken are reached only from it.
 */
package com.sc.lazada.net;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.mtop.MtopManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * function：阿里云oss token管理
 */
public class OssTokenManager {
    private static final String TAG = "AliyunOssTokenManager";
    private static OssTokenManager instance = new OssTokenManager();

    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;
    private String endPoint;
    private String bucket;
    private String fileDirectory;


    public static OssTokenManager getInstance() {
        return instance;
    }

    private void saveToken(String accessKeyId, String accessKeySecret, String expiration, String securityToken,
                           String endPoint, String bucketName, String fileDirectory) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.expiration = expiration;
        this.securityToken = securityToken;
        this.endPoint = endPoint;
        this.bucket = bucketName;
        this.fileDirectory = fileDirectory;
    }

    /**
     * SimpleDateFormat with no zone reads the expiration as local wall time, so the raw zone
     * offset is subtracted from now to compare both on the same shifted basis; an expiry of
     * 10:00:00Z counts as valid until 09:30 UTC.
     */
    private boolean isTokenValid() {
        if (TextUtils.isEmpty(expiration)) {
            return false;
        }

        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(expiration);
            long currentTime = System.currentTimeMillis() - TimeZone.getDefault().getRawOffset();
            long expiredTime = d.getTime();
            // 过期前半小时即视为失效
            if (currentTime < (expiredTime - 30 * 60 * 1000)) {
                return true;
            }
        } catch (Exception e) {
            // A malformed expiration is logged and treated as expired, which forces a refresh.
            LazadaLog.error(TAG, "isTokenValid: " + e.getMessage());
        }

        return false;
    }

    /**
     * A per-call snapshot of the stored values; callers such as OssFileNetManager overwrite its
     * endpoint and bucket without changing the manager's fields.
     */
    public class OssTokenInfo {
        /**
         * 阿里云oss token
         */
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        /**
         * 阿里云oss endpoint地址
         */
        public String endPoint;
        /**
         * 阿里云oss bucket
         */
        public String bucket;
        public String fileDirectory;
    }

    @WorkerThread
    public synchronized OssTokenInfo createOssConfig() {
        // If the refresh fails, the old fields are kept, so the copy may carry expired or empty
        // credentials.
        if (!isTokenValid()) {
            refreshToken();
        }

        OssTokenInfo ossTokenInfo = new OssTokenInfo();
        ossTokenInfo.accessKeyId = this.accessKeyId;
        ossTokenInfo.accessKeySecret = this.accessKeySecret;
        ossTokenInfo.securityToken = this.securityToken;
        ossTokenInfo.endPoint = this.endPoint;
        ossTokenInfo.bucket = this.bucket;
        // A slash is always appended, so a directory of uploads becomes uploads/ and can be
        // prefixed onto object keys directly.
        ossTokenInfo.fileDirectory = this.fileDirectory + "/";
        return ossTokenInfo;
    }

    /**
     * Issues a blocking gateway call whose API name comes from configuration, with version 1.0 and
     * biz uploadImage in the body.
     */
    private void refreshToken() {
        MtopRequest request = new MtopRequest();
        request.setApiName(ConfigManager2.getInstance().getAccsConfig().getOssToken());
        request.setNeedEcode(true);
        request.setNeedSession(true);
        JSONObject apiData = new JSONObject();
        // Replaces the setting two lines up: a session is requested only when a session id exists,
        // and the id is also sent as sid.
        request.setNeedSession(AppContext.getLoginInterface().getSessionId() != null);
        apiData.put("sid", AppContext.getLoginInterface().getSessionId());
        apiData.put("biz", "uploadImage");
        request.setData(apiData.toString());
        request.setVersion("1.0");
        MtopResponse response = MtopManager.createBuilder(request).syncRequest();
        if (response.isApiSuccess()) {
            org.json.JSONObject jsonObject = response.getDataJsonObject();
            // Values are read from model, or from data when model is absent; optString returns
            // empty strings for missing keys, and all seven stored fields are then replaced
            // together.
            org.json.JSONObject data = jsonObject.optJSONObject("model");
            if(data==null){
                data = jsonObject.optJSONObject("data");
            }
            String accessKeyId = data.optString("accessKeyId");
            String accessKeySecret = data.optString("accessKeySecret");
            String expiration = data.optString("expiration");
            String securityToken = data.optString("securityToken");
            String endPoint = data.optString("endPoint");
            String bucket = data.optString("bucket");
            String fileDirectory = data.optString("fileDirectory");
            saveToken(accessKeyId, accessKeySecret, expiration, securityToken,
                    endPoint, bucket, fileDirectory);
        } else {
            // On an API failure the stored values stay as they were and only the response is
            // logged.
            LazadaLog.error(TAG, "refreshOSSToken: " + response);
        }
    }
}
