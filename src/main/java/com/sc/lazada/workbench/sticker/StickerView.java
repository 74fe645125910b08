/*
 * Shows one bitmap as a movable sticker whose placement is held in a single Matrix, drawn with a
 * dashed frame, a delete icon and corner dots while selected. Touches flow from onTouchEvent,
 * which handles deselection, deletion and reselection, into updateTouchMode, which drags with one
 * finger and sorts a two-finger gesture into rotation or scaling. Every matrix change is followed
 * by mapping originalPoints into points, so drawing, hit tests, pivots and getScaleValue all read
 * the current frame corners and center. Both listeners are expected to be set before the view
 * receives touches.
 */
package com.sc.lazada.workbench.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.workbench.WorkbenchResources;

public class StickerView extends View {

    private static final String TAG = "StickerView";

    /**
     * Results of hitTest; NO_HIT means the touch square covers neither the top-left nor the
     * bottom-right frame corner.
     */
    private static final int NO_HIT = -1;
    private static final int HIT_FRAME = 0;
    private static final int HIT_HANDLE = 2;

    /**
     * Values of touchMode; MULTI_TOUCH lasts only until the second finger has moved far enough to
     * pick ROTATE or SCALE.
     */
    public static final int MODE_IDLE = 1;
    public static final int MODE_TRANSLATE = 2;
    public static final int MODE_MULTI_TOUCH = 3;
    public static final int ROTATE = 4;
    public static final int SCALE = 5;

    private static final float ANGLE_LIMIT = 180;
    /**
     * Degrees per radian (180 divided by pi), used to turn atan2 results into degrees.
     */
    private static final float RAD_TO_DEG = 57.29578f;
    /**
     * A jump larger than this between two successive finger angles is treated as crossing the
     * ±180° boundary rather than as real rotation.
     */
    private static final float ANGLE_WRAP = 180;

    private Bitmap bitmap;
    private int originalWidth;
    private int originalHeight;
    /**
     * Frame corners and center in bitmap coordinates; set once in initData and used as the source
     * of every mapPoints call.
     */
    private float[] originalPoints;
    /**
     * Same layout as originalPoints but mapped through matrix, so it holds the on-screen corners
     * (indices 0 to 7) and center (8, 9).
     */
    private float[] points;
    private Matrix matrix;
    private Paint paint;
    private Paint framePaint;
    private Context context;
    private Bitmap deleteBitmap;
    private Bitmap dotBitmap;
    /**
     * Width of the dot bitmap, used both as the side of the hit square and to center every handle
     * icon, including the delete icon, on its corner.
     */
    private int dotSize;
    private boolean selected = true;

    /**
     * Integer position of the previous touch event, set at the end of onTouchEvent and read by
     * translate.
     */
    private Point lastPoint;
    private int touchMode;

    private boolean removed = false;
    private String imgPath;

    private int selectedIndex = -1;

    /**
     * Positions of the first and second finger when the second finger went down; later moves are
     * compared against them.
     */
    private PointF startPoint = new PointF();
    private PointF secondPoint = new PointF();
    private PointF mid = new PointF();
    /**
     * Zero means no baseline yet, so the next angle or span is only recorded; both are set back to
     * zero on each second-finger down.
     */
    private float lastAngle = 0f;
    private float lastSpan = 0f;

    public OnSelectedListener selectedListener = null;
    public OnRemovedListener removedListener = null;

    public interface OnSelectedListener {
        void onSelected();
    }

    public interface OnRemovedListener {
        void onRemoved();
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnRemovedListener(OnRemovedListener removedListener) {
        this.removedListener = removedListener;
    }

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        initData();
    }

