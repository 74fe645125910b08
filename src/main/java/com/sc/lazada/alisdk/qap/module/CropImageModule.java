/*
 * Lets a bridge caller crop an image. cropImage asks for storage permissions, then
 * startCropActivity turns the caller's JSON into an ImageOptions passed to CropImageActivity.
 * onActivityResult routes the returned intent through handleCropResult back to the stored
 * CallbackContext, with successes going to onRequest and failures to onResponse. When the request
 * type is "fileurl" and the return type is "oss", the cropped file is uploaded through
 * UploadFileModule before the caller is answered. The callback is kept in a field, so a crop
 * result goes to whichever callback the latest cropImage call stored.
 */
package com.sc.lazada.alisdk.qap.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.qap.ui.activity.cropimage.CropImageActivity;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConfig;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

public class CropImageModule extends BaseActivityDelegate {

    private final static String TAG = "ModuleCropImage";

    /**
     * Mode strings compared against the caller's value; fixedRatioMode also serves as the JSON key
     * that value is read from.
     */
    private final String fixedRatioMode = "fixedRatio";
    private final String nonfixedMode = "nonfixed";
    private final String fixedSizeMode = "fixedSize";
    private final String ossReturnType = "oss";
    private final String localFileType = "localFile";

    /**
     * callback action context
     */
    private CallbackContext callbackContext;

    public CropImageModule(Activity activity) {
        super(activity);
    }

