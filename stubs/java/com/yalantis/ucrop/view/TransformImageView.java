/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: an ImageView drawn through its image matrix.
 * setImageUri decodes the picture (scaled down to at most 2048 px) and tells the listener once it is loaded;
 * postRotate turns it about the view centre; angle and scale are read back from the matrix as uCrop does.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class TransformImageView extends ImageView {
    /**
     * A fixed cap in this stub; uCrop instead works out the largest bitmap size from the screen
     * size and the GL texture limit.
     */
    private static final int MAX_SIZE = 2048;

    protected TransformImageListener mTransformImageListener;
    protected boolean mBitmapLaidOut;

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /** Loads the picture at imageUri; outputUri is where a crop would be written. */
    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This stub reads the picture twice, once for bounds and once for pixels, on the calling
        // thread; uCrop decodes in a background task. The sample size doubles until the longer
        // side fits the cap: 5000 px tries 1, then 2 (2500), then 4, which gives 1250 px.
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        final Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            final Exception e = new IllegalArgumentException("cannot decode " + imageUri);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mTransformImageListener != null) {
                    mTransformImageListener.onLoadFailure(e);
                }
            });
            return;
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmapLaidOut = false;
        super.setImageBitmap(bitmap);
        if (getWidth() > 0) {
            onImageLaidOut();
        }
        // This stub posts onLoadComplete for every new bitmap, before layout places it; in uCrop
        // that callback comes from onImageLaidOut.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mTransformImageListener != null) {
                mTransformImageListener.onLoadComplete();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || !mBitmapLaidOut) {
            onImageLaidOut();
        }
    }

    /** Called once the view has a size and a picture: places the picture. */
    protected void onImageLaidOut() {
        // This stub only sets the flag; uCrop also computes the starting corners and centre of the
        // picture here and reports the load as complete.
        mBitmapLaidOut = getDrawable() != null && getWidth() > 0;
    }

    public Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public void postRotate(float deltaAngle) {
        if (deltaAngle != 0) {
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postRotate(deltaAngle, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(matrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    protected void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(matrix);
            if (mTransformImageListener != null) {
                mTransformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }
}
