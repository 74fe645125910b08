/*
 * Lets the user pick one image from the system picker, turns the returned Uri into a file path,
 * decodes it down-sampled and rotated, and writes a JPEG copy on a background task before calling
 * a listener. doChoosePicture must run first: it stores the save path and listener that onBack
 * later reads, and starts the picker under the constructor's request code. onBack decodes and
 * rotates on the calling thread, then hands the bitmap to AsyncSaveFileTask, whose onPostExecute
 * calls the listener and recycles the bitmap.
 */
package com.taobao.message.opensdk.media.image.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.media.image.ExifBitmapProcessor;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.PictureChooser;
import com.taobao.message.opensdk.util.BitmapUtil;
import com.taobao.message.opensdk.util.ImageTool;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Description: 选择照片工具类.
 *
 */
public class SystemPictureChooser implements PictureChooser, OnPageBackListener{
    private static final String TAG = "SystemPictureChooser";

    /**
     * Target box for decoding: a picture is sampled down only when its height is above 2400 and
     * its width is above 1800; the 2400*1800 product is also the pixel unit for the extra shrink
     * in onBack.
     */
    private final int oWidth = 1800;
    private final int oHeight = 2400;

    /**
     * Listener and save path are written by doChoosePicture and only read in onBack, so they
     * belong to the latest pick request.
     */
    private PictureChooser.OnChooseImageListener mListener;
    private Activity mActivity;
    private int mRequestCode;
    private String mSavePath;

    public SystemPictureChooser(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    @Override
    public void doChoosePicture(String path, PictureChooser.OnChooseImageListener listener) {
        if (mActivity == null) {
            return;
        }
        mSavePath = path;
        mListener = listener;

        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        mActivity.startActivityForResult(i, mRequestCode);
    }

    /**
     * Any result other than RESULT_OK, including cancel, returns without calling the listener.
     */
    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri originalUri = data.getData();
        // 取得原始数据地址，注意这里可能为空
        String originalImagePath = null;
        originalImagePath = getFilePathFromUri(Env.getApplication(), originalUri, (String[]) null, (String) null, (String[]) null,
                (String) null);
        // When no path can be resolved, the user sees a localized failure toast and the listener
        // is not called.
        if (TextUtils.isEmpty(originalImagePath)) {
            Toast.makeText(mActivity, ConfigManager.getInstance().getMultiLanguageProvider().getString("message_failed_tosend", null), Toast.LENGTH_SHORT).show();
            return;
        }

        // inJustDecodeBounds = true，检查图片大小
        BitmapFactory.Options bop = new BitmapFactory.Options();
        bop.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originalImagePath, bop);
        // Ratios of source size to the target box, rounded up. Example: 3000 wide by 4000 high
        // gives 4000/2400=1.67 and 3000/1800=1.67, both ceil to 2, so inSampleSize is 2; 1000 wide
        // by 3000 high gives 2 and 1, so it decodes at full size.
        float height = bop.outHeight / (float)oHeight;
        float widht = bop.outWidth / (float)oWidth;
        int heightScale = (int) Math.ceil(height);
        int widthScale = (int) Math.ceil(widht);
        if (heightScale > 1 && widthScale > 1) {
            if (heightScale > widthScale) {
                bop.inSampleSize = heightScale;
            } else {
                bop.inSampleSize = widthScale;
            }
        }
        // The angle read from the file is applied on top of the Exif processor's output; when the
        // processor returns null, the plain decoded bitmap is rotated instead.
        int degree = ImageTool.readPictureDegree(originalImagePath);
        bop.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(originalImagePath, bop);
        ExifBitmapProcessor processor = new ExifBitmapProcessor();
        Bitmap exifRotatedBitmap = processor.process(originalImagePath, null, bitmap);
        Bitmap rotatedBitmap = BitmapUtil.rotate(exifRotatedBitmap == null ? bitmap : exifRotatedBitmap, degree);

