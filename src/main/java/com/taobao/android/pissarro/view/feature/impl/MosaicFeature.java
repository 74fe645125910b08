/*
 * Mosaic brush: where the user strokes in MOSAIC mode, a pixelated copy of the displayed image
 * shows through. afterSetBitmap records the image. On the first touch that can use it,
 * createMosaicBitmap fills each tile of sourceBitmap with that tile's top-left pixel color, and
 * mosaicBitmap is allocated at the image size. renderMosaic draws the strokes into maskBitmap,
 * keeps sourceBitmap only under that mask (DST_IN) in mosaicBitmap, and afterDispatchDraw paints
 * the result over the host. Segments, history and the listener behave as in the graffiti feature.
 * The cached bitmaps are recycled on a new image, on detach and, for mosaicBitmap, on reset.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.android.pissarro.util.ScreenUtils;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.BitmapCallback;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.LifecycleCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.android.pissarro.view.feature.ViewFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *   马赛克功能
 *   这个类的操作有些复杂
 *
 *   1. {@link MosaicFeature#mBitmap} 通过 {@link #afterSetBitmap(Bitmap)} 回调获取，代表 ImageView 展示的图片
 *   2. {@link #createMosaicBitmap()}, 用于生成一张 {@link MosaicFeature#mBitmap} 对应的马赛克图片，存在 {@link #sourceBitmap}中
 *   3. 核心方法在{@link #renderMosaic(boolean)}，通过 {@link #currentPath} 和 {@link #segments} 这些绘制的线条生成一张 alpha 图片 {@link #maskBitmap}
 *   4. 最后用 {@link #maskBitmap} 与 {@link #sourceBitmap} 取交集后渲染到 {@link #mosaicBitmap} 中，再在 {@link #afterDispatchDraw(Canvas)} 中绘制出来
 */
