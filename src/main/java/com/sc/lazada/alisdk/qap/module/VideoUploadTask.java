/*
 * Compresses a given video in the background, deletes the source, then uploads both a JPEG cover
 * frame and the compressed video, reporting each stage to a bridge callback. After execute
 * receives the source path and output folder, handleCompressed builds the size and thumbnail
 * result. It then starts the cover upload through UploadFileModule and a video upload Task whose
 * callbacks map onto state events. Intermediate states and successes go through callback.onFinish,
 * failures through callback.onResponse. The video Task is started without waiting for the cover
 * upload's result, so events from the two are not ordered relative to each other.
 */
package com.sc.lazada.alisdk.qap.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iceteck.silicompressorr.SiliCompressor;
import com.zalnotra.android.videoenable.module.upload.Task;
import com.zalnotra.android.videoenable.module.upload.TaskCallback;
import com.zalnotra.android.videoenable.module.upload.TaskResult;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;

public class VideoUploadTask extends AsyncTask {

    private static final String TAG = "ModuleVideoRecord";
    private Context mContext;
    private CallbackContext callback;
    /**
     * The source path saved by compressVideo and deleted in handleCompressed once a compressed
     * copy exists.
     */
    private String videoPath;

    public VideoUploadTask(Context context, CallbackContext callback) {
        mContext = context;
        this.callback = callback;
    }

