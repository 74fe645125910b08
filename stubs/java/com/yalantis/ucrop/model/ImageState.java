/* Stand-in for uCrop (com.yalantis.ucrop), which no registry serves: where the crop frame and the image stand, with scale and angle; equal when all four match. */
package com.yalantis.ucrop.model;

import android.graphics.RectF;

/**
 * uCrop's ImageState also has getCurrentScale and getCurrentAngle; this stub exposes only the two
 * rectangles, and reads scale and angle only in equals and hashCode.
 */
public class ImageState {
    private final RectF mCropRect;
    private final RectF mCurrentImageRect;
    private final float mCurrentScale;
    private final float mCurrentAngle;

    public ImageState(RectF cropRect, RectF currentImageRect, float currentScale, float currentAngle) {
        mCropRect = cropRect;
        mCurrentImageRect = currentImageRect;
        mCurrentScale = currentScale;
        mCurrentAngle = currentAngle;
    }

    public ImageState(ImageState other) {
        this(new RectF(other.mCropRect), new RectF(other.mCurrentImageRect), other.mCurrentScale, other.mCurrentAngle);
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public RectF getCurrentImageRect() {
        return mCurrentImageRect;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageState)) {
            return false;
        }
        ImageState that = (ImageState) o;
        return mCropRect.equals(that.mCropRect) && mCurrentImageRect.equals(that.mCurrentImageRect)
                && mCurrentScale == that.mCurrentScale && mCurrentAngle == that.mCurrentAngle;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * mCropRect.hashCode() + mCurrentImageRect.hashCode()) + Float.floatToIntBits(mCurrentAngle);
    }
}
