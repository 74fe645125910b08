/*
 * Downloads the attachments named in a caller's uris and answers the bridge callback with each
 * file's data. getFileData shows a progress dialog and requests storage permission; once it is
 * granted, prepareAndDownload parses the uris and runs the download on a JobManager job that
 * reports through postResult. postResult hands a FileDataResult to the main thread, where onResult
 * filters it, hides the dialog, and either passes the JSON through dispatchResult or reports
 * QAP_FAILURE. onBeforeFinish cancels the download and sets isCancel, after which no further
 * result is delivered.
 */
package com.sc.lazada.alisdk.qap.module;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.module.preview.FilePreviewModule;
import com.sc.lazada.alisdk.qap.module.preview.PreviewFileHelper;
import com.sc.lazada.alisdk.qap.module.preview.TaskDownload;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.util.List;

import org.json.JSONArray;

/**
 * Downloads the requested attachments and returns their base64 data or local paths.
 */
public class GetFileDataModule extends BaseActivityDelegate {

    private final static String TAG = "ModuleGetFileData";

    /**
     * callback action context
     */
    private CallbackContext callbackContext;

    /**
     * Shared with each TaskDownload this class creates, and asked for the error JSON after a
     * failure.
     */
    PreviewFileHelper errorSource = new PreviewFileHelper();
    /**
     * Both fields are written by onBeforeFinish and read on the worker thread, so volatile makes a
     * cancel visible to the running job.
     */
    private volatile TaskDownload downloadTask;
    private volatile boolean isCancel;
    /**
     * Main-thread handler, so dialog changes and onResult run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public GetFileDataModule(Activity activity) {
        super(activity);
    }

    /**
     * The progress dialog is posted before the permission request and hidden in onResult, or on a
     * failure reported before any download starts. A null object gives null uris.
     */
    public void getFileData(JSONObject object, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        final String uris = object == null ? null : object.getString("uris");
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(AppResources.ModuleStrings.ecloud_preparing_data);
            }
        });
        // The granted runnable reads this id as the result's seq. onResult accepts a result only
        // when its seq equals the id current at delivery.
        setUniqueId("getFileData");
        PermissionHelper.newRequest(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }).setExplain(activity.getResources().getString(AppResources.ModuleStrings.lazada_plugin_getfiledata_permission_request_hint))
         .setPermissionGrantedRunnable(new Runnable() {
             @Override
             public void run() {
                 prepareAndDownload(uris, getUniqueId());
             }
         })
         .setPermissionDeniedRunnable(new Runnable() {
             @Override
             public void run() {
                 postHideProgressDialog();
                 showToast(activity.getResources().getString(AppResources.ModuleStrings.lazada_plugin_getfiledata_permission_request_failed));
                 BridgeResult rimgResult = new BridgeResult();
                 rimgResult.setErrorCode("QAP_FAILURE");
                 rimgResult.setErrorMsg(activity.getResources().getString(AppResources.ModuleStrings.lazada_plugin_getfiledata_permission_request_failed));
                 if (callbackContext != null){
                     callbackContext.onResponse(rimgResult);
                 }
             }
         })
         .execute();
    }

    /**
     * A null or empty attachment list fails at once without starting a job. Otherwise the worker
     * builds
     * {"success":{"res":[{"data":..,"mimetype":..}],"IsvAttachmentsManager_needfilldata":"true"}}
     * and posts it as the final result.
     */
    public void prepareAndDownload(final String uris, final String seq) {
        final List<IsvAttachmentMeta> attachments = FilePreviewModule.parseUris(uris);
        if (attachments != null && attachments.size() != 0) {
            JobManager.getInstance().postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        org.json.JSONObject object = new org.json.JSONObject();
                        final JSONArray array = new JSONArray();
                        object.put("res", array);
                        // An existing download task is reused across calls; only a call that finds
                        // none creates one.
                        TaskDownload task = downloadTask;
                        if (task == null) {
                            task = new TaskDownload(errorSource);
                            downloadTask = task;
                        }
                        // onResult ignores this in-progress result, so the dialog stays up through
                        // the download.
                        postResult(true, false, 0, null, seq);
                        try {
                            task.downloadAttachments(0L, attachments, null);
                        } catch (TaskDownload.DownloadErrorException e){
                            // A download error answers with a failure and ends the job before any
                            // file is read.
                            postResult(false, false, 0, errorSource.buildErrorJson(), seq); return;
                        }
                        for (IsvAttachmentMeta meta : attachments) {
                            // Cancelling mid-loop ends the job without posting a result.
                            if (isCancel) { return;}
                            String data = "";
                            // BIN attachments return their base64 data, and all others their local
                            // file path.
                            if (meta.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {
                                data = meta.getBase64ImgData();
                            } else {
                                data = meta.getLocalPath();
                            }
                            // This marker value in place of data ends the whole request with a
                            // failure and discards the files already collected.
                            if (data != null && data.equals("IsvAttachmentsManager_no_sdcard")) {
                                postResult(false, false, 0, errorSource.buildErrorJson(), seq);
                                return;
                            }
                            org.json.JSONObject resultData = new org.json.JSONObject();
                            resultData.put("data", data);
                            resultData.put("mimetype", meta.getMimeType() == null ? "" : meta.getMimeType());
                            array.put(resultData);
                        }
                        object.put("IsvAttachmentsManager_needfilldata", "true");
                        org.json.JSONObject resultJson = new org.json.JSONObject();
                        resultJson.put("success", object);
                        postResult(false, true, 0, resultJson.toString(), seq);
                    } catch(Exception e) {
                        postResult(false, false, 0, errorSource.buildErrorJson(), seq);
                    }
                }
            }, "opt", true);
        }else {
            // This failure is answered directly on the calling thread, and the dialog is hidden
            // through the handler.
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg("data attachment is null");
            postHideProgressDialog();
            if (this.callbackContext != null) {
                this.callbackContext.onResponse(result);
            }
        }
    }

    private void postHideProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Results are dropped once cancelled; otherwise the values are copied into a FileDataResult
     * and delivered on the main thread.
     */
    private void postResult(boolean inProgress, boolean success, int messageId, String json, String seq) {
        if (isCancel) {
            return;
        }
        final FileDataResult fileDataResult = new FileDataResult();
        fileDataResult.inProgress = inProgress;
        fileDataResult.success = success;
        fileDataResult.errorMsgId = messageId;
        fileDataResult.json = json;
        fileDataResult.seq = seq;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(fileDataResult);
            }
        });
    }

    /**
     * Results from a different seq and in-progress updates are ignored, so only a final result
     * hides the dialog.
     */
    public void onResult(GetFileDataModule.FileDataResult fileDataResult) {

        if (fileDataResult == null || !getUniqueId().equals(fileDataResult.seq)) {
            return;
        }

        if (fileDataResult.inProgress) {
            return;
        }

        hideProgressDialog();

        if (fileDataResult.success && !StringUtils2.isEmpty(fileDataResult.json)) {
            dispatchResult(callbackContext, fileDataResult.json);
        } else {
            if (fileDataResult.errorMsgId > 0) {
                this.showToastRes(fileDataResult.errorMsgId);
            }
            BridgeResult bridgeResult = new BridgeResult();
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg("prepare data failed");
            if (this.callbackContext != null) {
                this.callbackContext.onResponse(bridgeResult);
            }
        }
    }

    /**
     * Uses the same key order as the crop result handling. For "success", the decoded success
     * object becomes the data, falling back to its string form when reading it as an object
     * throws.
     */
    private void dispatchResult(CallbackContext callbackContext, String response) {
        BridgeResult result = new BridgeResult();
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                jsonObject = JSONObject.parseObject(response);
            } catch (Exception e) {
                LazadaLog.error("parse json object for caller failed!", e.getMessage());
            }
        }
        if (jsonObject == null) {
            if (!TextUtils.isEmpty(response)) {
                result.setData(response);
                callbackContext.onRequest(result);
            } else {
                result.setData("unknown");
                result.setErrorCode("QAP_FAILURE");
                callbackContext.onResponse(result);
            }

        } else if (jsonObject.containsKey("fail")) {
            result.setData(jsonObject.get("fail"));
            result.setErrorMsg(jsonObject.getString("msg"));
            result.setErrorCode(TextUtils.isEmpty(jsonObject.getString("code")) ? "QAP_FAILURE" : jsonObject.getString("code"));
            callbackContext.onResponse(result);
        } else if (jsonObject.containsKey("error")) {
            result.setData(jsonObject.get("error"));
            result.setErrorMsg(jsonObject.getString("msg"));
            result.setErrorCode(TextUtils.isEmpty(jsonObject.getString("code")) ? "QAP_FAILURE" : jsonObject.getString("code"));
            callbackContext.onResponse(result);
        } else if (jsonObject.containsKey("success")) {
            String responseStr = decodeResponse(jsonObject.toJSONString());
            try {
                JSONObject jsonObjectTemp = JSONObject.parseObject(responseStr);
                result.setData(jsonObjectTemp.getJSONObject("success"));
            } catch (Exception e) {
                result.setData(JSONObject.parseObject(responseStr).getString("success"));
            }
            callbackContext.onRequest(result);
        } else {
            result.setData(JSONObject.parseObject(decodeResponse(jsonObject.toJSONString())));
            callbackContext.onRequest(result);
        }
    }

    /**
     * Applies only the first matching rewrite, checking attachments before crop image.
     */
    protected String decodeResponse(String response) {
        if (AttachmentFileUtil.hasAttachmentsKey(response)) {
            return AttachmentFileUtil.encodeFilesInJsonArray(response);
        }
        if (AttachmentFileUtil.hasCropImageKey(response)) {
            return AttachmentFileUtil.inlineFileDataInResponse(response);
        }
        return response;
    }

    @Override
    protected void onBeforeFinish() {
        super.onBeforeFinish();
        if (this.downloadTask != null) {
            this.downloadTask.cancel();
            this.downloadTask = null;
        }

        this.isCancel = true;
    }

    /**
     * Carries one report from the worker thread to onResult, with seq tying it to the request that
     * produced it.
     */
    public static class FileDataResult {
        public boolean inProgress;
        public boolean success;
        public int errorMsgId;
        public String json;
        public String seq;
    }
}
