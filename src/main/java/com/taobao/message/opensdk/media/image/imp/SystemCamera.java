/*
 * Starts the system camera through the host activity and handles the result in onBack, which the
 * host must call with the activity result. The folder and listener stored by doTakePhoto are read
 * later by onBack. Without EXTRA_OUTPUT, Android returns only a small bitmap in the "data" extra.
 * That bitmap is written as a JPEG, and its path and size are passed to the listener.
 */
package com.taobao.message.opensdk.media.image.imp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.taobao.message.opensdk.media.image.Camera;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a picture with the system camera app and saves what it returns as a JPEG in the given
 * folder (the cache folder by default).
 */
public class SystemCamera implements Camera, OnPageBackListener {
    private final Activity mActivity;
    private final int mRequestCode;
    private String mSavePath;
    private Camera.OnCaptureImageListener mListener;

    public SystemCamera(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    @Override
    public void doTakePhoto(String path, Camera.OnCaptureImageListener listener) {
        // A null path falls back to the app's cache folder.
        mSavePath = path == null ? mActivity.getCacheDir().getAbsolutePath() : path;
        mListener = listener;
        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), mRequestCode);
    }

    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or no listener, ends silently with neither callback.
        if (mListener == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            mListener.onCaptureImageSaveError();
            return;
        }
        // The file name is made unique by the current time in milliseconds, giving a name such as
        // capture_<millis>.jpg.
        File file = new File(mSavePath, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 out of 100; a false return from compress is reported as a save error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                mListener.onCaptureImageSaveError();
                return;
            }
        } catch (Exception e) {
            // Covers failures such as a missing folder or a write error; the stream is still
            // closed by try-with-resources.
            mListener.onCaptureImageSaveError();
            return;
        }
        ImageInfo info = new ImageInfo();
        info.origPath = file.getAbsolutePath();
        // The width and height are those of the returned bitmap.
        info.origWidth = bitmap.getWidth();
        info.origHeight = bitmap.getHeight();
        mListener.onCaptureImageSaveFinish(info);
    }
}
