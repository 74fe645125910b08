/*
 * Wraps the uploader's raw ITaskResult. On construction it copies the file URL and parses a JSON
 * string from the result map to extract the file id. getBizResult and getResult read through to
 * the raw result on each call, while getFileUrl and getFileId return the values fixed at
 * construction.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uploader.export.ITaskResult;

import java.util.Map;

public final class TaskResult implements ITaskResult {
    private static final String KEY_FILE_ID = "mediaCloudFileId";

    private ITaskResult oriTaskResult;  // 回调的原始结果，从arup sdk来的
    private String fileId;              // mediaCloudFileId 对应的值
    private String fileUrl;

    private TaskResult(ITaskResult taskResult) {
        this.oriTaskResult = taskResult;
        // Read once here, so getFileUrl does not follow later changes in the raw result.
        this.fileUrl = taskResult.getFileUrl();

        parseFileId();
    }

    private void parseFileId() {
        // The value under this key is parsed as JSON: {"mediaCloudFileId":"abc"} gives fileId
        // "abc". A result whose parse yields null leaves fileId null.
        String jsonStr = oriTaskResult.getResult().get("x-arup-biz-ret");
        JSONObject json = JSON.parseObject(jsonStr);
        if (json != null) {
            this.fileId = json.getString(KEY_FILE_ID);
        }
    }

    public String getFileId() {
        return fileId;
    }

    static TaskResult create(ITaskResult taskResult) {
        return new TaskResult(taskResult);
    }

    @Override
    public String getBizResult() {
        return oriTaskResult.getBizResult();
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public Map<String, String> getResult() {
        return oriTaskResult.getResult();
    }

    @Override
    public String toString() {
        return "UploadTaskResult{" +
                ", fileId='" + fileId +
                ", fileUrl='" + fileUrl + '\'' +
                ", oriTaskResult='" + oriTaskResult + '\'' +
                '}';
    }
}
