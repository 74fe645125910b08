/*
 * Decodes local image files into bitmaps for Universal Image Loader, applying EXIF rotation and
 * horizontal flip and picking an inSampleSize that fits the target view and the device texture
 * limit. Callers can decode in one step. They can also call readImageInfo for a DecodeResult,
 * optionally adjust it, and pass it to decodeUsingResult so size and orientation are not read
 * again. Each decode opens its own stream through getImageStream and closes it in a finally block.
 * Stream reset and the final scale-and-rotate step come from the base class, and the static
 * maxBitmapSize is computed once per class load.
 */
package com.sc.lazada.alisdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;
import com.sc.lazada.kit.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExifImageDecoder extends BaseImageDecoder{

    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 2048;

    /**
     * Square size limit read by considerMaxTextureSize; each side is the larger of
     * GL_MAX_TEXTURE_SIZE and 2048, e.g. 4096x4096 on a device reporting 4096 and 2048x2048 on one
     * reporting 1024.
     */
    private static ImageSize maxBitmapSize;

    static {
        // The array starts at zero, so if the query writes nothing the Math.max below still yields
        // 2048.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxBitmapDimension = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
        maxBitmapSize = new ImageSize(maxBitmapDimension, maxBitmapDimension);
    }


    public ExifImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    @Override
    protected InputStream getImageStream(ImageDecodingInfo imageDecodingInfo) throws IOException {
        String imageUri = imageDecodingInfo.getImageUri();
        if(StringUtils.isBlank(imageUri)) return null;
        if(imageUri.startsWith("file://")){
            imageUri = imageUri.substring(7, imageUri.length());
        }
        File file = new File(imageUri);
        if(!file.exists()) return null;
        return new FileInputStream(file);
    }

    /**
     * Reads dimensions from the stream and EXIF orientation from the file path, and wraps them in
     * an ImageSpec-backed DecodeResult whose useSubsampling starts false. The stream is closed
     * here, so decodeUsingResult opens a new one.
     */
    public DecodeResult readImageInfo(ImageDecodingInfo imageDecodingInfo) throws IOException {
        InputStream imageStream = getImageStream(imageDecodingInfo);
        ImageSpec imageSpec;
        try {
            ImageFileInfo imageFileInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
            String imagePath = imageDecodingInfo.getImageUri();
            if (imagePath != null && imagePath.startsWith("file://")) {
                imagePath = imagePath.substring(7);
            }
            ExifOrientation exifOrientation = readExifOrientation(imagePath);
            imageSpec = new ImageSpec(imageFileInfo.imageSize, exifOrientation);
        } finally {
            IoUtils.closeSilently(imageStream);
        }
        return new DecodeResult(imageSpec);
    }

    /**
     * Maps the EXIF orientation tag to degrees plus a flip flag. Each flip case sets the flag and
     * falls through to its rotation case: FLIP_HORIZONTAL gives 0, TRANSVERSE 90, FLIP_VERTICAL
     * 180 and TRANSPOSE 270, all flipped. A missing tag, an unlisted value or an IOException
     * leaves 0 degrees and no flip.
     */
    protected ExifOrientation readExifOrientation(String uri) {
        int rotation = 0;
        boolean flip = false;
        try{
            ExifInterface exif = new ExifInterface(uri);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flip = true;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }catch (IOException e) {
            L.w("Can't read EXIF tags from file [%s]", uri);
        }
        return new ExifOrientation(rotation, flip);
    }

    /**
     * Returns the base class's decoding options for the stored image size, or null when no
     * DecodeResult is given.
     */
    public BitmapFactory.Options computeOptions(ImageDecodingInfo imageDecodingInfo, DecodeResult decodeResult){
        if(decodeResult == null) return null;
        return prepareDecodingOptions(decodeResult.getImageSize(), imageDecodingInfo);
    }

    /**
     * Reads size and EXIF rotation from the stream, resets it so decoding starts from the first
     * byte, decodes with target-sized options, then lets the base class apply exact scale and
     * orientation. A failed decode is logged and returns null.
     */
    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        InputStream imageStream = getImageStream(imageDecodingInfo);
        ImageFileInfo imageInfo;
        Bitmap decodedBitmap;
        try {
            imageInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
            // Reassigned so the finally block closes whichever stream resetStream returns.
            imageStream = resetStream(imageStream, imageDecodingInfo);
            BitmapFactory.Options decodingOptions = prepareDecodingOptions(imageInfo.imageSize, imageDecodingInfo);
            decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);
        } finally {
            IoUtils.closeSilently(imageStream);
        }

        if (decodedBitmap == null) {
            L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
        } else {
            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap, imageDecodingInfo, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
        }
        return decodedBitmap;
    }


    /**
     * Size and orientation come from the result's file info when present, else from its ImageSpec,
     * and are read from the stream only when no result is given. The texture limit is applied when
     * there is no result or its useSubsampling flag is set. Any exception is logged and ends in a
     * null bitmap instead of propagating.
     */
    public Bitmap decodeUsingResult(ImageDecodingInfo imageDecodingInfo, DecodeResult decodeResult) throws IOException {
        InputStream imageStream = getImageStream(imageDecodingInfo);
        ImageFileInfo imageInfo = null;
        ImageSpec imageSpec = null;
        Bitmap decodedBitmap = null;
        try{

            imageSpec = (decodeResult != null) ? decodeResult.imageSpec : null;
            imageInfo = (decodeResult != null) ? decodeResult.imageFileInfo : defineImageSizeAndRotation(imageStream, imageDecodingInfo);

            imageStream = resetStream(imageStream, imageDecodingInfo);

            boolean useSubsampling = decodeResult == null || decodeResult.useSubsampling;
            BitmapFactory.Options decodingOptions = computeSampleOptions(imageInfo != null ? imageInfo.imageSize : imageSpec.imageSize, imageDecodingInfo, useSubsampling);
            decodedBitmap = BitmapFactory.decodeStream(imageStream, null, decodingOptions);

        }catch(Exception ex){
            com.sc.lazada.log.AppLog.e("cmm", ""+ex.getMessage());
        } finally {
            IoUtils.closeSilently(imageStream);
        }


        if (decodedBitmap == null) {
            L.e("Image can't be decoded [%s]", imageDecodingInfo.getImageKey());
        } else {
            decodedBitmap = considerExactScaleAndOrientatiton(decodedBitmap, imageDecodingInfo, imageInfo != null ? imageInfo.exif.rotation :  imageSpec.orientation.rotation,
                    imageInfo != null ? imageInfo.exif.flipHorizontal : imageSpec.orientation.flipHorizontal);
        }
        return decodedBitmap;
    }

    /**
     * NONE keeps full size, NONE_SAFE uses the library's minimum sample size for the source, and
     * every other type fits the target size, rounding to powers of two only for
     * IN_SAMPLE_POWER_OF_2. The value is written into the options object taken from
     * imageDecodingInfo, which is returned.
     */
    protected BitmapFactory.Options computeSampleOptions(ImageSize srcSize, ImageDecodingInfo imageDecodingInfo, boolean useSubsampling) {
        ImageScaleType scaleType = imageDecodingInfo.getImageScaleType();
        int scale;
        if(scaleType == ImageScaleType.NONE){
            scale = 1;
        }else if(scaleType == ImageScaleType.NONE_SAFE){
            scale = ImageSizeUtils.computeMinImageSampleSize(srcSize);
        }else{
            ImageSize targetSize = imageDecodingInfo.getTargetSize();
            boolean powerOf2 = scaleType == ImageScaleType.IN_SAMPLE_POWER_OF_2;
            scale = computeSampleSize(srcSize, targetSize, imageDecodingInfo.getViewScaleType(), powerOf2, useSubsampling);
        }
        if(scale > 1 && loggingEnabled){
            L.d("Subsample original image (%1$s) to %2$s (scale = %3$d) [%4$s]", srcSize, srcSize.scaleDown(scale), scale, imageDecodingInfo.getImageKey());
        }
        BitmapFactory.Options decodingOptions = imageDecodingInfo.getDecodingOptions();
        decodingOptions.inSampleSize = scale;
        return decodingOptions;
    }

    /**
     * FIT_INSIDE grows the scale until both sides fit; CROP stops once either side fits. For a
     * 4000x3000 source and 500x500 target, FIT_INSIDE gives 4 in power-of-two mode (halves
     * 2000x1500 divided by 4 give 500x375) and max(8, 6) = 8 otherwise; CROP gives 4 and min(8, 6)
     * = 6. Other view scale types keep 1.
     */
    private static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale, boolean considerOpenGLSizeLimit) {
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        int scale = 1;
        switch (viewScaleType){
            case FIT_INSIDE:
                if(powerOf2Scale){
                    int halfWidth = srcWidth/2;
                    int halfHeight = srcHeight/2;
                    while (halfWidth / scale > targetWidth || halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if(powerOf2Scale){
                    int halfWidth = srcWidth/2;
                    int halfHeight = srcHeight/2;
                    while (halfWidth / scale > targetWidth && halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // Integer division gives 0 when the source is smaller than the target, e.g. 300/500; the
        // clamp keeps the sample size at least 1.
        if(scale < 1) scale = 1;
        if(considerOpenGLSizeLimit) scale = considerMaxTextureSize(srcWidth, srcHeight, scale, powerOf2Scale);
        return scale;
    }

    /**
     * Raises the scale until both decoded sides fit maxBitmapSize, doubling in power-of-two mode
     * and stepping by one otherwise. With a 2048 limit, an 8000x6000 source at scale 2 doubles to
     * 4 (2000x1500), or steps to 3 (2666 wide, too big) and then 4.
     */
    private static int considerMaxTextureSize(int srcWidth, int srcHeight, int scale, boolean powerOf2) {
        final int maxWidth = maxBitmapSize.getWidth();
        final int maxHeight = maxBitmapSize.getHeight();

        while ((srcWidth / scale) > maxWidth || (srcHeight / scale) > maxHeight) {
            if(powerOf2){
                scale *= 2;
            }else{
                scale++;
            }
        }
        return scale;
    }


    /**
     * Holds either an ImageFileInfo or an ImageSpec, depending on the constructor used, plus the
     * subsampling flag read by decodeUsingResult; each getter prefers the file info and falls back
     * to the spec.
     */
    public static class DecodeResult {

        public void setUseSubsampling(boolean useSubsampling) {
            this.useSubsampling = useSubsampling;
        }

        public DecodeResult(ImageFileInfo imageFileInfo) {
            this.imageFileInfo = imageFileInfo;
        }

        public DecodeResult(ImageSpec imageSpec) {
            this.imageSpec = imageSpec;
        }

        public ImageSize getImageSize() {
            return imageFileInfo != null ? imageFileInfo.imageSize : imageSpec.imageSize;
        }

        public int getRotation(){
            return imageFileInfo != null ? imageFileInfo.exif.rotation : imageSpec.orientation.rotation;
        }

        public boolean isFlipHorizontal(){
            return imageFileInfo != null ? imageFileInfo.exif.flipHorizontal : imageSpec.orientation.flipHorizontal;
        }

        private ImageFileInfo imageFileInfo;
        private ImageSpec imageSpec;
        private boolean useSubsampling;
    }

    public static class ImageSpec {
        protected ImageSpec(ImageSize imageSize, ExifOrientation orientation){
            this.imageSize = imageSize;
            this.orientation = orientation;
        }
        public final ImageSize imageSize;
        public final ExifOrientation orientation;
    }

    /**
     * Immutable rotation (0, 90, 180 or 270 from readExifOrientation) and horizontal flip flag;
     * the no-argument form means no rotation and no flip.
     */
    public static class ExifOrientation {
        protected ExifOrientation(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
        protected ExifOrientation(){
            this.rotation = 0;
            this.flipHorizontal = false;
        }
        public final int rotation;
        public final boolean flipHorizontal;
    }
}
