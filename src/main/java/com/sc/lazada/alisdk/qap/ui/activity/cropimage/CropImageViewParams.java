/*
 * Extends a touch-zoomable image view with the geometry of a crop box: mRectF is the crop
 * rectangle in view coordinates, and the inherited matrix places the image under it. Corner drags
 * go through isChangeEdge, which picks the corner under a touch, then through onEdgeChange, which
 * reshapes the box for the crop type and undoes any step that breaks the padding or minimum-size
 * limits. Pans during a fling go through customeFixTrans, which shifts the matrix and then pulls
 * the image back over the box. autoInitZoom, fullScreenImageView and autoAdjustZoomWithAnim set
 * zoom limits, zoom or shift so the image covers the box or the view.
 */
package com.sc.lazada.alisdk.qap.ui.activity.cropimage;

import com.sc.lazada.alisdk.qap.widget.TouchImageView;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CropImageViewParams extends TouchImageView {
    /**
     * Distance in mRectF's view coordinates, not a percentage, within which a touch counts as
     * grabbing a crop corner.
     */
    protected final int NEAR_PERCENT = 50;

    /**
     * Target crop size, with -1 meaning not set; in FIXEDRATIO mode its width:height ratio steers
     * corner drags, so both values must be positive before such a drag.
     */
    protected int initWidth = -1;
    protected int initHieght = -1;


    protected int maxWidth = Integer.MAX_VALUE;
    protected int maxHieght = Integer.MAX_VALUE;
    protected CropType mCropType = CropType.NONE;
    protected Point imageViewSize = null;
    /**
     * Static and not final, so a change here reaches every instance; the crop box must stay at
     * least this far from each view edge.
     */
    protected static int MIN_PADDING = 30;
    /**
     * Smallest width and height the crop box may shrink to.
     */
    protected static int MIN_SIZE = 50;
    protected float DEFAULT_MERGIN = 0.1f;
    /**
     * Added to the minimum zoom to form the maximum zoom in autoInitZoom.
     */
    protected int DEFAULT_MAX_ZOOM = 1;
    /**
     * Extra zoom above the minimum that autoInitZoom starts at, so the user can pan before hitting
     * the limit.
     */
    protected float DEFAULT_CURRENT_ZOOM_MARGIN = 0.5f;

    protected boolean needInitCrop = false;

    public CropImageViewParams(Context context) {
        super(context);
    }

    public CropImageViewParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageViewParams(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInitSize(int initWidth, int initHieght) {
        this.initWidth = initWidth;
        this.initHieght = initHieght;
    }

    public void setMaxSize(int maxWidth, int maxHieght) {
        this.maxWidth = maxWidth;
        this.maxHieght = maxHieght;
    }

    public void setFixedType(CropType mCropType) {
        this.mCropType = mCropType;
    }

    public void setNeedInitCrop(boolean needInitCrop) {
        this.needInitCrop = needInitCrop;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the latest laid-out size of the view.
        imageViewSize = new Point(w, h);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        imageViewSize = new Point(getWidth(), getHeight());
    }

    /**
     * Applies the pan first, then measures the moved image rect and adds a rounded correction so
     * the crop box ends up inside it again.
     */
    protected void customeFixTrans(float transX, float transY) {
        matrix.postTranslate(transX, transY);
        RectF tempScrimsRect = getImageRect2Screen(matrix);
        if (tempScrimsRect != null && mRectF != null
                && !tempScrimsRect.contains(mRectF)) {
            // pull the image back so that it keeps covering the crop rect
            int deltaX = 0, deltaY = 0;
            // Image wider than the box but off-center by more than half the width difference.
            // Example: image 100..500, box 80..300; centers 300 and 190 differ by 110, more than
            // 90, so deltaX = 80 - 100 = -20, and the image moves to 80..480.
            if (tempScrimsRect.width() >= mRectF.width()
                    && Math.abs(tempScrimsRect.centerX() - mRectF.centerX()) > (tempScrimsRect
                    .width() - mRectF.width()) / 2) {
                float distanaceX = (mRectF.left < tempScrimsRect.left) ? (mRectF.left
                        - tempScrimsRect.left) : (mRectF.right - tempScrimsRect.right);
                deltaX = customeCeil(distanaceX);
            }
            // Image narrower than the box: this mirrors the check above with the roles of the two
            // rects swapped.
            if (tempScrimsRect.width() < mRectF.width()
                    && Math.abs(mRectF.centerX() - tempScrimsRect.centerX()) > (mRectF
                    .width() - tempScrimsRect.width()) / 2) {
                float distanaceX = (mRectF.left > tempScrimsRect.left) ? (mRectF.left
                        - tempScrimsRect.left) : (mRectF.right - tempScrimsRect.right);
                deltaX = customeCeil(distanaceX);
            }
            // Vertically there is only the covering form of the check, with no narrower-image
            // branch.
            if (Math.abs(tempScrimsRect.centerY() - mRectF.centerY()) > (tempScrimsRect
                    .height() - mRectF.height()) / 2) {
                float distanaceY = (mRectF.top < tempScrimsRect.top) ? (mRectF.top - tempScrimsRect.top)
                        : (mRectF.bottom - tempScrimsRect.bottom);
                deltaY = customeCeil(distanaceY);
            }
            if (deltaX != 0 || deltaY != 0) {
                matrix.postTranslate(deltaX, deltaY);
            }
        }
    }

    @Override
    protected void fixTransWhileFling(float transX, float transY) {
        customeFixTrans(transX, transY);
    }


    /**
     * Rounds the delta to a whole number, away from zero.
     *
     * @param delta
     * @return
     */
    protected int customeCeil(double delta) {
        int result = 0;
        // Example: 2.3 gives 3 and -2.3 gives -3, while 0 stays 0 because neither branch runs.
        if (delta > 0) {
            result = (int) Math.ceil(delta);
        } else if (delta < 0) {
            result = (int) (Math.ceil(Math.abs(delta)) * -1);
        }
        return result;
    }


    protected enum CropEdge {
        LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, NONE;

    }

    protected CropEdge isChangeEdge(PointF pointF) {
        CropEdge result = CropEdge.NONE;

        // FIXEDSIZE boxes cannot be resized, so any touch yields NONE.
        if (pointF != null && mRectF != null && !(mCropType == CropType.FIXEDSIZE)) {
            // The left side is tested first, so on a box narrower than twice NEAR_PERCENT a touch
            // near both sides picks a left corner.
            if (Math.abs(pointF.x - mRectF.left) < this.NEAR_PERCENT) {
                //左边
                if (Math.abs(pointF.y - mRectF.top) < this.NEAR_PERCENT) {
                    //这是左边范围内上面区域
                    result = CropEdge.LEFT_TOP;
                } else if (Math.abs(pointF.y - mRectF.bottom) < this.NEAR_PERCENT)
                    result = CropEdge.LEFT_BOTTOM;
            } else if (Math.abs(pointF.x - mRectF.right) < this.NEAR_PERCENT) {
                if (Math.abs(pointF.y - mRectF.top) < this.NEAR_PERCENT)
                    result = CropEdge.RIGHT_TOP;
                else if (Math.abs(pointF.y - mRectF.bottom) < this.NEAR_PERCENT)
                    result = CropEdge.RIGHT_BOTTOM;
            }
        }

        return result;
    }

    /**
     * Moves the grabbed corner by the finger delta, keeping the ratio in FIXEDRATIO mode, and
     * rolls the move back if the box would break the limits.
     */
    protected void onEdgeChange(float dx, float dy, CropEdge changeEdge) {
        if (changeEdge == null || mCropType == CropType.FIXEDSIZE) {
            return;
        }

        if (mCropType == CropType.FIXEDRATIO) {
            if (changeEdge == CropEdge.LEFT_TOP
                    || changeEdge == CropEdge.RIGHT_BOTTOM) {
                // On the main diagonal, the summed motion is split in the initWidth:initHieght
                // ratio. Example: 300x200, dx 10, dy 20 give a sum of 30, so dx = 18 and dy = 12.
                float deltaAddXY = (dx + dy);
                dx = deltaAddXY * initWidth / (initWidth + initHieght);
                dy = deltaAddXY * initHieght / (initWidth + initHieght);
            } else {
                // On the other diagonal, growing means dx and dy have opposite signs, so their
                // difference is split instead. Example: 300x200, dx 10, dy -20 give 30, so dx = 18
                // and dy = -12.
                float deltaAddXY = dx - dy;
                dx = deltaAddXY * initWidth / (initWidth + initHieght);
                dy = (0 - deltaAddXY) * initHieght / (initWidth + initHieght);
            }
        }
        if (mCropType == CropType.FIXEDRATIO) {
            // A fixed-ratio move that would push the corner into the padding is dropped whole, so
            // the ratio is never bent to fit.
            switch (changeEdge) {
                case LEFT_TOP:
                    //判断是否越界
                    if ((mRectF.left + dx)
                            < MIN_PADDING
                            || (mRectF.top + dy)
                            < MIN_PADDING) {
                        dx = 0;
                        dy = 0;
                    }
                    break;
                case RIGHT_TOP:
                    //判断是否越界
                    if ((mRectF.right + dx)
                            > (getWidth() - MIN_PADDING)
                            || (mRectF.top + dy)
                            < MIN_PADDING) {
                        dx = 0;
                        dy = 0;
                    }
                    break;
                case LEFT_BOTTOM:
                    //判断是否越界
                    if ((mRectF.left + dx)
                            < MIN_PADDING
                            || (mRectF.bottom + dy)
                            > (getHeight() - MIN_PADDING)) {
                        dx = 0;
                        dy = 0;
                    }
                    break;
                case RIGHT_BOTTOM:
                    //判断是否越界
                    if ((mRectF.right + dx)
                            > (getWidth() - MIN_PADDING)
                            || (mRectF.bottom + dy)
                            > (getHeight() - MIN_PADDING)) {
                        dx = 0;
                        dy = 0;
                    }
                    break;

                default:
                    break;
            }


        }

        // Applies first and then tests, so any move that ends in the padding or below MIN_SIZE is
        // reverted by applying the opposite delta.
        applyToRect(dx, dy, changeEdge);
        if (needUpdateRect()) {
            applyToRect(0 - dx, 0 - dy, changeEdge);
        }

    }

    /**
     * Edits mRectF in place and redraws; only the two coordinates that meet at the grabbed corner
     * change.
     */
    private void applyToRect(float dx, float dy, CropEdge changeEdge) {

        switch (changeEdge) {
            case LEFT_TOP:
                mRectF.left += dx;
                mRectF.top += dy;
                break;
            case RIGHT_TOP:
                mRectF.right += dx;
                mRectF.top += dy;
                break;
            case LEFT_BOTTOM:
                mRectF.left += dx;
                mRectF.bottom += dy;
                break;
            case RIGHT_BOTTOM:
                mRectF.right += dx;
                mRectF.bottom += dy;
                break;
            default:
                break;

        }
        invalidate();
    }

    /**
     * True when the box is closer than MIN_PADDING to any view edge or narrower or shorter than
     * MIN_SIZE.
     */
    private boolean needUpdateRect() {
        boolean result = false;
        if (mRectF.left < MIN_PADDING
                || getWidth() - mRectF.right < MIN_PADDING) {
            result = true;
        }
        if (mRectF.top < MIN_PADDING
                || getHeight() - mRectF.bottom < MIN_PADDING) {
            result = true;
        }
        if (mRectF.width() < MIN_SIZE
                || mRectF.height() < MIN_SIZE) {
            result = true;
        }
        return result;
    }


    /**
     * Sets zoom limits so the image can always cover the crop box, and in FIXEDRATIO mode with a
     * known initial size recomputes the start zoom from it.
     */
    protected void autoInitZoom() {
        RectF tempScrimsRect = getImageRect2Screen();
        // The cover ratio is the larger of box-to-image height and width, so the tighter dimension
        // decides. Example: image 400x300 on screen, box 500x250 gives 1.25, so the minimum zoom
        // is 1.25, the zoom is 1.75 and the maximum is the larger of 2.25 and containZoom.
        if (!tempScrimsRect.contains(mRectF)) {
            float containZoom = (float) Math.max(
                    (getWidth() * 1.0 / tempScrimsRect.width()),
                    getHeight() * 1.0 / tempScrimsRect.height());

            float autoInitZoom = (float) (mRectF.height() * 1.0 / tempScrimsRect
                    .height());
            autoInitZoom = Math.max(autoInitZoom, mRectF.width() / tempScrimsRect.width());
            setMaxZoom(Math.max(autoInitZoom + DEFAULT_MAX_ZOOM,
                    containZoom));

            setMinZoom(autoInitZoom);
            setZoom(autoInitZoom + DEFAULT_CURRENT_ZOOM_MARGIN);
        }
        if (mCropType == CropType.FIXEDRATIO && getCurrentZoom() > 0
                && mRectF != null && mRectF.width() > 0 && mRectF.height() > 0) {
            if (initWidth > 0 && (initWidth == initHieght || needInitCrop)) {
                if (getWidth() > 0 && getHeight() > 0 && imageWidth >= initWidth) {
                    // Zoom that maps the box width onto initWidth of imageWidth. Example: box 600,
                    // imageWidth 1200, view 1000, initWidth 300, zoom 1 give 600*1200/(1000*300) =
                    // 2.4.
                    float autoInitZoom = (float) (mRectF.width() * 1.0 * imageWidth / (getWidth() * initWidth * getCurrentZoom()));
                    // Raised to at least the cover ratio, measured on the image rect taken at the
                    // start, before any zoom set above.
                    autoInitZoom = Math.max(autoInitZoom, (float) Math.max(mRectF.height() * 1.0 / tempScrimsRect.height(),
                            (mRectF.width() / tempScrimsRect.width())));

                    // Here the minimum is half the chosen zoom, looser than in the first branch.
                    setMaxZoom(autoInitZoom + DEFAULT_MAX_ZOOM);
                    setMinZoom(autoInitZoom / 2);
                    setZoom(autoInitZoom);
                }
            }

        }

        invalidate();
    }


    /**
     * Animates to the zoom at which the image fills the whole view. Example: zoom 1 with the image
     * 500x800 in a 1000x1000 view gives ratios 2 and 1.25, so the target is 2.
     */
    protected void fullScreenImageView(final float focusX,
                                       final float focusY) {
        RectF tempRectF = getImageRect2Screen();
        // Does nothing while a touch gesture is active, so it cannot fight the user's fingers.
        if (state != TouchState.NONE) {
            return;
        }
        setZoomWithAnim(
                focusX,
                focusY,
                (float) (getCurrentZoom() * Math.max(
                        (getWidth() * 1.0 / tempRectF.width()),
                        getHeight() * 1.0 / tempRectF.height())));
    }

    protected void setZoomWithAnim(final float centerX, final float centerY, final float scale) {
        if (state != TouchState.NONE) {
            return;
        }
        // The zoom is posted as an animation on the view instead of being applied at once.
        compatPostOnAnimation(new ZoomAnimation(scale, centerX, centerY,
                false));
    }


    /**
     * control image border with anim.
     *
     * @param focusMax if true: image will zoom to contain whole screen
     */
    protected void autoAdjustZoomWithAnim(boolean focusMax) {
        // Either zooms to containZoom around the view center or shifts the image by the rounded
        // overhang so that its edge meets the crop box edge.
        RectF tempScrimsRect = getImageRect2Screen();
        float containZoom = getContainZoom();
        // Nothing to do when the image already covers the crop box.
        if (tempScrimsRect.contains(mRectF)) {
            return;
        }
        if (getCurrentZoom() < containZoom && focusMax) {
            setZoomWithAnim(getWidth() / 2, getHeight() / 2, containZoom);
        } else {
            int deltaX = 0, deltaY = 0;
            // The delta is negative when the box sticks out on the left or top, which moves the
            // image that way; only one side per axis is corrected.
            if (mRectF.left < tempScrimsRect.left) {
                deltaX = customeCeil(mRectF.left - tempScrimsRect.left);
            } else if (mRectF.right > tempScrimsRect.right) {
                deltaX = customeCeil(mRectF.right - tempScrimsRect.right);
            }

            if (mRectF.top < tempScrimsRect.top) {

                deltaY = customeCeil(mRectF.top - tempScrimsRect.top);
            } else if (mRectF.bottom > tempScrimsRect.bottom) {
                deltaY = customeCeil(mRectF.bottom - tempScrimsRect.bottom);
            }
            // Unlike customeFixTrans, this pushes the moved matrix to the view itself.
            matrix.postTranslate(deltaX, deltaY);
            setImageMatrix(matrix);
        }
    }

    public enum CropType {
        FIXEDSIZE, FIXEDRATIO, NONE;
    }
}