    private void initData() {
        deleteBitmap = BitmapFactory.decodeResource(context.getResources(),
                WorkbenchResources.DrawableIds.ic_f_delete_normal);
        dotBitmap = BitmapFactory.decodeResource(context.getResources(), WorkbenchResources.DrawableIds.ic_dot);
        dotSize = dotBitmap.getWidth();
        originalWidth = bitmap.getWidth();
        originalHeight = bitmap.getHeight();
        // Frame corners (top-left, top-right, bottom-right, bottom-left) followed by the center
        float[] pts = {
                -10, -10,
                originalWidth + 10, -10,
                originalWidth + 10, originalHeight + 10,
                -10, originalHeight + 10,
                originalWidth / 2, originalHeight / 2
        };
        // The corners sit 10 px outside the bitmap so the frame does not overlap the image; the
        // center uses integer division, so an odd width of 101 gives 50.
        originalPoints = pts;
        // points gets its own copy because mapPoints overwrites it while originalPoints must stay
        // intact; with the identity matrix both start equal.
        this.points = originalPoints.clone();
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(getResources()
                .getDimension(WorkbenchResources.DimenIds.stickerview_frame_width));

        // Dashes of 20 px drawn and 10 px skipped.
        PathEffect effects = new DashPathEffect(new float[]{20, 10}, 0);
        framePaint.setPathEffect(effects);
        framePaint.setAntiAlias(true);


        lastPoint = new Point();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        int x = (int) eventX;
        int y = (int) eventY;


        // A down outside the mapped bitmap and away from both corners deselects and returns false,
        // so the gesture is not consumed and its later events do not reach this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !isInsideImage(x, y) && hitTest(x, y) == NO_HIT) {
            if (selected) {
                selected = false;
                invalidate();
            }
            return false;
        } else if (hitTest(x, y) == HIT_FRAME) {
            if (selected) {
                removedListener.onRemoved();
                removed = true;
                invalidate();
                return true;
            }
            return false;
        } else {
            if (!selected) {
                selected = true;
                selectedListener.onSelected();
                bringToFront();
                requestLayout();
            }
        }

        updateTouchMode(event);

        invalidate();
        // Stored after updateTouchMode so translate sees the previous event's position; a move
        // from (100,50) to (104,53) shifts the sticker by (4,3).
        lastPoint.x = x;
        lastPoint.y = y;

        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a square of side dotSize centered on the touch and tests which corner falls in it; if
     * both do, as on a very small sticker, the bottom-right check wins.
     */
    private int hitTest(int x, int y) {
        Rect deleteRect = new Rect(
                x - dotSize / 2,
                y - dotSize / 2,
                x + dotSize / 2,
                y + dotSize / 2
        );

        int whereHit = NO_HIT;
        if (deleteRect.contains((int) points[0], (int) points[1])) {
            whereHit = HIT_FRAME;
        }

        if (deleteRect.contains((int) points[4], (int) points[5])) {
            whereHit = HIT_HANDLE;
        }

        return whereHit;
    }

    /**
     * Maps the touch back through the inverted matrix into bitmap coordinates and tests the bitmap
     * bounds; with a scale of 2 and a shift of (100,0), a touch at (140,20) maps to (20,10).
     * Points exactly on an edge count as outside.
     */
    private boolean isInsideImage(int x, int y) {
        Matrix oppositeMatrix = new Matrix();
        matrix.invert(oppositeMatrix);
        float[] pointsDest = {0.0f, 0.0f};
        float[] pointsSrc = {x, y};
        oppositeMatrix.mapPoints(pointsDest, pointsSrc);

        return pointsDest[0] > 0.0f && pointsDest[0] < bitmap.getWidth()
                && pointsDest[1] > 0.0f && pointsDest[1] < bitmap.getHeight();
    }

    private float distance(float x, float y, float a, float b) {
        return (float) Math.sqrt((x - a) * (x - a) + (y - b) * (y - b));
    }

