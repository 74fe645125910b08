/*
 * Draws a vertical wheel of strings, with the selected item centred in the light colour and its
 * neighbours in the dark colour, each shrinking and fading with its distance from the centre. A
 * drag moves scrollOffset. Once the offset passes half an item, the selection steps one item:
 * non-loop mode moves the index, and loop mode rotates the list so the index stays put. On release
 * a Timer ticks every 10 ms and posts to a Handler, which steps the offset back to zero and then
 * reports the selection to the listener. onDestroy releases the listener, queued messages, the
 * animation and the timer.
 */
package com.sc.lazada.wallet.view.timepicker;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sc.lazada.wallet.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description：自定义滚轮控件
 */
public class PickerView extends View {

    /**
     * MIN_ALPHA plus ALPHA_RANGE is 255, so a centred item is fully opaque and a far item drops to
     * 120.
     */
    private static final int MIN_ALPHA = 120;
    private static final int ALPHA_RANGE = 135;
    /**
     * Pixels the offset moves toward zero on each settle tick.
     */
    private static final float SCROLL_STEP = 10f;

    /**
     * Holds the view weakly, so a queued message does not keep a discarded view alive. Each
     * message runs one settle step on the thread whose looper the handler was created on.
     */
    private static class PickerHandler extends Handler {
        private WeakReference<PickerView> viewRef;

        private PickerHandler(PickerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PickerView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.settleScroll();
        }
    }

    /**
     * Runs on the Timer's background thread and only posts an empty message, so the offset and the
     * list are changed only on the handler's thread.
     */
    private static class TickTask extends TimerTask {
        private WeakReference<Handler> handlerRef;

        private TickTask(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (handler == null) {
                return;
            }
            handler.sendEmptyMessage(0);
        }
    }

    public interface OnSelectListener {
        void onSelect(View view, String selected);
    }

    private Paint mPaint;
    private Context mContext;
    /**
     * 选中项文字颜色
     */
    private int lightTextColor;
    /**
     * 选中项 - 上下第一项的滚轮偏移量
     */
    private float itemHeight;
    /**
     * 数据项
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * 是否可以滚动
     */
    private boolean scrollEnabled = true;
    /**
     * 是否循环
     */
    private boolean loopEnabled = true;
    /**
     * 是否展示动画
     */
    private boolean showAnimEnabled = true;
    /**
     * 滚动控制
     */
    private Timer mTimer = new Timer();
    /**
     * The running settle task, or null when none is running. settleScroll reports a selection only
     * while this is non-null.
     */
    private TimerTask scrollTask;
    /**
     * 手势释放后的回调
     */
    private Handler mHandler = new PickerHandler(this);
    /**
     * 动画
     */
    private ObjectAnimator showAnimator;
    /**
     * 其它参数
     */
    private int selectedIndex;
    private OnSelectListener selectListener;
    /**
     * Pixel shift of the centred item from the middle line. It is positive when dragged down and
     * is rebased by one itemHeight whenever it passes half an item.
     */
    private float scrollOffset;
    private float centerX;
    private float centerY;
    private float lastTouchY;
    private float sizeFalloffRange;
    private float minTextSize;
    private int darkTextColor;
    private float textSizeDelta;
    private float halfItemHeight;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        lightTextColor = ContextCompat.getColor(mContext, R.color.date_picker_text_light);
        darkTextColor = ContextCompat.getColor(mContext, R.color.date_picker_text_dark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example with a 700 px height: centerY is 350, the falloff is 175, the base size is 100,
        // minTextSize is about 45.5, the delta is about 54.5, itemHeight is about 127.3 and half
        // of it is about 63.6.
        centerX = (float) getMeasuredWidth() / 2;
        float h = (float) getMeasuredHeight();
        centerY = h / 2;
        sizeFalloffRange = h / 4;
        float size = h / 7;
        minTextSize = size / 2.2f;
        textSizeDelta = size - minTextSize;
        itemHeight = 2.8f * minTextSize;
        halfItemHeight = itemHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list, or an index past its end, draws nothing.
        if (selectedIndex >= mDataList.size()) {
            return;
        }
        drawItem(canvas, lightTextColor, scrollOffset, mDataList.get(selectedIndex));
        // Items before the selection are drawn above it at negative offsets and items after it
        // below. In loop mode, setSelected rotates the list so that both sides hold roughly the
        // same number of items.
        for (int i = 1; i <= selectedIndex; i++) {
            drawItem(canvas, darkTextColor, scrollOffset - i * itemHeight, mDataList.get(selectedIndex - i));
        }
        for (int i = 1, size = mDataList.size(); i < size - selectedIndex; i++) {
            drawItem(canvas, darkTextColor, scrollOffset + i * itemHeight, mDataList.get(selectedIndex + i));
        }
    }

