/*
 * Handles a bridge request to shrink a base64 image. compressImage checks for "data" on the
 * calling thread, then posts a "compress_img" job to StorageUtils.LazadaCoreJob. That job parses
 * the optional bounds, runs ImageCompressor and reports through callbackContext. One BridgeResult
 * is filled on every path and marked QAP_SUCCESS or QAP_FAILURE; with a null callbackContext the
 * outcome goes unreported.
 */
package com.sc.lazada.alisdk.qap.module.compress;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

public class CompressImageModule extends BaseActivityDelegate {

    public CompressImageModule(Activity host) {
        super(host);
    }


    public void compressImage(final JSONObject params, final CallbackContext callbackContext) {

        final BridgeResult result = new BridgeResult();
        try {
            String data = params.getString("data");
            // Only a missing value is rejected, so an empty string goes on to the compressor. A
            // null params throws here, and the catch below reports it as QAP_FAILURE with the
            // exception message.
            if (data == null) {
                result.setErrorMsg("necessary param lost");
                result.setErrorCode("QAP_FAILURE");
                if (callbackContext != null) {
                    callbackContext.onResponse(result);
                }
                return;
            }
        } catch (Exception e){
            result.setErrorMsg(e.getMessage());
            result.setErrorCode("QAP_FAILURE");
            if (callbackContext != null) {
                callbackContext.onResponse(result);
            }
            e.printStackTrace();
            return;
        }

        // Decoding and scaling run as a background job
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageCompressor processor = new ImageCompressor();
                    String maxWidthStr = params.getString("maxWidth");
                    String maxHeightStr = params.getString("maxHeight");
                    // Missing bounds stay 0. Non-numeric text throws NumberFormatException, which
                    // is reported below as QAP_FAILURE with the exception text as data.
                    int maxWidth = 0, maxHeight = 0;
                    if (maxWidthStr != null) {
                        maxWidth = Integer.parseInt(maxWidthStr);
                    }
                    if (maxHeightStr != null) {
                        maxHeight = Integer.parseInt(maxHeightStr);
                    }
                    // If the bitmap fails to compress, or memory runs out, the compressor returns
                    // an empty JSONObject, and that is still reported as QAP_SUCCESS.
                    JSONObject compressed = processor.compressBase64Image(params.getString("data"), maxWidth, maxHeight, 0);
                    result.setErrorCode("QAP_SUCCESS");
                    result.setData(compressed);
                    if (callbackContext != null) {
                        callbackContext.onRequest(result);
                    }
                } catch (Exception e) {
                    LazadaLog.error("ModuleCompressImage", e.toString(), e);
                    result.setErrorCode("QAP_FAILURE");
                    result.setData(e.toString());
                    if (callbackContext != null) {
                        callbackContext.onResponse(result);
                    }
                }
            }
        }, "compress_img");


    }
}