        //拍照过大的话需要缩小处理
        if(bop.outHeight * bop.outWidth/(2400*1800) >3) {
            // Reached when the integer quotient of the pixel count over 4,320,000 is above 3, i.e.
            // from 17,280,000 pixels; the bitmap is then divided again by the larger ceiling
            // scale, e.g. by 2 in the example above.
            if (heightScale > widthScale) {
                rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, rotatedBitmap.getWidth()/heightScale, rotatedBitmap.getHeight()/heightScale, false);
            } else {
                rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, rotatedBitmap.getWidth()/widthScale, rotatedBitmap.getHeight()/widthScale, false);
            }
        }
        // The file name is the current time in milliseconds plus .jpg; saving and the listener
        // call run through the AsyncTask.
        new AsyncSaveFileTask(rotatedBitmap, String.valueOf(System.currentTimeMillis() + ".jpg"), mSavePath, mListener).execute();
    }

    /**
     * Resolves a Uri to a path in up to three steps: a file Uri's own path, then the _data column
     * of the query's first row, which replaces that path when a row exists, then on KitKat and
     * later, for a content Uri still without a path, a MediaStore lookup by document id. Returns
     * null when no step finds a path.
     */
    @SuppressLint("NewApi")
    public static String getFilePathFromUri(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] projections = new String[]{"_data"};
        String originalImagePath = null;
        Cursor cursor = context.getContentResolver().query(uri, projections, selection, selectionArgs, sortOrder);
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            originalImagePath = uri.getPath();
        }
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return originalImagePath;
            }

            int columnIndex = cursor.getColumnIndex(projections[0]);
            originalImagePath = cursor.getString(columnIndex);
            cursor.close();
        }
        boolean proj = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if(Env.isDebug()) {
            MessageLog.d(TAG, "ChatImageManager  4 isKitKat=" + proj);
        }
        if (proj && ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()) && (originalImagePath == null || "".equals(originalImagePath))) {
            if(Env.isDebug()) {
                MessageLog.d(TAG, "ChatImageManager 5 isKitKat action");
            }
            // Example: a document id like image:42 yields 42 for the _id=? lookup in external
            // images. Any exception, such as a Uri that is not a document Uri or an id without a
            // colon, is logged only in debug builds and leaves the path unchanged.
            try {
                String wholeID = DocumentsContract.getDocumentId(uri);
                if(Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 6 ;wholeID=" + wholeID);
                }
                String id = wholeID.split(":")[1];
                String[] column = new String[]{"_data"};
                Cursor cursor1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{id}, (String)null);
                int columnIndex1 = cursor1.getColumnIndex(column[0]);
                if (cursor1.moveToFirst()) {
                    originalImagePath = cursor1.getString(columnIndex1);
                }
                cursor1.close();
                if(Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 7 6 isKitKat over");
                }
            } catch (Exception e) {
                if(Env.isDebug()) {
                    MessageLog.d(TAG, "ChatImageManager 8 isKitKat error:" + e.getMessage());
                }
            }
        }
        return originalImagePath;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 off the main thread. SUCCESS_SAVE means written and
     * at most 10 MB, FAIL_GET means no bitmap was given, FAIL_FULL covers every other outcome.
     */
    private class AsyncSaveFileTask extends AsyncTask<Object, Void, Integer> {
        private static final int SUCCESS_SAVE = 0;
        private static final int FAIL_GET = 1;
        private static final int FAIL_FULL = 2;
        private Bitmap bmp;
        private String filename;
        private String mPath;
        private PictureChooser.OnChooseImageListener callback;
        File file;

        public AsyncSaveFileTask(Bitmap bmp, String filename, String path, PictureChooser.OnChooseImageListener callback) {
            this.bmp = bmp;
            this.filename = filename;
            // A null or empty path falls back to the app cache directory.
            mPath = TextUtils.isEmpty(path) ? FileUtil.getCacheDir(Env.getApplication()) : path;//默认的path
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int ret;

            if (bmp != null) {
                // 写入失败时也按 FAIL_FULL 处理
                ret = FAIL_FULL;
                FileOutputStream outputStream = null;
                try {
                    file = new File(mPath, filename);
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    // A false return from compress keeps FAIL_FULL; the finally block still
                    // flushes and closes the stream.
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
                        return Integer.valueOf(ret);
                    }
                    long length = file.length();
                    // 10 * 1024 * 1024 = 10,485,760 bytes; a larger file stays on disk but is
                    // reported as FAIL_FULL.
                    if (length <= (10 * 1024 * 1024)) {
                        ret = SUCCESS_SAVE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            } else {
                ret = FAIL_GET;
            }

            return Integer.valueOf(ret);
        }

        @Override
        protected void onPostExecute(Integer ret) {
            // Each outcome calls a set listener exactly once: a one-element list on success, null
            // otherwise.
            switch (ret) {
                case SUCCESS_SAVE: {
                    if (bmp != null && file != null) {
                        ImageInfo imageInfo = new ImageInfo();
                        // Width and height are those of the saved bitmap after sampling, rotation
                        // and any extra shrink, not of the source file.
                        imageInfo.origPath = file.getAbsolutePath();
                        imageInfo.origWidth = bmp.getWidth();
                        imageInfo.origHeight = bmp.getHeight();
                        if (callback != null) {
                            callback.onChooseImageFinish(new ArrayList<ImageInfo>() {{
                                add(imageInfo);
                            }});
                        }
                    } else {
                        if (callback != null) {
                            callback.onChooseImageFinish(null);
                        }
                    }
                }
                break;
                case FAIL_FULL: {
                    MessageLog.e(TAG, "Fail_Full Image.");
                    if (callback != null) {
                        callback.onChooseImageFinish(null);
                    }
                }
                break;
                case FAIL_GET: {
                    MessageLog.e(TAG, "Fail_Get Image.");
                    if (callback != null) {
                        callback.onChooseImageFinish(null);
                    }
                }
                break;
            }

            // Recycling comes after the width and height were read and the listener returned,
            // since a recycled bitmap can no longer be used.
            if (bmp != null) {
                bmp.recycle();
            }
        }
    }

    /**
     * 获取图片的文件大小
     * @param file 图片的文件
     */
    public static long getFileSize(File file) throws Exception {
        // Returns 0 for a null or missing file; otherwise FileInputStream.available on a fresh
        // stream gives the bytes left to read, which for a regular local file is its length. Open
        // errors propagate to the caller.
        long filezie = 0;
        if (file == null) {
            return filezie;
        }

        if (file.exists()) {
            try (FileInputStream inputstream = new FileInputStream(file)) {
                filezie = inputstream.available();//"返回文件的大小 e.g 524288"
            }
        }
        return filezie;
    }
}
