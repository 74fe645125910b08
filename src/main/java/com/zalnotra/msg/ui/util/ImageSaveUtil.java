/*
 * Saves the bitmap shown in an ImageView as a PNG in the public Pictures directory. saveImage
 * pulls a bitmap from the view, asks for storage permissions, and on grant builds a file URI and
 * starts a SaveImageTask. That task writes the PNG on a worker thread. On the main thread it then
 * shows a toast, triggers a media scan when allowed, and calls the optional listener. Each save
 * makes a new task; the singleton keeps no state.
 */
package com.zalnotra.msg.ui.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalnotra.msg.ui.UiResources;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.permission.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p/>
 * 用于本地保存图片操作
 */

public class ImageSaveUtil {

    private static class InstanceHolder {
        private static ImageSaveUtil instance = new ImageSaveUtil();
    }

    public static ImageSaveUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 保存图片
     */
    public void saveImageView(ImageView view) {
        saveImage(view, null);
    }

    public void saveImage(final ImageView imageView, final ImageSaveListener listener) {
        if (imageView == null) {
            return;
        }
        final Context context = imageView.getContext();

        // The bitmap is taken before the permission request, so the image saved is the one shown
        // when the user tapped save, even if the view changes while the prompt is open.
        final Bitmap bitmap = getBitmap(imageView);
        if (bitmap == null) {
            Toast.makeText(context.getApplicationContext(), UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }


        // Both storage permissions are requested together. Saving continues only in the granted
        // runnable.
        PermissionUtil.buildPermissionTask(Env.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                .setRationalStr("You need permission to access file") //input the permission rational string
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // When the directory cannot be created, the flow stops with a failure
                        // toast and the listener gets no callback.
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        if (!dir.exists() && !dir.mkdirs()) {
                            Toast.makeText(context.getApplicationContext(), UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 文件名为 imageView 的 hashcode + ".png"
                        String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + imageView.toString().hashCode() + ".png";
                        // The name is the hash of the view's toString() plus ".png". A negative
                        // hash gives a name like "-123.png", and a repeat save that yields the
                        // same string overwrites the earlier file.
                        Uri savePictureUri = Uri.fromFile(new File(savePath));
                        ImageSaveUtil.this.executeSave(context, savePictureUri, bitmap, listener);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    // Denial does nothing: no toast and no listener callback.
                    @Override
                    public void run() {
                    }
                })
                .execute();
    }

    /**
     * Falls back to the background when there is no foreground drawable. Only a BitmapDrawable
     * gives a bitmap, so vector, color or other drawables give null and end in the failure toast.
     */
    private Bitmap getBitmap(ImageView view) {
        Drawable draw = view.getDrawable();
        if (draw == null) {
            draw = view.getBackground();
            if (draw == null) {
                return null;
            }
        }
        return (draw instanceof BitmapDrawable) ? ((BitmapDrawable) draw).getBitmap() : null;
    }

    private void executeSave(Context context, Uri uri, final Bitmap bitmap, final ImageSaveListener listener) {
        // Parameter order matters: doInBackground casts index 0 to Uri and index 1 to Bitmap.
        new SaveImageTask(context, listener).execute(uri, bitmap);
    }

    /**
     * Broadcasts a media scan request for the new file so gallery apps can index it.
     */
    private void scanMediaFile(Context context, Uri outFileUri) {
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(outFileUri);
        context.sendBroadcast(scannerIntent);
    }

    private boolean checkSavePlan(Context context) {
        // True below API 19 or when write permission is held; only then is the scan broadcast
        // sent.
        return Build.VERSION.SDK_INT < 19 || context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Result codes: 0 saved, 1 no bitmap, 2 write failed. onPostExecute maps codes 1 and 2 to the
     * same toast and onError.
     */
    private class SaveImageTask extends AsyncTask<Object, Void, Integer> {
        private static final int SUCCESS_SAVE = 0;
        private static final int FAIL_GET = 1;
        private static final int FAIL_FULL = 2;

        private Context mContext;
        private Uri mUri;
        private ImageSaveListener listener;

        private SaveImageTask(Context context, ImageSaveListener listener) {
            this.mContext = context;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Object... param) {
            // The URI is kept in a field so onPostExecute can pass it to the media scan after the
            // worker returns.
            mUri = (Uri) param[0];
            Bitmap bitmap = (Bitmap) param[1];
            if (bitmap == null) {
                return FAIL_GET;
            }

            FileOutputStream output = null;
            ParcelFileDescriptor parcelDescriptor = null;
            try {
                parcelDescriptor = mContext.getContentResolver().openFileDescriptor(mUri, "w");
                output = new FileOutputStream(parcelDescriptor.getFileDescriptor());
                // compress returns false when encoding fails; the finally block still closes the
                // streams before FAIL_FULL is returned.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                    return FAIL_FULL;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Every exception, such as a missing or unwritable path, collapses to the same
                // FAIL_FULL code.
                return FAIL_FULL;

            } finally {
                // Flush and close errors are only printed, so a close failure after a successful
                // compress still reports SUCCESS_SAVE.
                try {
                    if (output != null) {
                        output.flush();
                        output.close();
                        output = null;
                    }
                    if (parcelDescriptor != null) {
                        parcelDescriptor.close();
                        parcelDescriptor = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return SUCCESS_SAVE;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread after doInBackground, so toasts and listener calls are safe
            // to make here; the result is always one of the three codes.
            switch (result) {
                case SUCCESS_SAVE:
                    Toast.makeText(mContext.getApplicationContext(), UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_imagesaved), Toast.LENGTH_SHORT).show();
                    // The success toast comes first, and the scan is sent only when checkSavePlan
                    // allows it. onSuccess fires either way.
                    if (checkSavePlan(mContext)) {
                        scanMediaFile(mContext, mUri);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }
                    break;

                // Only reached if a null bitmap is passed to the task; saveImage already stops on
                // null before starting one.
                case FAIL_GET:
                    Toast.makeText(mContext.getApplicationContext(), UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onError();
                    }
                    break;

                case FAIL_FULL:
                    Toast.makeText(mContext.getApplicationContext(), UIConfigManager.getInstance().getLocalContext().getResources().getString(UiResources.StringRes2.lazada_im_save_failed), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onError();
                    }
                    break;
            }
        }
    }

    public interface ImageSaveListener {
        void onSuccess();

        void onError();
    }
}