    public void cropImage(final JSONObject object, final CallbackContext callbackContext, final Integer requestCode) {
        // Stored before the permission request because onActivityResult arrives later with no
        // callback argument and must still answer this caller.
        this.callbackContext = callbackContext;
        // 检查权限
        PermissionHelper.newRequest(activity, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        }).setExplain(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_cropimage_permission_request_hint))
                .setPermissionGrantedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startCropActivity(object, requestCode);
                    }
                })
                .setPermissionDeniedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        showToast(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_cropiamge_permission_request_failed));
                        // The denied path answers at once with QAP_FAILURE and the same localized
                        // text as the toast, and no crop screen is opened.
                        BridgeResult rimgResult = new BridgeResult();
                        rimgResult.setErrorCode("QAP_FAILURE");
                        rimgResult.setErrorMsg(activity.getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_cropiamge_permission_request_failed));
                        if (callbackContext != null) {
                            callbackContext.onResponse(rimgResult);
                        }

                    }
                }).execute();
    }

    /**
     * Builds the crop options from the request JSON. Limits default to Integer.MAX_VALUE and
     * initial sizes to -1 when their keys are absent, so {"clipWidth":"800"} gives maxWidth 800,
     * maxHeight MAX_VALUE, and clipWidth and clipHeight -1.
     */
    private void startCropActivity(JSONObject object, Integer requestCode){
        Intent intent = new Intent(AppContext.getContext(), CropImageActivity.class);
        ImageOptions options = new ImageOptions();
        options.type = object.getString("type");
        options.data = Uri.decode(object.getString("data"));
        options.returnType = object.getString("returnType");
        // Clipping is requested whatever the caller sent.
        options.needClip = true;
        // One try covers all the number parsing. A non-numeric value such as clipHeight "abc"
        // stops the parse there, leaving maxWidth set but the later fields and the ratio mode at
        // their initial values, and the activity is still launched.
        try {
            options.maxWidth = object.get("clipWidth") != null ? Integer.parseInt(object.getString("clipWidth")) :
                    Integer.MAX_VALUE;
            options.maxHeight = object.get("clipHeight") != null ? Integer.parseInt(object.getString("clipHeight")) :
                    Integer.MAX_VALUE;
            options.clipWidth = object.get("initWidth") != null ? Integer.parseInt(object.getString("initWidth")) : -1;
            options.clipHeight = object.get("initHeight") != null ? Integer.parseInt(object.getString("initHeight")) : -1;
            // The mode is read from the key "fixedRatio". A missing key becomes "", and an
            // unrecognized value leaves mFixedRatio unchanged.
            String fixedRatioMode = object.getString(this.fixedRatioMode) != null ? object.getString(this.fixedRatioMode) : "";
            if (StringUtils2.isNotBlank(fixedRatioMode)) {
                if (fixedRatioMode.equals(this.fixedRatioMode)) {
                    options.mFixedRatio = ImageOptions.CropRatioMode.fixedRatio;
                } else if (fixedRatioMode.equals(this.nonfixedMode)) {
                    options.mFixedRatio = ImageOptions.CropRatioMode.nonfixed;
                } else if (fixedRatioMode.equals(this.fixedSizeMode)) {
                    options.mFixedRatio = ImageOptions.CropRatioMode.fixedSize;
                }
            }
        } catch (NumberFormatException e) {
            LazadaLog.error(TAG, "doCropImage() encountered NumberFormatException !");
        }
        Bundle bundle = new Bundle();
        // The same key is read back from the result intent in handleCropResult to decide whether
        // to upload.
        bundle.putSerializable("com.taobao.qianniu.biz.protocol.ProtocolManager.ser", options);
        intent.putExtras(bundle);
        // Nothing is launched when there is no activity or no request code.
        if (activity != null && requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handled whatever its request code, using the callback stored by the last
        // cropImage call.
        handleCropResult(callbackContext, data, resultCode);
    }

    /**
     * Pulls success.res.data out of the raw response; any parse failure or missing level returns
     * null.
     */
    private String extractData(String jsonData) {
        try {
            JSONObject jsonObject = JSON.parseObject(jsonData);
            return jsonObject.getJSONObject("success").getJSONObject("res").getString("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Classifies the returned RESPONSE string by its top-level key in this order: unparseable,
     * "fail", "error", "success", then anything else. Failure kinds go to onResponse with the
     * response's code, or QAP_FAILURE when that code is empty; the rest go to onRequest.
     */
    private void handleCropResult(final CallbackContext callbackContext, Intent data, int resultCode) {
        BridgeResult result = new BridgeResult();
        String responseData = null;
        JSONObject jsonObject = null;
        if (data != null) {
            responseData = data.getStringExtra("RESPONSE");

            if (!TextUtils.isEmpty(responseData)) {
                try {
                    jsonObject = JSONObject.parseObject(responseData);
                } catch (Exception e) {
                    LazadaLog.errorTagged(LogConfig.LogCategory.QAP, "parse json object for caller failed!", e.getMessage());
                }
            }
        }

        // A non-JSON but non-empty response is still passed on through onRequest as raw text,
        // while a missing intent or an empty response becomes the failure "unknown".
        if (jsonObject == null) {
            if (!TextUtils.isEmpty(responseData)) {
                result.setData(responseData);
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
            // res is taken from the decoded response, while localFile below comes from the
            // undecoded one, so the caller gets both the rewritten result and the original file
            // reference.
            String responseStr = decodeResponse(jsonObject.toJSONString());
            String res = "";
            try {
                JSONObject jsonObjectTemp = JSONObject.parseObject(responseStr);
                res = jsonObjectTemp.getJSONObject("success").getString("res");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject localResult = new JSONObject();
            localResult.put("localFile", extractData(responseData));
            localResult.put("res", res);
            ImageOptions options = (ImageOptions) data.getSerializableExtra("com.taobao.qianniu.biz.protocol.ProtocolManager.ser");
            // The upload happens only for type "fileurl" with return type "oss", both compared
            // ignoring case; a missing options extra skips it.
            if (options != null && "fileurl".equalsIgnoreCase(options.type) && "oss".equalsIgnoreCase(options.returnType)) {
                JSONObject uploadFileParams = new JSONObject();
                uploadFileParams.put("uris", extractData(responseData));
                // Uploads the same path that is reported as localFile, with isPrivate set to "0".
                uploadFileParams.put("isPrivate", "0");
                UploadFileModule uploadFile = new UploadFileModule(activity);
                uploadFile.uploadFiles(uploadFileParams, new CallbackContext() {
                    @Override
                    public void onRequest(BridgeResult bridgeResult) {
                        // The upload's success data is read as a JSONObject holding a "res" array,
                        // which becomes ossUrl next to localFile and res. Upload failures and
                        // finish are forwarded unchanged.
                        JSONArray jsonArray = ((JSONObject) bridgeResult.getData()).getJSONArray("res");
                        localResult.put("ossUrl", jsonArray);
                        BridgeResult bridgeResult1 = new BridgeResult();
                        bridgeResult1.setData(localResult);
                        callbackContext.onRequest(bridgeResult1);
                    }

                    @Override
                    public void onResponse(BridgeResult bridgeResult) {
                        callbackContext.onResponse(bridgeResult);
                    }

                    @Override
                    public void onFinish(BridgeResult bridgeResult) {
                        callbackContext.onFinish(bridgeResult);
                    }
                });
            } else {
                BridgeResult bridgeResult1 = new BridgeResult();
                bridgeResult1.setData(localResult);
                callbackContext.onRequest(bridgeResult1);
            }

        } else {
            // A response with none of the known keys is decoded and passed on as a parsed object.
            result.setData(JSONObject.parseObject(decodeResponse(jsonObject.toJSONString())));
            callbackContext.onRequest(result);
        }
    }

    /**
     * Applies at most one rewrite: the attachments check wins over the crop-image check, and a
     * response matching neither is returned as is.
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
}
