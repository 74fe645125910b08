/*
 * Turns a base64-encoded image into a smaller base64 PNG. The text is decoded to bytes, decoded to
 * a Bitmap, scaled by BitmapUtils to fit inside maxWidth × maxHeight, compressed to PNG in memory
 * and re-encoded. The call blocks and is marked for worker threads, and both bitmaps are recycled
 * before it returns.
 */
package com.sc.lazada.alisdk.qap.module.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.core.device.Base64Util;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

    private static final String JOB_NAME = "process image job";
    private static final String RESULT_KEY = "res";

    /**
     * Decodes a base64 image, scales it to fit inside the given bounds and returns it
     * re-encoded as base64 PNG under "res"; an empty object if that fails.
     */
    @WorkerThread
    public JSONObject compressBase64Image(String base64Image, int maxWidth, int maxHeight, int quality) {

        JSONObject result = new JSONObject();
        try {
            byte[] data = Base64Util.decodeBase64(base64Image.getBytes());
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            Bitmap scaledBitmap = BitmapUtils.scaleBitmap(bitmap, maxWidth, maxHeight, ViewScaleType.FIT_INSIDE, false, false);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the 100 here does not change the output size; any shrinking
            // comes only from the scaling step.
            if (scaledBitmap != null && scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                JSONObject resp = new JSONObject();
                resp.put(RESULT_KEY, new String(Base64Util.encodeBase64(outputStream.toByteArray())));
                result = resp;
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // If scaleBitmap hands back the same instance, the step above has already recycled it,
            // and the isRecycled check skips it.
            if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                scaledBitmap.recycle();
            }
        } catch (OutOfMemoryError oom) {
            return result;
        } catch (NumberFormatException e) {
            return result;
        }

        return result;
    }
}
