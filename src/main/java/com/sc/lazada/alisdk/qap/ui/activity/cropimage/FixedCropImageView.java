/*
 * Shows a bitmap through a movable crop frame. It darkens everything outside the frame, marks the
 * frame's corners, draws a thirds grid while a touch is in progress, and turns the frame back into
 * bitmap pixels on request. The frame mRectF is built lazily by initCropRect, called from onDraw,
 * onMeasure, onWindowFocusChanged and onFocusChanged, and only the first call made once the view
 * has a size creates it. CropTouchListener, installed in sharedConstructing, either pans the image
 * matrix or passes edge moves to onEdgeChange, then checks that the image still covers the frame.
 * getCropImage reads the current image matrix into m, maps the frame to bitmap coordinates through
 * getResultRect, and scales the cut according to mCropType.
 */
package com.sc.lazada.alisdk.qap.ui.activity.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;

/**
 *
 * 该类实现了固定尺寸、固定比率、无比率裁剪
 * */
public class FixedCropImageView extends CropImageViewParams {
    /**
     * Log tag for the errors caught in getCropImage.
     */
    private final String TAG="FixedCropImageView";

    /**
     * Source bitmap kept for getCropImage; it is null until setImageBitmap runs, and getCropImage
     * returns null while it is.
     */
    private Bitmap mBitmap = null;
    private Paint cropPaint = new Paint();
    /**
     * Both colours stay 0, which is fully transparent, until setImageBitmap reads them from
     * resources, so a frame drawn before that is invisible.
     */
    private int cropBackgroundColor = 0;
    private int cropRectColor = 0;
    /**
     * Frame border width in pixels; onDraw also uses it as the smallest top offset before the top
     * shade is drawn.
     */
    private final int DEFAULT_TROKE_WIDTH = 3;

    /**
     * Width of the thirds grid lines drawn while a touch is active.
     */
    private final int DEFAULT_LINE_TROKE_WIDTH = 2;
    private final int ANGLE_LINE_LENGTH = StorageUtils.LazadaCoreRecord.dp2px(10);//两端的四个拐角线长度
    private final int ANGLE_LINE_THICKNESS = StorageUtils.LazadaCoreRecord.dp2px(2);//拐角线的宽度--外移
    public FixedCropImageView(Context context) {
        super(context);

    }

