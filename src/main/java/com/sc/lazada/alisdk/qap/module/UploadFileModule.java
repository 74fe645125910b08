/*
 * Uploads local files once the app holds external storage read and write permission, then reports
 * the uploaded files' details back through a bridge callback. uploadFiles runs the permission
 * request. On grant, queryUploadedFiles reads the options from the params object, can show a
 * progress dialog through the main-looper handler, and posts the upload as a LazadaCoreJob
 * runnable. That runnable hides the dialog and turns each returned FileUploadInfo into a JSON
 * entry under "res". It then answers QAP_SUCCESS through onRequest, or QAP_FAILURE through
 * onResponse when the upload returns null.
 */
package com.sc.lazada.alisdk.qap.module;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.util.List;

public class UploadFileModule extends BaseActivityDelegate {
    /**
     * Bound to the main looper so that showing and hiding the progress dialog is queued on the UI
     * thread, including the hide issued from inside the upload job.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UploadFileModule(Activity activity) {
        super(activity);
    }

    public void uploadFiles(final JSONObject params, final CallbackContext callback) {
        // Both runnables answer the same callback: a grant leads to the upload path, and a denial
        // shows a toast and answers QAP_FAILURE with the same localized message, skipping only the
        // callback when it is null.
        PermissionHelper.newRequest(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .setExplain(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_hint))
                .setPermissionGrantedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        queryUploadedFiles(params, callback);
                    }
                })
                .setPermissionDeniedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showToast(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_failed));
                        BridgeResult result = new BridgeResult();
                        result.setErrorCode("QAP_FAILURE");
                        result.setErrorMsg(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_failed));
                        if (callback != null)
                            callback.onResponse(result);
                    }
                })
                .execute();
    }

    private void queryUploadedFiles(final JSONObject paramsObject, final CallbackContext callback) {
        String rawFileUri = paramsObject.getString("uris");
        // The dialog is shown only when showLoading is exactly 1; an absent key, a null value or
        // any other number means no dialog.
        boolean showLoading = paramsObject.getInteger("showLoading") != null && paramsObject.getInteger("showLoading") == 1;
        // isPrivate defaults to true only when the key is absent; a present key counts as private
        // just when its integer value is 1, so {"isPrivate":0} or a null value gives false, and
        // the upload call then receives true as its third argument.
        boolean isPrivate = paramsObject.containsKey("isPrivate") ? paramsObject.getInteger("isPrivate") != null && paramsObject.getInteger("isPrivate") == 1 : true;
        final String finalPrefix = paramsObject.containsKey("prefix") ? paramsObject.getString("prefix") : "";
        final boolean finalIsPrivate = isPrivate;
        final boolean finalShowLoading = showLoading;

        if (finalShowLoading && activity != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(0);
                }
            });
        }

        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                List<FileUploadInfo> result = OssFileNetManager.uploadFilesToBucket(rawFileUri, finalPrefix, !finalIsPrivate);
                if (finalShowLoading && activity != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }
                // A null list means the upload failed; an empty list still counts as success and
                // answers with an empty "res" array.
                if (null != result) {
                    JSONArray fileArray = new JSONArray();
                    for (FileUploadInfo fileInfo : result) {
                        JSONObject fileJson = new JSONObject();
                        fileJson.put("objectKey", fileInfo.objectKey);
                        fileJson.put("originName", fileInfo.originName);
                        fileJson.put("ext", fileInfo.fileExt);
                        fileJson.put("mimeType", fileInfo.mimeType);
                        fileJson.put("url", fileInfo.url);
                        fileArray.add(fileJson);
                    }
                    JSONObject resJson = new JSONObject();
                    resJson.put("res", fileArray);

                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode("QAP_SUCCESS");
                    bridgeResult.setData(resJson);
                    // Success goes through onRequest while failure uses onResponse;
                    // VideoUploadTask relies on this split and reads the "res" array only in its
                    // onRequest handler.
                    callback.onRequest(bridgeResult);
                } else {
                    BridgeResult bridgeResult = new BridgeResult();
                    bridgeResult.setErrorCode("QAP_FAILURE");
                    callback.onResponse(bridgeResult);
                }
            }
        }, "");
    }
}
