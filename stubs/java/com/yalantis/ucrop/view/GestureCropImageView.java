/*
 * Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: the crop image view. It keeps a crop frame of
 * the target aspect ratio centred in the view (drawn as an outline), fits a newly laid-out picture to cover it,
 * moves or scales the picture back over the frame on setImageToWrapCropBounds and reports both as an ImageState.
 * Gestures are not handled here (the app turns rotation gestures off and rotates through its seek bar).
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.yalantis.ucrop.model.ImageState;

public class GestureCropImageView extends TransformImageView {
    private final RectF mCropRect = new RectF();
    private final Paint mFramePaint = new Paint();
    private float mTargetAspectRatio = 1f;
    private boolean mRotateEnabled = true;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        updateCropRect();
    }

    private void updateCropRect() {
        float pad = getWidth() / 20f;
        float width = getWidth() - 2 * pad;
        float height = width / mTargetAspectRatio;
        if (height > getHeight() - 2 * pad) {
            height = getHeight() - 2 * pad;
            width = height * mTargetAspectRatio;
        }
        mCropRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2,
                (getHeight() + height) / 2);
    }

    @Override
    protected void onImageLaidOut() {
        super.onImageLaidOut();
        updateCropRect();
        if (!mBitmapLaidOut) {
            return;
        }
        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        float scale = Math.max(mCropRect.width() / w, mCropRect.height() / h);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(mCropRect.centerX() - w * scale / 2, mCropRect.centerY() - h * scale / 2);
        setImageMatrix(matrix);
        setImageToWrapCropBounds();
    }

    /** Scales the picture up and moves it until it covers the crop frame (with one pixel to spare). */
    public void setImageToWrapCropBounds() {
        if (getDrawable() == null || mCropRect.isEmpty()) {
            return;
        }
        float w = getDrawable().getIntrinsicWidth();
        float h = getDrawable().getIntrinsicHeight();
        RectF frame = new RectF(mCropRect);
        frame.inset(-1, -1);
        RectF inImage = frameInImage(frame);
        float scale = Math.max(inImage.width() / w, inImage.height() / h);
        if (scale > 1) {
            postScale(scale, mCropRect.centerX(), mCropRect.centerY());
            inImage = frameInImage(frame);
        }
        float dx = inImage.left < 0 ? inImage.left : inImage.right > w ? inImage.right - w : 0;
        float dy = inImage.top < 0 ? inImage.top : inImage.bottom > h ? inImage.bottom - h : 0;
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** The bounds, in picture pixels, of the given view rectangle. */
    private RectF frameInImage(RectF frame) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        RectF out = new RectF();
        inverse.mapRect(out, frame);
        return out;
    }

    public ImageState getImageState() {
        RectF imageRect = new RectF(0, 0, getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth(),
                getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        return new ImageState(new RectF(mCropRect), imageRect, getCurrentScale(), getCurrentAngle());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(mCropRect, mFramePaint);
    }
}