    public FixedCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets imageRenderedAtLeastOnce before the superclass call, then loads the overlay colours
     * and records the bitmap's size in the inherited imageWidth and imageHeight. The bitmap must
     * be non-null because its size is read. An existing mRectF is left unchanged, so a new bitmap
     * keeps the previous frame.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageRenderedAtLeastOnce = false;
        super.setImageBitmap(bitmap);
        cropRectColor = this.getResources().getColor(AliSdkResources.Colors.qn_66f2eada);
        cropBackgroundColor = this.getResources().getColor(AliSdkResources.Colors.qn_99222222);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        mBitmap = bitmap;
    }
    /**
     * 初始化裁剪框
     * */
    private void initCropRect() {
        // Needs a measured view and builds the frame only once, because an existing frame is never
        // rebuilt here; that is why four different callbacks can all call this.
        if (getWidth() <= 0 || getHeight() <= 0 || mRectF != null) {
            return;
        }
        //计算出默认的裁剪宽、高
        if (initWidth < 0 || initHieght < 0) {
            // A negative initWidth or initHieght means no size was requested, so the frame takes
            // the aspect ratio of the area left inside the margin.
            initWidth = (int) (getWidth() * (1 - DEFAULT_MERGIN));
            initHieght = (int) (getHeight() * (1 - DEFAULT_MERGIN));
        }
        // needWidth and needHeight give the area inside the margin, and moveX and moveY are half
        // the margin on each side, which centres that area.
        int needWidth = (int) (getWidth() * (1 - DEFAULT_MERGIN));
        int needHeight = (int) (getHeight() * (1 - DEFAULT_MERGIN));
        int moveY = (int) (getHeight() * DEFAULT_MERGIN / 2);
        // The frame keeps the initWidth:initHieght ratio and fills the margin area along one axis.
        // With needWidth 900, needHeight 720 and a 1:1 ratio, 900/720 is above 1, so the height
        // fills, the width is 1*720/1 = 720, and the frame spans moveX+90 to moveX+810. The
        // multiply-then-divide uses int arithmetic, so the fitted side is truncated before it is
        // halved.
        int moveX = (int) (getWidth() * DEFAULT_MERGIN / 2);
        //判断长宽比例，确定当前的裁剪大小
        if (needWidth * 1.0 / needHeight > initWidth * 1.0 / initHieght) {
            //当确定裁剪宽度时，就可以确定左右坐标，根据初始高宽比想对应的放大或者缩小，得到底部的坐标
            mRectF = new RectF(moveX + (float) ((needWidth - (initWidth * needHeight / initHieght)) / 2.0),
                    moveY,
                    moveX + (float) ((needWidth + (initWidth * needHeight / initHieght)) / 2.0),
                    moveY + needHeight);
        } else {
            // Here the margin area is no wider than the wanted ratio, so the width fills and the
            // fitted height is centred vertically.
            mRectF = new RectF(moveX,
                    (float) ((needHeight - (initHieght * needWidth / initWidth)) / 2.0 + moveY),
                    moveX + needWidth,
                    (float) ((needHeight + (initHieght * needWidth / initWidth)) / 2.0 + moveY));
        }
        //自动缩放大小，使得layout和图片下的裁剪框一致
        autoInitZoom();
    }

    /**
     * Draws the image first. On a pass with no frame yet, it only creates the frame and returns,
     * so nothing is overlaid on that pass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRectF == null) {
            initCropRect();
            return;
        }
        // One cropPaint is reused for the border, the shades and the grid, so each use sets the
        // colour, style and width it needs.
        cropPaint.setStrokeWidth(DEFAULT_TROKE_WIDTH);
        cropPaint.setColor(cropRectColor);
        cropPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(mRectF, cropPaint);
        // Top and bottom shades span the full width, while left and right shades span only the
        // frame's height, so the translucent bands never overlap and darken an area twice.
        cropPaint.setColor(cropBackgroundColor);
        cropPaint.setStyle(Paint.Style.FILL);
        // 绘制顶部阴影
        if (mRectF.top - DEFAULT_TROKE_WIDTH > 0) {
            canvas.drawRect(0, 0, getWidth(), mRectF.top, cropPaint);
        }
        //绘制底部阴影
        if (mRectF.bottom < getHeight()) {
            canvas.drawRect(0, mRectF.bottom, getWidth(), getHeight(), cropPaint);
        }
        //绘制左侧阴影
        if (mRectF.left > 0 && mRectF.top>=0) {
            canvas.drawRect(0, mRectF.top, mRectF.left, mRectF.bottom, cropPaint);
        }
        //绘制右侧阴影
        if (mRectF.right < getWidth()) {
            canvas.drawRect(mRectF.right, mRectF.top, getWidth(), mRectF.bottom, cropPaint);
        }
            //绘制裁剪框的四个角--外移
            Paint tempPaint = new Paint();
            // Each corner is two white arms set one thickness T outside the frame. Each arm runs
            // ANGLE_LINE_LENGTH back along the edge and 1.5 T past the corner, so the two arms
            // overlap and close it. At bottom-right, for example, one arm runs from right-LENGTH
            // to right+1.5T at y=bottom+T, and the other from bottom-LENGTH to bottom+1.5T at
            // x=right+T.
            tempPaint.setColor(Color.WHITE);
            tempPaint.setStyle(Paint.Style.FILL);
            tempPaint.setStrokeWidth(ANGLE_LINE_THICKNESS);
        //右下
        canvas.drawLine(mRectF.right-ANGLE_LINE_LENGTH,mRectF.bottom+ANGLE_LINE_THICKNESS,
                        mRectF.right+ANGLE_LINE_THICKNESS+ANGLE_LINE_THICKNESS *0.5f,mRectF.bottom+ ANGLE_LINE_THICKNESS,
                        tempPaint);
        canvas.drawLine(mRectF.right+ANGLE_LINE_THICKNESS,mRectF.bottom - ANGLE_LINE_LENGTH,
                        mRectF.right + ANGLE_LINE_THICKNESS,mRectF.bottom + ANGLE_LINE_THICKNESS+ANGLE_LINE_THICKNESS *0.5f,
                        tempPaint);
        //右上
        canvas.drawLine(mRectF.right-ANGLE_LINE_LENGTH,mRectF.top-ANGLE_LINE_THICKNESS,
                        mRectF.right+ANGLE_LINE_THICKNESS+ANGLE_LINE_THICKNESS *0.5f,mRectF.top- ANGLE_LINE_THICKNESS,
                        tempPaint);
        canvas.drawLine(mRectF.right+ANGLE_LINE_THICKNESS,mRectF.top+ ANGLE_LINE_LENGTH,
                        mRectF.right + ANGLE_LINE_THICKNESS,mRectF.top - ANGLE_LINE_THICKNESS -ANGLE_LINE_THICKNESS *0.5f,
                        tempPaint);
        //左下
        canvas.drawLine(mRectF.left+ANGLE_LINE_LENGTH,mRectF.bottom+ANGLE_LINE_THICKNESS,
                        mRectF.left-ANGLE_LINE_THICKNESS-ANGLE_LINE_THICKNESS *0.5f,mRectF.bottom+ ANGLE_LINE_THICKNESS,
                        tempPaint);
        canvas.drawLine(mRectF.left-ANGLE_LINE_THICKNESS,mRectF.bottom- ANGLE_LINE_LENGTH,
                        mRectF.left - ANGLE_LINE_THICKNESS,mRectF.bottom + ANGLE_LINE_THICKNESS +ANGLE_LINE_THICKNESS *0.5f,
                        tempPaint);
        //左上
        canvas.drawLine(mRectF.left+ANGLE_LINE_LENGTH,mRectF.top-ANGLE_LINE_THICKNESS,
                        mRectF.left-ANGLE_LINE_THICKNESS-ANGLE_LINE_THICKNESS *0.5f,mRectF.top- ANGLE_LINE_THICKNESS,
                        tempPaint);
        canvas.drawLine(mRectF.left-ANGLE_LINE_THICKNESS,mRectF.top+ ANGLE_LINE_LENGTH,
                mRectF.left - ANGLE_LINE_THICKNESS,mRectF.top - ANGLE_LINE_THICKNESS -ANGLE_LINE_THICKNESS *0.5f,
                tempPaint);

            //绘制裁剪框的编辑线
            cropPaint.setColor(cropRectColor);
            cropPaint.setStrokeWidth(DEFAULT_LINE_TROKE_WIDTH);
            // Lines at one and two thirds of the width and height appear only while state is not
            // NONE; ACTION_UP resets the state and invalidates, which removes them.
            if (state != TouchState.NONE) {
                canvas.drawLines(new float[]{
                                mRectF.left, mRectF.top + mRectF.height() / 3,
                                mRectF.right, mRectF.top + mRectF.height() / 3,
                                mRectF.left, mRectF.top + mRectF.height() * 2 / 3,
                                mRectF.right, mRectF.top + mRectF.height() * 2 / 3,
                                mRectF.left + mRectF.width() / 3, mRectF.top,
                                mRectF.left + mRectF.width() / 3, mRectF.bottom,
                                mRectF.left + mRectF.width() * 2 / 3, mRectF.top,
                                mRectF.left + mRectF.width() * 2 / 3, mRectF.bottom},
                        cropPaint);
            }
    }




    /**
     * Another chance to build the frame if the earlier calls ran before the view had a size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mRectF == null) {
            initCropRect();
        }
    }

    /**
     * Installs CropTouchListener after the superclass setup, so touches reach this class's drag
     * and edge handling.
     */
    @Override
    protected void sharedConstructing(Context context) {
        super.sharedConstructing(context);
        //重新设置触摸监听
        this.setSuperOnTouchListener(new CropTouchListener());
    }
    @Override
    public void setSuperOnTouchListener(OnTouchListener onTouchListener) {
        super.setSuperOnTouchListener(onTouchListener);
    }

    /**
     * Returns null before a frame and bitmap exist or when the cut fails; otherwise it returns a
     * new bitmap of the region under the frame, scaled by mCropType.
     */
    public Bitmap getCropImage() {
        if(mRectF==null||mBitmap==null){
            return null;
        }
        RectF imageRectF=getImageRect2Screen();
        // This must run before getResultRect, which reads the scale entries m[0] for x and m[4]
        // for y from the current image matrix.
        getImageMatrix().getValues(m);
        //计算裁剪框对应到图片上的坐标（根据比例）
        RectF imgRectF = getResultRect(imageRectF);
        //对裁剪后的图片进行缩放等操作
        Matrix matrix = new Matrix();
        switch (mCropType) {
            case FIXEDRATIO:
                // Recomputes right from the height so the cut has exactly the initWidth:initHieght
                // ratio.
                imgRectF.right=imgRectF.left+imgRectF.height()*initWidth/initHieght;
                PointF wh = new PointF(imgRectF.width(), imgRectF.height());
                if (maxWidth < imgRectF.width() || maxHieght < imgRectF.height()) {
                    // When the cut exceeds the max box, the output becomes the largest size with
                    // the same ratio that fits inside it. For a 4:3 ratio and a 1000x1000 max, 4/3
                    // is not below 1, so the width is 1000 and the height 1000*3/4 = 750. A 3:4
                    // ratio gives a height of 1000 and a width of 750.
                    wh.x = initWidth * 1.0 / initHieght < maxWidth * 1.0 / maxHieght ? maxHieght * initWidth / initHieght : maxWidth;
                    wh.y = initWidth * 1.0 / initHieght < maxWidth * 1.0 / maxHieght ? maxHieght : maxWidth * initHieght / initWidth;
                }
                //计算得到100%缩放下的宽高  和   用户最大设定宽高的缩放比例
                matrix.postScale(wh.x / imgRectF.width(), wh.y / imgRectF.height());
                break;
            case FIXEDSIZE:
                imgRectF.right=imgRectF.left+imgRectF.height()*initWidth/initHieght;
                // The output targets initWidth by initHieght whatever the cut's size, capped by
                // the same max-box rule. For example, a 600x450 cut with an 800x600 size is scaled
                // by 800/600 on both axes.
                wh = new PointF(initWidth, initHieght);
                if (maxWidth < initWidth || maxHieght < initHieght) {
                    wh.x = initWidth * 1.0 / initHieght < maxWidth * 1.0 / maxHieght ? maxHieght * initWidth / initHieght : maxWidth;
                    wh.y = initWidth * 1.0 / initHieght < maxWidth * 1.0 / maxHieght ? maxHieght : maxWidth * initHieght / initWidth;
                }
                matrix.postScale(wh.x / imgRectF.width(), wh.y / imgRectF.height());
                break;
            case NONE:
                // Each axis shrinks independently, and only when it exceeds its max, so the aspect
                // ratio can change and the cut is never enlarged. For example, a 2000x500 cut with
                // a 1000x1000 max is scaled by 0.5 and 1.
                float scaleX = 1f;
                float scaleY = 1f;
                // 裁剪实际宽高大于最大限制时，缩放
                if (imgRectF.width() > maxWidth) {
                    scaleX = (float) (maxWidth * 1.0 / imgRectF.width());
                }
                if (imgRectF.height() > maxHieght) {
                    scaleY = (float) (maxHieght * 1.0 / imgRectF.height());
                }
                matrix.postScale(scaleX , scaleY);
                break;
            default:
                break;
        }
        Bitmap result_bmap=null;
        try {
             //修改裁剪大小--在未超出最边缘的时候进行缩放
            imgRectF.left= imgRectF.left <=5? 0: imgRectF.left;
            imgRectF.top= imgRectF.top <=5? 0: imgRectF.top;

            // The region is clipped to end at the bitmap edge. With a bitmap width of 1000, left
            // 400.4 and width 600.7, 400 + 601 exceeds 1000, so the width becomes 1000 - 400 =
            // 600.
            int width=Math.round(imgRectF.left)+Math.round(imgRectF.width())>mBitmap.getWidth()?
                    mBitmap.getWidth()-Math.round(imgRectF.left):
                    Math.round(imgRectF.width());
            int height=Math.round(imgRectF.top)+Math.round(imgRectF.height())>mBitmap.getHeight()?
                    mBitmap.getHeight()-Math.round(imgRectF.top):
                    Math.round(imgRectF.height());
            //防止OOM
            result_bmap = Bitmap.createBitmap(mBitmap,
                    Math.round(imgRectF.left), Math.round(imgRectF.top),
                    width,
                    height,
                    matrix, true);

        }catch (OutOfMemoryError oomE){
            LazadaLog.error(TAG,oomE.toString());
        }catch (Exception e) {
            LazadaLog.error(TAG,e.toString());
        }
        return result_bmap;
    }

    /**
     * Converts the on-screen frame into bitmap coordinates by taking its offset from the image's
     * screen rect and dividing by the scale values in m. With the frame's left edge at 300, the
     * image's left edge at 100 and m[0] at 2, the cut starts at x = 100, and a frame 400 pixels
     * wide covers 200 bitmap pixels.
     */
    private RectF getResultRect(RectF imgRectF) {//经过缩放 后的 RECT
        RectF rectF = new RectF();
        rectF.left = (mRectF.left - imgRectF.left) / m[0];//图片左上角与裁剪框左上角的x距离/x轴缩放比例
        rectF.right = rectF.left + mRectF.width() / m[0];//计算图片的右下角
        rectF.top = (mRectF.top - imgRectF.top) / m[4];//图片左上角与裁剪框左上角的y距离/y轴缩放比例
        rectF.bottom = rectF.top + mRectF.height() / m[4];//计算图片的右下角
        return rectF;
    }

    /**
     * Builds the frame as soon as measuring can give the view a size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRectF == null) {
            initCropRect();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (mRectF == null) {
            initCropRect();
        }
    }

    /**
     * 触摸事件
     * **/
    private class CropTouchListener implements OnTouchListener {
        /**
         * Each move takes its offset from this point and then overwrites it, so drag and edge
         * deltas are per event, not measured from the first press.
         */
        private PointF last = new PointF();
        private boolean pointerDown = false;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Both detectors see every event before the state checks, so they run whatever branch
            // is taken below.
            mScaleDetector.onTouchEvent(motionEvent);//ZOOM
            mGestureDetector.onTouchEvent(motionEvent);//FLING

            PointF curr = new PointF(motionEvent.getX(), motionEvent.getY());
            // Finds which frame edge, if any, is under the current point. It is recomputed on
            // every event, so a move adjusts whichever edge is under the finger at that moment.
            CropEdge flag = isChangeEdge(curr);
            // Only these states are handled by the switch; in any other state the redraw and
            // listener calls below still run.
            if (state == TouchState.NONE || state == TouchState.DRAG || state == TouchState.FLING || state == TouchState.CHANGE_EDGE) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (state == TouchState.DRAG) {//拖动图片
                            float deltaX = curr.x - last.x;
                            float deltaY = curr.y - last.y;
                            // The raw finger delta goes through getFixDragTrans with the view and
                            // image sizes before customeFixTrans applies it.
                            float fixTransX = getFixDragTrans(deltaX, viewWidth, getImageWidth());
                            float fixTransY = getFixDragTrans(deltaY, viewHeight, getImageHeight());
                            customeFixTrans(fixTransX, fixTransY);
                        } else if (state == TouchState.CHANGE_EDGE) {//边角改变
                            onEdgeChange(curr.x - last.x, curr.y - last.y, flag);
                        }
                        boolean flag1 = pointerDown;
                        last.set(curr.x, curr.y);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A press on an edge starts edge editing, and any other press starts image
                        // dragging; any running fling is cancelled first.
                        last.set(curr);
                        if (fling != null){
                            fling.cancelFling();
                        }
                        setState(flag != CropEdge.NONE ? TouchState.CHANGE_EDGE : TouchState.DRAG);
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        pointerDown = true;
                        break;

                    // Lifting any finger, not only the last one, returns the state to NONE.
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        setState(TouchState.NONE);
                        invalidate();//清除残留线
                        break;
                }
            }

            // While the point is over an edge, only the frame's area is redrawn, and
            // autoAdjustZoomWithAnim starts if the frame now extends past the image's screen rect.
            // Otherwise the inherited matrix is applied, so drags and zooms show.
            if (flag != null && flag != CropEdge.NONE) {
                invalidate((int)mRectF.left, (int)mRectF.top, (int)mRectF.right, (int)mRectF.bottom);
                if (!getImageRect2Screen().contains(mRectF)) {
                    autoAdjustZoomWithAnim(true);
                }
            } else {
                setImageMatrix(matrix);
            }
            // Outside listeners receive every event after the internal handling, and returning
            // true consumes every event.
            if (userTouchListener != null) {
                userTouchListener.onTouch(view, motionEvent);
            }
            if (touchImageViewListener != null) {
                touchImageViewListener.onMove();
            }
            return true;
        }
    }

}