public class MosaicFeature extends ViewFeature<FeatureGPUImageView>
        implements BitmapCallback, CanvasCallback, TouchEventCallback, LifecycleCallback {

    /**
     * 马赛克的瓦片大小，单位是 px
     */
    private int tileSize;

    /**
     * 当前显示的 bitmap
     */
    private Bitmap mosaicBitmap;

    /**
     * 当前 ImageView 展示的 bitmap
     */
    private Bitmap mBitmap;

    /**
     * 原始图片的马赛克化的 bitmap
     */
    private Bitmap sourceBitmap;

    /**
     * 由绘制的线条生成的遮罩 bitmap
     */
    private Bitmap maskBitmap;

    /**
     * Both defaults are in dp and are converted to pixels with dpToPx in constructor.
     */
    public static final int DEFAULT_STROKE_WIDTH = 20;
    public static final int DEFAULT_TILE_SIZE = 15;

    private Paint mPaint;
    private Path currentPath = new Path();

    private List<MosaicSegment> segments = new ArrayList<>();
    private List<MosaicSegment> history = new ArrayList<>();



    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Rounds the joints between a stroke's short line pieces with a 10 px radius. Only the
        // paint's alpha matters in the mask, so the blue color never shows.
        mPaint.setPathEffect(new CornerPathEffect(10));
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(context, DEFAULT_STROKE_WIDTH));
        mPaint.setColor(Color.BLUE);

        tileSize = ScreenUtils.dpToPx(context, DEFAULT_TILE_SIZE);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        // Stays null until a touch in MOSAIC mode has allocated it, so nothing is drawn before
        // then.
        if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
            canvas.drawBitmap(mosaicBitmap, 0 , 0, null);
        }
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
            return;
        }

        // Built lazily because it needs the laid-out host width; if createMosaicBitmap returns
        // null (no size yet, no image, or out of memory), it is retried on the next touch and
        // renderMosaic returns early meanwhile.
        if (isBitmapUnusable(sourceBitmap)) {
            sourceBitmap = createMosaicBitmap();
        }

        // Must come after createMosaicBitmap, which may replace mBitmap with a copy scaled to the
        // view width. For example, a 1080 px image in a 540 px view gives a 540 px mBitmap, so
        // mosaicBitmap matches sourceBitmap.
        if (isBitmapUnusable(mosaicBitmap) && !isBitmapUnusable(mBitmap)) {
            mosaicBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        //drawing
        int x = (int)event.getX();
        int y = (int)event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.reset();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                // Every move re-renders for a live preview and keeps maskBitmap, so the mask only
                // gains paint as the stroke grows.
                renderMosaic(false);
                getHost().postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                Path p = new Path();
                p.addPath(currentPath);
                Paint paint = new Paint(mPaint);
                MosaicSegment segment = new MosaicSegment(p, paint);
                segments.add(segment);
                history.add(segment);
                notifyMosaicChange(history);
                currentPath.reset();
                // currentPath is already reset, so this render uses only the saved segments, and
                // the mask is then freed for the next stroke.
                renderMosaic(true);
                getHost().postInvalidate();
                break;
        }
    }

    @Override
    public void afterSetBitmap(Bitmap bitmap) {
        // The cached mosaic and mosaicBitmap are dropped, so they are rebuilt from the new image
        // on the next touch; strokes are kept.
        mBitmap = bitmap;

        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }


        if (sourceBitmap!=null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * maskBitmap accumulates paint and is never cleared. Passing true frees it after this render,
     * so the next call redraws it from the current segments alone. This is needed after undo or
     * removal, or removed strokes would stay masked in.
     */
    private void renderMosaic(boolean needRecycleMask) {
        if (isBitmapUnusable(sourceBitmap)) {
            return;
        }

        if (isBitmapUnusable(maskBitmap)) {
            maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // One canvas serves two targets: first the mask, then, from setBitmap onward,
        // mosaicBitmap.
        Canvas maskCanvas = new Canvas(maskBitmap);

        for (MosaicSegment segment : segments) {
            maskCanvas.drawPath(segment.path, segment.paint);
        }

        maskCanvas.drawPath(currentPath, mPaint);

        maskCanvas.setBitmap(mosaicBitmap);
        // Clears mosaicBitmap to transparent so that areas outside the current mask do not keep
        // pixels from earlier renders.
        maskCanvas.drawARGB(0, 0, 0, 0);
        maskCanvas.drawBitmap(sourceBitmap, 0, 0, mPaint);
        // With DST_IN the drawn mosaic stays only where the mask has alpha, scaled by it: a mask
        // pixel with alpha 0 leaves mosaicBitmap transparent there, and the host image shows
        // through.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The maskBitmap source for DST_IN
        maskCanvas.drawBitmap(maskBitmap, 0, 0, mPaint); // 这里是路线的地方
        // mPaint is also the live stroke paint copied into each segment at ACTION_UP, so it must
        // not keep DST_IN.
        mPaint.setXfermode(null);

        maskCanvas.save();

        if (needRecycleMask) {
            maskBitmap.recycle();
            maskBitmap = null;
        }

    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Strokes survive detach; the next touch in MOSAIC mode rebuilds sourceBitmap and mosaicBitmap
     * and renders them again.
     */
    @Override
    public void onDetachedFromWindow() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    public class MosaicSegment {
        public Path path;
        public Paint paint;

        public MosaicSegment(Path p, Paint paint) {
            this.path = p;
            this.paint = paint;
        }
    }

    /**
     * renderMosaic(true) starts from a fresh mask, so the removed stroke disappears from
     * mosaicBitmap.
     */
    public void undo() {
        if (history.isEmpty()) {
            return;
        }
        MosaicSegment segment = history.remove(history.size() - 1);
        segments.remove(segment);
        renderMosaic(true);
        getHost().postInvalidate();
        notifyMosaicChange(history);
    }

    public void undoAll() {
        if (history.isEmpty()) {
            return;
        }
        segments.removeAll(history);
        history.clear();
        renderMosaic(true);
        getHost().postInvalidate();
        notifyMosaicChange(history);
    }

    /**
     * Only the undo list is emptied; the mosaic stays and the listener sees an empty history.
     */
    public void clearHistory() {
        history.clear();
        notifyMosaicChange(history);
    }

    /**
     * 删除上一个线条
     */
    public void removeLastSegment() {
        // History is not updated, so the removed stroke's entry may remain there.
        if (segments.isEmpty()) {
            return;
        }
        segments.remove(segments.size() - 1);
        renderMosaic(true);
        getHost().postInvalidate();
    }

    /**
     * Takes pixels, unlike the dp default, and affects only strokes started later, since saved
     * segments keep their own Paint copy.
     */
    public void setStrokeWidth(int strokeWidth){
        mPaint.setStrokeWidth(strokeWidth);
    }

    private boolean isBitmapUnusable(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * History is kept; the next touch reallocates mosaicBitmap, and renderMosaic then redraws from
     * the emptied segments.
     */
    public void reset() {
        segments.clear();
        if (mosaicBitmap != null) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
        getHost().postInvalidate();
    }

    /**
     * Returns null when no strokes exist. Otherwise it returns the live bitmap, which is still
     * null if nothing has been rendered since the last recycle.
     */
    public Bitmap getMosaicBitmap() {
        if (segments.isEmpty()) {
            return null;
        }
        return mosaicBitmap;
    }

    private OnMosaicChangeListener mosaicChangeListener;

    public interface OnMosaicChangeListener {
        void onMosaicChange(List<MosaicSegment> history);
    }

    public void setOnMosaicChangeListener(OnMosaicChangeListener mosaicChangeListener) {
        this.mosaicChangeListener = mosaicChangeListener;
    }

    /**
     * Passes the live history list rather than a copy.
     */
    private void notifyMosaicChange(List<MosaicSegment> history) {
        if (mosaicChangeListener != null) {
            mosaicChangeListener.onMosaicChange(history);
        }
    }

    /**
     * 将这个图片待创建为一个马赛克的图片
     */
    private Bitmap createMosaicBitmap() {

        try {
            int width = getHost().getWidth();
            int height = getHost().getHeight();


            if (width <= 0 || height <= 0 || mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }

            // The factor comes from the widths only and is applied to both axes, keeping the
            // aspect ratio: a 1080x1440 image in a 540 px view becomes 540x720. mBitmap is
            // reassigned to the scaled copy, so later calls find scale 1 and skip this step.
            float scale = width * 1f / mBitmap.getWidth();
            if (scale != 1f) {//如果 mBitmap 的宽度与 View 不一致，先缩放
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                        mBitmap.getHeight(), matrix, false);
            }


            int bitmapwidth = mBitmap.getWidth();
            int bitmapheight = mBitmap.getHeight();

            //建立一个空的马赛克图片
            Bitmap bitmap = Bitmap.createBitmap(bitmapwidth, bitmapheight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // 计算横向和纵向的马赛克小块数量
            int erw = (int) Math.ceil(bitmapwidth * 1f / tileSize);
            int erh = (int) Math.ceil(bitmapheight * 1f / tileSize);

            // 开始捕获图像的颜色，并且开始循环每个小块
            for (int wi = 0; wi < erw; wi++) {
                for (int hi = 0; hi < erh; hi++) {
                    // 为此区域定义矩形
                    int left = wi * tileSize;
                    int top = hi * tileSize;
                    int right = left + tileSize;
                    if (right > bitmapwidth) {
                        right = bitmapwidth;
                    }
                    int bottom = top + tileSize;
                    if (bottom > bitmapheight) {
                        bottom = bitmapheight;
                    }
                    // 捕获此矩形左上角的颜色
                    int color = mBitmap.getPixel(left, top);
                    Rect rect = new Rect(left, top, right, bottom);
                    paint.setColor(color);
                    // 在马赛克风格的画布上绘画
                    canvas.drawRect(rect, paint);
                }
            }

            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return null;
    }
}