    private void drawItem(Canvas canvas, int color, float offsetY, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Squaring makes the falloff the same above and below the centre. An offset of 0 gives
        // ratio 1 (largest text, alpha 255), half the falloff range gives 0.75, and anything at or
        // beyond the range clamps to 0 (smallest text, alpha 120).
        float ratio = 1 - (float) Math.pow(offsetY / sizeFalloffRange, 2);
        if (ratio < 0) {
            ratio = 0;
        }
        mPaint.setTextSize(minTextSize + textSizeDelta * ratio);
        mPaint.setColor(color);
        mPaint.setAlpha(MIN_ALPHA + (int) (ALPHA_RANGE * ratio));
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        // Y坐标：当前项在中心线上时，其基线与中心线相差 (metrics.top + metrics.bottom) / 2
        float y = centerY + offsetY - (metrics.top + metrics.bottom) / 2;
        canvas.drawText(text, centerX, y, mPaint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is off this returns false before onTouchEvent can run, so the gesture is
        // neither handled nor consumed.
        return scrollEnabled && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a settle stops it where it is, and the drag continues from the
                // current offset.
                cancelScrollTask();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                scrollOffset += (y - lastTouchY);
                // Dragging down past half an item brings the previous item to the centre.
                // Subtracting itemHeight keeps the drawing in place, for example 70 becomes about
                // -57.3 when itemHeight is 127.3.
                if (scrollOffset > halfItemHeight) {
                    if (!loopEnabled) {
                        // At the first item in non-loop mode, the offset keeps growing with the
                        // finger and the selection does not change. The settle after release pulls
                        // it back to zero.
                        if (selectedIndex == 0) {
                            lastTouchY = y;
                            invalidate();
                            break;
                        }
                        selectedIndex--;
                    } else {
                        moveLastToFront();
                    }
                    scrollOffset -= itemHeight;
                } else if (scrollOffset < -halfItemHeight) {
                    if (!loopEnabled) {
                        if (selectedIndex == mDataList.size() - 1) {
                            lastTouchY = y;
                            invalidate();
                            break;
                        }
                        selectedIndex++;
                    } else {
                        moveFirstToEnd();
                    }
                    scrollOffset += itemHeight;
                }
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with practically no offset snaps to zero without starting the timer,
                // so no selection is reported.
                if (Math.abs(scrollOffset) < 0.01) {
                    scrollOffset = 0;
                    break;
                }
                cancelScrollTask();
                scrollTask = new TickTask(mHandler);
                // Ticks start immediately and repeat every 10 ms. An offset of 57 goes 47, 37, 27,
                // 17, 7, then snaps to 0 on the sixth tick, which fires the listener.
                mTimer.schedule(scrollTask, 0, 10);
                break;
            default:
                break;
        }
        return true;
    }

    private void cancelScrollTask() {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (mTimer != null) {
            // purge drops cancelled tasks from the timer's queue.
            mTimer.purge();
        }
    }

    private void moveLastToFront() {
        // Rotates the stored list in place, which is the same list object passed to setDataList.
        // That list must therefore allow removal and insertion.
        if (!loopEnabled || mDataList.isEmpty()) {
            return;
        }
        String temp = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, temp);
    }

    private void moveFirstToEnd() {
        if (!loopEnabled || mDataList.isEmpty()) {
            return;
        }
        String temp = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(temp);
    }

    private void settleScroll() {
        if (Math.abs(scrollOffset) < SCROLL_STEP) {
            scrollOffset = 0;
            // Only the first tick that reaches zero while a task is set reports the selection. A
            // message still queued after cancelling only re-zeroes the offset and redraws.
            if (scrollTask != null) {
                cancelScrollTask();
                if (selectListener != null && selectedIndex < mDataList.size()) {
                    selectListener.onSelect(this, mDataList.get(selectedIndex));
                }
            }
        } else if (scrollOffset > 0) {
            scrollOffset -= SCROLL_STEP;
        } else {
            scrollOffset += SCROLL_STEP;
        }
        invalidate();
    }

    /**
     * 设置展示数据
     */
    public void setDataList(List<String> list) {
        // Null or empty input is ignored, and the previous data and selection stay.
        if (list == null || list.isEmpty()) {
            return;
        }
        mDataList = list;
        selectedIndex = 0;
        invalidate();
    }

    /**
     * 设置选中
     */
    public void setSelected(int index) {
        // An index past the end is ignored. In loop mode the rotation uses loopEnabled as it is at
        // this call, so setCanScrollLoop must come first for it to apply.
        if (index >= mDataList.size()) {
            return;
        }
        selectedIndex = index;
        if (loopEnabled) {
            // Rotates the chosen item to index size/2. With [a,b,c,d,e] and index 4, delta is -2,
            // so two front-to-end moves give [c,d,e,a,b] with index 2 holding e.
            int delta = mDataList.size() / 2 - selectedIndex;
            if (delta < 0) {
                delta = -delta;
                for (int i = 0; i < delta; i++) {
                    moveFirstToEnd();
                    selectedIndex--;
                }
            } else if (delta > 0) {
                for (int i = 0; i < delta; i++) {
                    moveLastToFront();
                    selectedIndex++;
                }
            }
        }
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 设置是否可以触摸滚动
     */
    public void setCanScroll(boolean canScroll) {
        this.scrollEnabled = canScroll;
    }

    /**
     * 设置是否循环
     */
    public void setCanScrollLoop(boolean canLoop) {
        this.loopEnabled = canLoop;
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        if (!showAnimEnabled) {
            return;
        }
        if (showAnimator == null) {
            // Built once on first use: over 200 ms it fades out and back in while scaling to 1.3
            // and back. A call while it is running does not restart it.
            showAnimator = ObjectAnimator
                    .ofPropertyValuesHolder(this,
                            PropertyValuesHolder.ofFloat("alpha", 1, 0, 1),
                            PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                            PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)
                    )
                    .setDuration(200);
        }
        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    /**
     * 是否展示动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.showAnimEnabled = canShowAnim;
    }

    public void onDestroy() {
        selectListener = null;
        mHandler.removeCallbacksAndMessages(null);
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        cancelScrollTask();
        // The timer field is null after this, so the timer's thread is ended along with any
        // scheduled task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
