/*
 * Handles a finished download for a save-image call. The response bytes are written to a new file
 * in a folder named after the app's package under the shared Pictures directory, then registered
 * with the media store and announced in a scan broadcast. Only onHttpFinish does work; the start,
 * header and progress callbacks are empty. Outcomes end the JS call with success after the write,
 * or with finish using NO_PERMISSION or EXCEPTION, each carrying an error number and a msg.
 */
package com.taobao.android.miniimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLHttpService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class SaveImageListener implements IWMLHttpService.OnHttpListener {

    private static final String TAG = "HttpListener";
    private JSInvokeContext mContext;

    SaveImageListener(JSInvokeContext context) {
        this.mContext = context;
    }

    @Override
    public void onHttpStart() {}

    @Override
    public void onHeadersReceived(int i, Map<String, List<String>> map) {

    }

    @Override
    public void onHttpResponseProgress(int i) {

    }

    @Override
    public void onHttpFinish(String imagePath, byte[] bytes) {
        // Storage is checked first. An unmounted card is reported the same way as a folder that
        // cannot be created.
        if (isExternalStorageMounted()) {
            Context androidContext = mContext.getContext();
            if (bytes == null || androidContext == null) {
                JSONObject error = new JSONObject();
                error.put("error", 17);
                error.put("msg", "Http response is null or Android Context is null");
                mContext.finish(com.taobao.windmill.module.base.BridgeResult.EXCEPTION, error);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        androidContext.getPackageName());
                // mkdir creates only the last folder, so this relies on the Pictures directory
                // already existing. A failure to create the folder is reported as NO_PERMISSION.
                if (!dir.exists() && (!dir.mkdir())) {
                    JSONObject error = new JSONObject();
                    error.put("error", 15);
                    error.put("msg", "No permission to write during image.saveImage");
                    mContext.finish(com.taobao.windmill.module.base.BridgeResult.NO_PERMISSION, error);
                } else {
                    saveToFile(bytes, dir);
                }
            }
        } else {
            JSONObject error = new JSONObject();
            error.put("error", 15);
            error.put("msg", "No permission to write during image.saveImage");
            mContext.finish(com.taobao.windmill.module.base.BridgeResult.NO_PERMISSION, error);
        }
    }

    public void onHttpUploadProgress(int i) {

    }

    private static boolean isExternalStorageMounted() {
        // SD卡是否挂载上
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private void saveToFile(byte[] bytes, File dir) {
        // The extension is read from the bytes, not taken from imagePath. When the format cannot
        // be read, the file is saved without an extension.
        File image = new File(dir, UUID.randomUUID().toString() + getImageExtension(bytes));
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(image));
            try {
                bos.write(bytes);
                bos.flush();

                // The album insert runs before success is sent. Its own failures are only logged,
                // so success still follows.
                insertIntoAlbum(image);
                mContext.success(new ArrayMap<String, Object>());
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            JSONObject error = new JSONObject();
            error.put("error", 17);
            error.put("msg", Log.getStackTraceString(e));
            mContext.finish(com.taobao.windmill.module.base.BridgeResult.EXCEPTION, error);
        }
    }

    private void insertIntoAlbum(File image) {
        try {
            ContentValues values = new ContentValues();
            // The DATA column points the media store at the file already written, and the scan
            // broadcast then asks the scanner to read it.
            values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
            values.put(MediaStore.Images.Media.TITLE, image.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
            mContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Uri picUri = Uri.fromFile(image);
            mContext.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picUri));
        } catch (Exception e) {
            Log.e(TAG, "insertPicToAlbum fail:", e);
        }
    }

    /**
     * 通过byte判断文件格式
     *
     * @param bytes 数据
     * @return 扩展名(包含点). 无法判断则返回空字符串
     */
    private String getImageExtension(byte[] bytes) {
        try {
            if (bytes == null || bytes.length == 0) {
                return "";
            }
            // With inJustDecodeBounds set, only the header is decoded, so outMimeType is filled
            // without allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            String mimeType = options.outMimeType;
            if (!TextUtils.isEmpty(mimeType)) {
                //Image/xxx
                String extension = mimeType.substring(6);
                // The 6-character image/ prefix is cut off: image/png gives .png, while image/jpeg
                // becomes .jpg.
                return "jpeg".equals(extension) ? ".jpg" : "." + extension;
            }
        } catch (Exception ignore) {
        }
        return "";
    }
}