    // 运行在UI线程中，在调用doInBackground( )之前执行
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        JSONObject ret = new JSONObject();
        ret.put("state", "video compress start");
        ret.put("type", "video");
        BridgeResult result = new BridgeResult();
        result.setData(ret);
        if (callback != null) {
            callback.onFinish(result);
        }
    }

    //后台运行的方法，可以运行非UI线程，可以执行一些耗时的操作。
    @Override
    protected Object doInBackground(Object[] paths) {
        String[] videoData = (String[]) paths;
        return compressVideo(videoData);
    }

    //运行在ui线程中，在doInBackground()执行完毕后执行
    @Override
    protected void onPostExecute(Object newPath) {
        String s = (String) newPath;
        // Unlike VideoRecordModule's task, a null result is passed on here, so handleCompressed
        // reports the failure.
        handleCompressed(s);
    }


    protected String compressVideo(String... paths) {
        videoPath = paths[0];
        // An empty source path skips compression and returns null, which handleCompressed turns
        // into a QAP_FAILURE.
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String compressedFilePath = null;
        try {
            compressedFilePath = SiliCompressor.with(mContext).compressVideo(paths[0], paths[1]);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return compressedFilePath;
    }

    /**
     * 视频压缩完成
     *
     * @param newPath 压缩后的视频地址
     */
    protected void handleCompressed(String newPath) {
        super.onPostExecute(newPath);
        // An empty value means either the source was empty or compression failed; the error goes
        // to onResponse and nothing is deleted or uploaded.
        if (TextUtils.isEmpty(newPath)) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg("video don't exist");
            callback.onResponse(result);
            return;
        }
        File fileSource = new File(videoPath);
        // The original recording is removed only after a compressed file path came back, leaving
        // just the compressed copy on disk.
        if (fileSource.exists() && fileSource.isFile()) {
            fileSource.delete();
        }

        // 压缩后的视频地址
        File file = new File(newPath);
        float fileSizeBytes = file.length();
        float fileSizeKB = fileSizeBytes / 1024;
        float fileSizeMB = fileSizeKB / 1024; // 视频大小(单位MB)
        String text = fileSizeKB >= 1024 ? fileSizeMB + " MB" : fileSizeKB + " KB";

        LazadaLog.debug(TAG, "text: " + String.format(Locale.US, "%s  Name:%s  Size:%s", "Video Compression Complete", newPath, text));
        // 客户端返回结果进行相应的拼装工作
        JSONObject resultData = new JSONObject();
        resultData.put("local_video_url", newPath);
        resultData.put("video_size", text);
        Bitmap bitmap;
        // Stays empty when the thumbnail cannot be saved, and that empty value is what the cover
        // upload then receives as its uris.
        String filePath = "";
        try {
            bitmap = getVideoThumb(newPath);
            String fileName = file.getName().substring(0, file.getName().length() - 4);
            filePath = saveBitmap(bitmap, fileName + ".jpg");
            resultData.put("res", AttachmentFileUtil.encodeFileToJsonData(filePath));
            resultData.put("localFile", filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        resultData.put("state", "video compress complete");
        resultData.put("type", "video");
        BridgeResult result = new BridgeResult();
        result.setData(resultData);
        if (callback != null) {
            callback.onFinish(result);
        }

        //执行封面图片的上传
        JSONObject object = new JSONObject();
        object.put("uris", filePath);
        // The string "0" marks the cover as not private; UploadFileModule treats a present key as
        // private only when it reads as 1.
        object.put("isPrivate", "0");
        // UploadFileModule's constructor takes an Activity, so mContext must be one; any other
        // Context throws ClassCastException here.
        UploadFileModule uploadFileModule = new UploadFileModule((Activity) mContext);
        uploadFileModule.uploadFiles(object, new CallbackContext() {
            @Override
            public void onRequest(BridgeResult bridgeResult) {
                //将封面图片返回
                JSONObject jsonObject = (JSONObject) bridgeResult.getData();
                JSONArray res = jsonObject.getJSONArray("res");
                JSONObject coverResult = new JSONObject();

                coverResult.put("coverOssUrl", res);
                coverResult.put("type", "video");
                coverResult.put("state", "cover upload success");
                BridgeResult coverBridgeResult = new BridgeResult();
                coverBridgeResult.setData(coverResult);
                LazadaLog.debug(TAG, "cover upload success:" + coverResult);
                if (callback != null) {
                    callback.onFinish(coverBridgeResult);
                }
            }

            @Override
            public void onResponse(BridgeResult bridgeResult) {
                callback.onResponse(bridgeResult);
            }

            @Override
            public void onFinish(BridgeResult bridgeResult) {
                callback.onFinish(bridgeResult);
            }
        });

        // The video upload targets the compressed file, not the deleted source; each callback
        // clears the shared resultData first, so an event carries only its own keys, e.g.
        // onProgress(40) sends state, type and progress "40".
        Task task = Task.newBuilder()
                .filePath(newPath)
                .callback(new TaskCallback() {
                    @Override
                    public void onStart() {
                        LazadaLog.debug(TAG, "onStart: ");
                        resultData.clear();
                        resultData.put("state", "video upload start");
                        resultData.put("type", "video");
                        resultData.put("progress", "0");
                        BridgeResult result = new BridgeResult();
                        result.setData(resultData);
                        callback.onFinish(result);
                    }

                    @Override
                    public void onSuccess(TaskResult taskResult) {
                        resultData.clear();
                        Map<String, String> result = taskResult.getResult();
                        resultData.put("state", "video upload complete");
                        // Both response fields are copied from the task's result map; a missing
                        // entry is stored as null.
                        resultData.put("x-arup-file-url", result.get("x-arup-file-url"));
                        resultData.put("x-arup-biz-ret", result.get("x-arup-biz-ret"));
                        LazadaLog.debug(TAG, "onSuccess:" + String.valueOf(resultData));
                        BridgeResult result1 = new BridgeResult();
                        result1.setData(resultData);
                        callback.onFinish(result1);
                    }

                    @Override
                    public void onFailure(UploadTaskError uploadTaskError) {
                        LazadaLog.debug(TAG, "onFailure() called with: code = [" + uploadTaskError + "]");
                        resultData.clear();
                        resultData.put("state", "video upload failed");
                        BridgeResult result = new BridgeResult();
                        result.setData(resultData);
                        callback.onResponse(result);
                    }

                    @Override
                    public void onProgress(int i) {
                        resultData.clear();
                        resultData.put("state", "video upload start");
                        resultData.put("type", "video");
                        resultData.put("progress", "" + i);
                        BridgeResult result = new BridgeResult();
                        result.setData(resultData);
                        callback.onFinish(result);
                        LazadaLog.debug(TAG, "onProgress() called with: progress = [" + i + "]");
                    }
                })
                .build();

        task.startAsync();
    }

    /**
     * Reuses the static frame grabber of VideoRecordModule.
     */
    private Bitmap getVideoThumb(String path) {
        return VideoRecordModule.getVideoThumb(path);
    }

    /**
     * 保存bitmap
     */
    private String saveBitmap(Bitmap bitmap, String filename) throws IOException {
        // Writes the frame as a quality 80 JPEG into the external cache dir; the inner finally
        // closes the stream even if compress throws, and the path is returned even if compress
        // reports false, while open or write errors return the empty string.
        File file = new File(mContext.getExternalCacheDir(), filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
