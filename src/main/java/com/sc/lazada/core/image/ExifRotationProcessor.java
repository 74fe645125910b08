/*
 * Rotates or mirrors a decoded bitmap so it shows upright according to the EXIF orientation of its
 * source image, acting as a Phenix bitmap processor. process takes the orientation from one of
 * three sources: the local file named by the url, the url's bytes in the Phenix disk cache, or a
 * value held for that url in PhenixImageLoader.orientationByUrl. Each source feeds the same switch
 * that builds a Matrix, then the same step that draws a transformed copy and recycles the input.
 * NORMAL or unknown orientations, a null input and caught exceptions all return the input bitmap
 * untouched.
 */
package com.sc.lazada.core.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;

public class ExifRotationProcessor implements BitmapProcessor {
    @Override
    public String getId() {
        return "exifUnique";
    }


    /**
     * Returns one of three things: the input bitmap unchanged, a new transformed bitmap (in which
     * case the input has already been recycled), or null when the copy runs out of memory.
     */
    @Override
    public Bitmap process(@NonNull String url, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
        try {
            SchemeInfo info = SchemeInfo.parse(url);
            if (info.isLocalUri()) {

                Matrix matrix = new Matrix();
                // baseName is handed to ExifInterface as a file path; an unreadable file throws
                // IOException, which the outer catch turns into returning the input bitmap.
                ExifInterface ei = new ExifInterface(info.baseName);
                // Images without an orientation tag count as NORMAL.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        // Rotating by -90 equals 270 clockwise; Android's y axis points down, so
                        // positive angles turn clockwise on screen.
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_NORMAL:
                        // No transform is needed, so the input is returned without copying.
                        return bitmap;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        // A half turn followed by a horizontal mirror maps (x, y) to (-x, -y) and
                        // then to (x, -y), inverting only the y axis.
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        // A clockwise quarter turn maps (x, y) to (-y, x), and the mirror then
                        // gives (y, x), which swaps the axes.
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        // A counter-clockwise quarter turn followed by the mirror maps (x, y) to
                        // (-y, -x).
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    default:
                        return bitmap;
                }
                // A null input skips the copy and reaches the final return, which gives back null.
                if (bitmap != null) {
                    try {
                        // createBitmap shifts the transformed result back into view, so a
                        // 4000x3000 bitmap turned 90 degrees comes out 3000x4000. Filtering is on,
                        // which smooths the output.
                        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        // The input is recycled only after the copy succeeded; if the copy fails,
                        // the input is left unrecycled.
                        bitmap.recycle();
                        return bitmap1;
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // Running out of memory yields null rather than the untransformed input.
                        return null;
                    }

                }
            } else {
                // For non-local urls the encoded bytes are read from the Phenix disk cache,
                // because a decoded Bitmap carries no EXIF data.
                ResponseData responseData = Phenix.instance().fetchDiskCache(null, url, 0, false);
                if (responseData != null && responseData.inputStream != null) {
                    Matrix matrix = new Matrix();
                    try {
                        ExifInterface ei = new ExifInterface(responseData.inputStream);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.setRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                                return bitmap;
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                matrix.setScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            default:
                                return bitmap;
                        }
                    } finally {
                        // This runs on every exit from the try, including the early returns for
                        // NORMAL and unknown values. An IOException from close goes to the outer
                        // catch, and the input bitmap is returned.
                        responseData.inputStream.close();
                    }


                    if (bitmap != null) {
                        try {
                            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            return bitmap1;
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            return null;
                        }

                    }
                } else {
                    // With no cached bytes, the orientation is looked up in
                    // PhenixImageLoader.orientationByUrl instead.
                    Matrix matrix = new Matrix();
                    Integer orientation = PhenixImageLoader.orientationByUrl.get(url);
                    // The entry is removed as soon as it is read, so a second call for the same
                    // url finds nothing and returns the bitmap as it is.
                    PhenixImageLoader.orientationByUrl.remove(url);
                    if (orientation != null) {
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.setRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.setRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.setRotate(-90);
                                break;
                            case ExifInterface.ORIENTATION_NORMAL:
                                return bitmap;
                            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                                matrix.setScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                                matrix.setRotate(180);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSPOSE:
                                matrix.setRotate(90);
                                matrix.postScale(-1, 1);
                                break;
                            case ExifInterface.ORIENTATION_TRANSVERSE:
                                matrix.setRotate(-90);
                                matrix.postScale(-1, 1);
                                break;
                            default:
                                return bitmap;
                        }
                        if (bitmap != null) {
                            try {
                                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                bitmap.recycle();
                                return bitmap1;
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                return null;
                            }

                        }
                    }
                }
            }
        } catch (IOException e) {
            // Any exception is logged, and control reaches the final return with the input bitmap
            // unchanged.
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return bitmap;
    }
}
