/*
 * Records a video with the system camera app, compresses it, saves a JPEG thumbnail of the result
 * and streams state events to a bridge callback. recordVideo asks for camera and storage
 * permission. dispatchTakeVideoIntent then creates a temp .mp4 file through createMediaFile, which
 * records its path in mCurrentVideoPath, and launches the capture with a FileProvider uri. When
 * the capture returns with request code 300 and RESULT_OK, onActivityResult hands that path and a
 * videos folder in the external cache to VideoCompressTask. The task reports compress start,
 * compresses in the background, then sends the file size, thumbnail data and a simulated
 * two-second upload progress through callback.onFinish.
 */
package com.sc.lazada.alisdk.qap.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.iceteck.silicompressorr.SiliCompressor;
import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.utils.AttachmentFileUtil;
import com.sc.lazada.alisdk.qap.utils.BaseActivityDelegate;
import com.sc.lazada.core.log.CoreLog;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRecordModule extends BaseActivityDelegate {

    private static final String TAG = "ModuleVideoRecord";
    public static final int VIDEO_CAPTURE_REQUEST_CODE = 300;
    /**
     * Computed once when the class initializes, so AppContext must already hold a context by then;
     * it has to match a FileProvider authority declared for the app, otherwise
     * FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static final String FILE_PROVIDER_AUTHORITY = AppContext.getContext().getPackageName() + ".videoreocred.provider";
    private Uri capturedUri = null;
    /**
     * Receives every event of this module: compress and progress states through onFinish, and a
     * permission denial through onResponse.
     */
    private CallbackContext callback;
    /**
     * Written by createMediaFile before the camera is launched and read in onActivityResult as the
     * compression source, so it must still hold the path when the camera app returns.
     */
    private String mCurrentVideoPath;

    public VideoRecordModule(Activity activity, CallbackContext callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIDEO_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            /** 调用录像成功，创建videos文件夹，若mk失败，创建失败或者文件夹已经存在
             */
            File vFile = new File(activity.getExternalCacheDir() + "/videos");
            // mkdirs returns false when the folder already exists, so isDirectory lets an existing
            // folder pass; if the folder can neither be made nor found, no compression runs and no
            // event is sent.
            if (vFile.mkdirs() || vFile.isDirectory()) {
                /** 使用AsyncTask进行视频压缩
                 */
                VideoCompressTask compressTask = new VideoCompressTask(activity);
                compressTask.execute(new String[]{mCurrentVideoPath, vFile.getPath()});

            }
        }
    }

    /**
     * 保存bitmap
     */
    private String saveBitmap(Bitmap bitmap, String filename) throws IOException {
        File file = new File(activity.getExternalCacheDir(), filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 80 JPEG; the absolute path is returned even when compress reports false,
            // while a failure to open or write the file returns the empty string instead.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                out.flush();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public static Bitmap getVideoThumb(String path) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // With no time argument the retriever picks a representative frame; it is released in
            // finally, and an error from release itself is only printed so it cannot replace the
            // returned bitmap.
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class VideoCompressTask extends AsyncTask {
        Context mContext;

        public VideoCompressTask(Context context) {
            mContext = context;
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
            // Sent before compression starts so the caller can show a compress state; in this
            // module onFinish carries every intermediate event, not only the last one.
            callback.onFinish(result);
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
            // A null path, from a URISyntaxException or from a compressor that returned none, ends
            // the flow silently without any callback.
            if (s == null) {
                return;
            }
            handleCompressed(s);
        }

        protected String compressVideo(String... paths) {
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
            // Calls AsyncTask's base onPostExecute, not this class's override, which would
            // otherwise call back into handleCompressed.
            super.onPostExecute(newPath);

            // 压缩后的视频地址
            File file = new File(newPath);
            float fileSizeBytes = file.length();
            float fileSizeKB = fileSizeBytes / 1024;
            float fileSizeMB = fileSizeKB / 1024; // 视频大小(单位MB)
            // The size text switches to MB from 1024 KB upward: 3,145,728 bytes gives 3072 KB and
            // "3.0 MB", while 512,000 bytes gives "500.0 KB".
            String text = fileSizeKB >= 1024 ? fileSizeMB + " MB" : fileSizeKB + " KB";

            LazadaLog.debug(TAG, "text: " + String.format(Locale.US, "%s  Name:%s  Size:%s", "Video Compression Complete", newPath, text));
            // 客户端返回结果进行相应的拼装工作
            JSONObject resultData = new JSONObject();
            resultData.put("local_video_url", newPath);
            resultData.put("video_size", text);
            try {
                Bitmap bitmap;
                bitmap = getVideoThumb(newPath);
                // Drops the last four characters, the ".mp4" style extension, so the thumbnail is
                // named after the video, e.g. "clip.mp4" becomes "clip.jpg"; a name shorter than
                // four characters would throw.
                String fileName = file.getName().substring(0, file.getName().length() - 4);
                String filePath = saveBitmap(bitmap, fileName + ".jpg");
                resultData.put("res", AttachmentFileUtil.encodeFileToJsonData(filePath));
                resultData.put("localFile", filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            resultData.put("state", "video compress complete");
            resultData.put("type", "video");
            BridgeResult result = new BridgeResult();
            result.setData(resultData);
            callback.onFinish(result);

            // 模拟上传进度，2秒内从0到100
            CountDownTimer countDownTimer = new CountDownTimer(2000, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    CoreLog.debug("Feed", "progress:" + millisUntilFinished);
                    int process = 2000 - (int) millisUntilFinished;
                    resultData.put("state", "video upload start");
                    resultData.put("type", "video");
                    resultData.put("progress", "" + process / 20);
                    BridgeResult result = new BridgeResult();
                    result.setData(resultData);
                    callback.onFinish(result);
                }

                @Override
                public void onFinish() {
                    resultData.put("state", "video upload complete");
                    resultData.put("progress", "100");
                    BridgeResult result = new BridgeResult();
                    result.setData(resultData);
                    callback.onFinish(result);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Rewrites a uri string through AttachmentFileUtil when it carries the attachments key or,
     * failing that, the crop image key; any other string is returned unchanged.
     */
    protected String toLocalPath(String uri) {
        if (AttachmentFileUtil.hasAttachmentsKey(uri)) {
            return AttachmentFileUtil.encodeFilesInJsonArray(uri);
        } else if (AttachmentFileUtil.hasCropImageKey(uri)) {
            return AttachmentFileUtil.inlineFileDataInResponse(uri);
        }
        return uri;
    }

    public void recordVideo() {

        PermissionHelper.newRequest(activity, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setExplain("获取录像权限")
                .setPermissionGrantedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dispatchTakeVideoIntent();
                    }
                })
                .setPermissionDeniedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "You need to enable the permission for VideoRecord", Toast.LENGTH_LONG).show();
                        BridgeResult bridgeResult = new BridgeResult();
                        if (null != callback) {
                            bridgeResult.setErrorCode("QAP_CANCELED");
                            bridgeResult.setErrorMsg(AppContext.getContext().getString(AppResources.ModuleStrings.lazada_plugin_selectpic_permission_request_failed));
                            callback.onResponse(bridgeResult);
                        }
                    }
                }).execute();
    }

    private void dispatchTakeVideoIntent() {
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (videoCaptureIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                File videoFile = createMediaFile();
                // 设置视频最大时间(s)
                videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                /**
                 * 设置视频录制的画质 0：最低 1：最高
                 */
                videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // The camera app writes to this content uri, while mCurrentVideoPath keeps the
                // matching file path for compression.
                capturedUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, videoFile);
                videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                LazadaLog.debug(TAG, "VideoUri: " + capturedUri.toString());
                this.startActivityForResult(videoCaptureIntent, VIDEO_CAPTURE_REQUEST_CODE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private File createMediaFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = activity.getExternalCacheDir();
        // createTempFile inserts a random part between prefix and suffix, so two recordings within
        // the same second still get distinct files.
        File file = File.createTempFile(
                "VID_" + timeStamp + "_", /* prefix前缀 */
                ".mp4", /* suffix后缀 */
                storageDir /* directory目录 */
        );
        /** 保存视频地址
         */
        mCurrentVideoPath = file.getAbsolutePath();
        Log.d(TAG, "mCurrentVideoPath: " + mCurrentVideoPath);
        return file;
    }

}