    private int updateTouchMode(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                secondPoint.set(event.getX(), event.getY());
                touchMode = MODE_TRANSLATE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger (action index 1) starts a two-finger gesture; third and
                // later fingers are ignored.
                if (event.getActionIndex() > 1) {
                    break;
                }
                touchMode = MODE_MULTI_TOUCH;
                lastAngle = 0;
                lastSpan = 0;
                startPoint.set(event.getX(0), event.getY(0));
                secondPoint.set(event.getX(1), event.getY(1));
                mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                break;
            // Lifting any finger ends the gesture; moves after that do nothing until a new down
            // event.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                touchMode = MODE_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_MULTI_TOUCH) {
                    // Rebuilds where the second finger would be if the first had stayed at
                    // startPoint, so only relative motion counts; d1, how far that relative
                    // position moved, must reach 10 px before a choice is made.
                    PointF point = new PointF(event.getX(1) - event.getX(0) + startPoint.x,
                            event.getY(1) - event.getY(0) + startPoint.y);
                    double d1 = distance(secondPoint.x, secondPoint.y, point.x, point.y);
                    double d2 = distance(startPoint.x, startPoint.y, point.x, point.y);
                    double a = distance(startPoint.x, startPoint.y, secondPoint.x, secondPoint.y);
                    if (d1 < 10) {
                        return touchMode;
                    }
                    // The law of cosines gives the angle at secondPoint between the old finger
                    // line and the movement; 45° to 135° means the fingers moved across their line
                    // (rotate), otherwise along it (scale). With fingers at (0,0) and (100,0), the
                    // second moving to (100,20) gives cosine 0, so 90° and rotate; moving to
                    // (120,0) gives cosine −1, so 180° and scale. If both fingers started at one
                    // spot, the result is NaN and scale is picked.
                    double b = Math.acos((d1 * d1 + a * a - d2 * d2) / (2 * d1 * a));
                    if (b > 0.25 * Math.PI && b < 0.75 * Math.PI) {
                        touchMode = ROTATE;
                    } else {
                        touchMode = SCALE;
                    }
                } else if (touchMode == MODE_TRANSLATE) {
                    // Uses the first pointer's position, with the delta taken against lastPoint.
                    translate(event.getX(), event.getY());
                } else if (touchMode == ROTATE) {
                    rotate(event);
                } else if (touchMode == SCALE) {
                    scale(event);
                }
                break;
        }
        return touchMode;
    }

    /**
     * Applies the movement since the previous event after the existing transform, then refreshes
     * points.
     */
    private void translate(float x, float y) {
        float dx = x - lastPoint.x;
        float dy = y - lastPoint.y;
        matrix.postTranslate(dx, dy);
        matrix.mapPoints(points, originalPoints);
    }

    private void scale(MotionEvent event) {

        // Turns the change in finger distance into a factor relative to the bitmap width;
        // spreading by 10 px on a 200 px wide bitmap gives 1.05.
        float scale =getSpanDelta(event) / originalWidth + 1;

        // Below 0.7 only growth is allowed and above 3 only shrinking, so a single step can
        // overshoot a limit slightly before further steps are blocked.
        if(getScaleValue() < 0.7f && scale<1){
            return;
        }
        if(getScaleValue() > 3f && scale>1){
            return;
        }

        // Scales about the current on-screen center so the sticker grows or shrinks in place.
        matrix.postScale(scale, scale, points[8], points[9]);
        matrix.mapPoints(points, originalPoints);
    }

    /**
     * Returns the change in distance between the first two fingers since the previous call; the
     * first call after a second finger goes down only records the span and returns 0.
     */
    private float getSpanDelta(MotionEvent event) {
        float tx = event.getX(1) - event.getX(0);
        float ty = event.getY(1) - event.getY(0);
        float span = (float) Math.sqrt(tx * tx + ty * ty);
        if (lastSpan == 0) {
            lastSpan = span;
            return 0;
        }
        float delta = span - lastSpan;
        lastSpan = span;
        return delta;
    }

    private void rotate(MotionEvent event) {
        LazadaLog.debug("Sticker","rotate");
        // Rotates about the current on-screen center.
        matrix.postRotate(getRotateAngle(event), points[8], points[9]);
        matrix.mapPoints(points, originalPoints);
    }

    /**
     * Measures the finger vector's direction in degrees (−180 to 180) and returns its change since
     * the previous call. Because zero marks an unset baseline, an exactly horizontal vector also
     * just records and returns 0.
     */
    private float getRotateAngle(MotionEvent event) {
        float tx = event.getX(1) - event.getX(0);
        float ty = event.getY(1) - event.getY(0);
        float angle = (float) Math.atan2(ty, tx) * RAD_TO_DEG;

        if (lastAngle == 0) {
            lastAngle = angle;
            return 0;
        } else if (angle - lastAngle > ANGLE_WRAP &&
                angle >= 0 && lastAngle <= 0) {
            lastAngle = angle;
            return 0;
        } else if (lastAngle - angle > ANGLE_WRAP &&
                lastAngle >= 0 && angle <= 0) {
            lastAngle = angle;
            return 0;
        }

        float delta = angle - lastAngle;
        lastAngle = angle;
        return delta;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // removed only stops drawing; removedListener takes the view out of its layout.
        if (!removed) {
            // Draws the whole bitmap through matrix, so it lines up with the frame drawn from
            // points.
            canvas.drawBitmap(bitmap, matrix, paint);
            if (selected) {
                drawFrame(canvas);
                drawHandles(canvas);
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Joins the mapped corners in order, so the frame follows rotation and scaling.
     */
    private void drawFrame(Canvas canvas) {
        canvas.drawLine(points[0], points[1], points[2], points[3], framePaint);
        canvas.drawLine(points[2], points[3], points[4], points[5], framePaint);
        canvas.drawLine(points[4], points[5], points[6], points[7], framePaint);
        canvas.drawLine(points[0], points[1], points[6], points[7], framePaint);
    }

    /**
     * Offsets each icon by half of dotSize so it is centered on its corner; the delete icon sits
     * on the top-left corner that hitTest treats as removal.
     */
    private void drawHandles(Canvas canvas) {
        canvas.drawBitmap(deleteBitmap, points[0] - dotSize / 2, points[1] - dotSize / 2, paint);
        canvas.drawBitmap(dotBitmap, points[2] - dotSize / 2, points[3] - dotSize / 2, paint);
        canvas.drawBitmap(dotBitmap, points[4] - dotSize / 2, points[5] - dotSize / 2, paint);
        canvas.drawBitmap(dotBitmap, points[6] - dotSize / 2, points[7] - dotSize / 2, paint);
    }


    /**
     * Returns a new array holding the mapped center, so callers cannot change points through it.
     */
    public float[] getCenterPoint() {
        float[] centerPoint = new float[2];
        centerPoint[0] = points[8];
        centerPoint[1] = points[9];

        Log.d(TAG, "饰品中心点坐标:" + "(" + (int) centerPoint[0] + "," + (int) centerPoint[1] + ")");
        return centerPoint;
    }

    /**
     * Compares the center-to-top-left-corner distance now with that in bitmap coordinates;
     * translation and rotation keep it unchanged, so the ratio is the overall scale. For a 100 px
     * square it grows from about 84.9 to 169.7 at scale 2, giving 2.
     */
    public float getScaleValue() {
        float scaleValue = 0f;
        float line = (originalPoints[8] - originalPoints[0]) * (originalPoints[8] - originalPoints[0]) + (originalPoints[9] - originalPoints[1]) * (originalPoints[9] - originalPoints[1]);
        float scale_line = (points[8] - points[0]) * (points[8] - points[0]) + (points[9] - points[1]) * (points[9] - points[1]);
        scaleValue = (float) Math.sqrt(scale_line / line);

        Log.d(TAG, "饰品缩放比例:" + scaleValue);
        return scaleValue;
    }

    public String getImgPath() {
        return imgPath;
    }

}
