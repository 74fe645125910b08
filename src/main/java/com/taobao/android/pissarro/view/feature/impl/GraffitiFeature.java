/*
 * Freehand drawing over a FeatureGPUImageView. Touch events in GRAFFITI mode build currentPath,
 * and on finger lift it is copied, with a snapshot of the brush, into a segment. afterDispatchDraw
 * paints every stored segment plus the unfinished path over the host's content. The segments list
 * holds what is drawn and the history list holds what undo may take back. clearHistory empties
 * only history, so earlier strokes stay visible but can no longer be undone. constructor must run
 * before drawing or setColor, because mPaint is created there.
 */
package com.taobao.android.pissarro.view.feature.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.feature.CanvasCallback;
import com.taobao.android.pissarro.view.feature.TouchEventCallback;
import com.taobao.android.pissarro.view.feature.ViewFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *   实现涂鸦的功能
 * </p>
 */
public class GraffitiFeature extends ViewFeature<FeatureGPUImageView> implements CanvasCallback, TouchEventCallback {

    /**
     * 绘制的笔刷
     */
    private Paint mPaint;

    /**
     * 当前的Path
     */
    private Path currentPath;
    /**
     * 绘制的线条
     */
    private List<GraffitiSegment> segments = new ArrayList<>();

    /**
     * Strokes that undo and undoAll may remove; each is added alongside segments, and clearHistory
     * empties this list while the strokes stay drawn.
     */
    private List<GraffitiSegment> history = new ArrayList<>();

    private OnSegmentChangeListener segmentListener;

    public interface OnSegmentChangeListener {

        void onSegmentChange(List<GraffitiSegment> history);
    }

    public void setOnSegmentChangeListener(OnSegmentChangeListener segmentListener) {
        this.segmentListener = segmentListener;
    }

    public GraffitiFeature() {
        currentPath = new Path();
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        // Default brush is a red, 12 px, round-capped stroke; finished segments keep their own
        // Paint copy, so later changes affect only new strokes.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(12f);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {
    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        canvas.save();

        for (GraffitiSegment item : segments) {
            canvas.drawPath(item.getPath(), item.getPaint());
        }
        // The unfinished stroke uses the live mPaint, so a color change shows on it right away.
        canvas.drawPath(currentPath, mPaint);

        canvas.restore();
    }


    @Override
    public void beforeOnTouchEvent(MotionEvent event) {
    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        // Touches in other modes are ignored; currentPath keeps its contents until the next
        // ACTION_DOWN resets it.
        if (getHost().getMode() != FeatureGPUImageView.Mode.GRAFFITI) {
            return;
        }
        //drawing
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Actions other than these three, such as ACTION_CANCEL, fall through, so a cancelled
        // stroke stays in currentPath and keeps being drawn until the next ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath.reset();
                currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(x, y);
                getHost().postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Copying the path and the paint keeps the saved segment unchanged when
                // currentPath is reset below and when setColor is called later.
                Path p = new Path();
                p.addPath(currentPath);
                Paint paint = new Paint(mPaint);
                GraffitiSegment segment = new GraffitiSegment(paint, p);
                segments.add(segment);
                history.add(segment);
                notifySegmentChange(history);
                currentPath.reset();
                getHost().postInvalidate();
                break;
        }
    }

    public void clearHistory() {
        history.clear();
        notifySegmentChange(history);
    }

    /**
     * Takes the newest undoable stroke out of both lists; strokes recorded before clearHistory are
     * not reachable here.
     */
    public void undo() {
        if (history.isEmpty()) {
            return;
        }
        GraffitiSegment segment = history.remove(history.size() - 1);
        segments.remove(segment);
        getHost().postInvalidate();
        notifySegmentChange(history);
    }

    public void undoAll(){
        if (history.isEmpty()){
            return;
        }
        // GraffitiSegment does not override equals, so removeAll matches these exact segment
        // objects.
        segments.removeAll(history);
        history.clear();
        getHost().postInvalidate();
        notifySegmentChange(history);
    }

    /**
     * The listener gets the live history list, which later calls keep changing.
     */
    private void notifySegmentChange(List<GraffitiSegment> history) {
        if (segmentListener != null) {
            segmentListener.onSegmentChange(history);
        }
    }

    /**
     * 删除上一个线条
     */
    public void removeLastSegment() {
        if (segments.isEmpty()) {
            return;
        }
        segments.remove(segments.size() - 1);
        getHost().postInvalidate();
    }

    /**
     * History is left as is, so undo afterwards finds nothing left to remove from segments.
     */
    public void reset() {
        segments.clear();
        getHost().postInvalidate();
    }

    public List<GraffitiSegment> getSegments() {
        return segments;
    }

    public void setColor(int colorId) {
        mPaint.setColor(colorId);
    }

    public class GraffitiSegment {
        public Paint paint;
        public Path path;

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public Path getPath() {
            return path;
        }

        public void setPath(Path path) {
            this.path = path;
        }

        public GraffitiSegment(Paint paint, Path path) {
            this.paint = paint;
            this.path = path;
        }
    }

}
