/*
 * Re-encodes an image file into a smaller or rotated JPEG in the download cache and reports the
 * resulting path, pixel size and byte size. scaleImage reads the bounds through decodeBounds,
 * decides whether work is needed, decodes through ExifImageDecoder with EXIF orientation
 * considered, scales to an exact size when both dimensions are given and saves with the requested
 * quality. The result starts with the input path; the source measurements are filled in before
 * decoding, so failures and no-op cases return the input file's data, and a missing file returns
 * only the path.
 */
package com.sc.lazada.alisdk.qap.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.alisdk.util.CameraImageHelper;
import com.sc.lazada.alisdk.util.ExifImageDecoder;
import com.sc.lazada.core.log.CoreLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;

import java.io.File;

public class ImageCompressUtils {
    private static final String TAG = "ImageCompressUtils";

    /**
     * A reqWidth or reqHeight of zero or less keeps that dimension; quality above zero forces a
     * re-encode even at full size.
     */
    public static Result2 scaleImage(String filePath, int reqWidth, int reqHeight, int quality) {

        CoreLog.d(TAG, "scaleImg -- path " + filePath +
                " tw " + reqWidth + " tH " + reqHeight + " qua " + quality);

        Result2 result = new Result2();
        result.path = filePath;

        File file = filePath != null ? new File(filePath) : null;
        if (filePath == null || !file.exists()) {
            CoreLog.e(TAG, "scaleImg -- file not exist! ");
            return result;
        }

        Rect rect = decodeBounds(filePath);
        if (rect == null) {
            CoreLog.e(TAG, "scaleImg -- file not exist! ");
            return result;
        }


        result.fileSize = file.length();
        result.height = rect.height();
        result.width = rect.width();

        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .build();

        // The target uses the requested size where given and the original otherwise: a 4000x3000
        // photo with reqWidth 1080 and reqHeight 0 decodes toward 1080x3000 under FIT_INSIDE.
        ImageSize imageSize = new ImageSize(reqWidth > 0 ? reqWidth : rect.right,
                reqHeight > 0 ? reqHeight : rect.bottom);

        CoreLog.d(TAG, "scaleImg -- target size " + imageSize);

        ExifImageDecoder decoder = new ExifImageDecoder(false);
        Bitmap dstBitmap = null;
        boolean retry = true;
        while (retry) {

            ImageDecodingInfo decodingInfo = new ImageDecodingInfo("",
                    filePath, "", imageSize, ViewScaleType.FIT_INSIDE, null, displayOptions);

            try {

                ExifImageDecoder.DecodeResult imageInfo = decoder.readImageInfo(decodingInfo);
                CoreLog.d(TAG, "scaleImg -- imageInfo " + imageInfo.getImageSize() +
                        " -- rotation " + imageInfo.getRotation());
                // Work is needed for a rotated image, a request below the original width or
                // height, or a positive quality; otherwise retry becomes false and the loop ends
                // with the original data.
                if (imageInfo.getRotation() != 0 || (reqWidth > 0 && reqWidth < rect.right) ||
                        (reqHeight > 0 && reqHeight < rect.bottom) || quality > 0) {
                    imageInfo.setUseSubsampling(false);
                    dstBitmap = decoder.decodeUsingResult(decodingInfo, imageInfo);

                    if (dstBitmap != null) {
                        CoreLog.d(TAG, "dst img w --" + dstBitmap.getWidth() + " - h -- " + dstBitmap.getHeight());
                        // Only when both dimensions were requested is the bitmap scaled again to
                        // fit inside reqWidth by reqHeight.
                        if (reqWidth > 0 && reqHeight > 0 &&
                                (reqWidth != dstBitmap.getWidth() ||
                                        reqHeight != dstBitmap.getHeight())) {
                            dstBitmap = BitmapUtils.scaleBitmap(dstBitmap,
                                    reqWidth, reqHeight, ViewScaleType.FIT_INSIDE, false, true);
                        }

                        String cacheDir = AttachmentFileUtil.getDownloadCachePath(AppContext.getContext());
                        if (cacheDir != null) {
                            String path = CameraImageHelper.saveBitmapWithQuality(dstBitmap, cacheDir, ".jpg", -1, quality);

                            // If saving fails the original path, width, height and size stay; with
                            // no cache directory the same original data is returned.
                            result.path = path != null ? path : filePath;
                            if (path != null) {
                                result.width = dstBitmap.getWidth();
                                result.height = dstBitmap.getHeight();
                                File f = new File(path);
                                result.fileSize = f.length();
                            }
                            return result;
                        } else {
                            return result;
                        }

                    } else {
                        LazadaLog.error(TAG, "decode img failed!");
                        return result;
                    }

                } else {
                    retry = false;
                }
                CoreLog.d(TAG, "do nothing ,just return original img");

            } catch (OutOfMemoryError e) {
                // Out of memory halves the target and loops again, e.g. 1080x3000 to 540x1500; any
                // other exception stops the loop.
                int newWidth = imageSize.getWidth() / 2;
                int newHeight = imageSize.getHeight() / 2;
                imageSize = new ImageSize(newWidth, newHeight);
                LazadaLog.error(TAG, "prepareImg --OutOfMemoryError -- down size to " + imageSize.toString() + e.getMessage());
            } catch (Exception e) {
                LazadaLog.error(TAG, "prepareImg --Exception " + imageSize.toString() + e.getMessage());
                break;
            } finally {
                // Runs on every exit, including successful returns, so the decoded bitmap never
                // outlives this method; only the saved file carries the output.
                if (dstBitmap != null && !dstBitmap.isRecycled()) {
                    dstBitmap.recycle();
                }
            }
        }

        return result;
    }


    /**
     * Reads only the header through inJustDecodeBounds, so no pixels are loaded; for an unreadable
     * image Android sets outWidth and outHeight to -1, which the Rect then carries.
     */
    public static Rect decodeBounds(String filePath) {

        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Outcome of scaleImage: output or original path, pixel width and height, and file length in
     * bytes.
     */
    public static class Result2 {
        public String path;
        public int width;
        public int height;
        public long fileSize;
    }
}
