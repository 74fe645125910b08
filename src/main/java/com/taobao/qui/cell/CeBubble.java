/*
 * Draws a red badge that is either a plain dot or a rounded pill holding short text, usually an
 * unread count. init reads colours, sizes and a starting count from XML attributes and turns the
 * count into mText. calculateBubbleSize then sets the view's size from mText's bounds or from
 * mBubbleSize. drawBubble paints with those same mViewWidth and mViewHeight values, so drawing
 * relies on an earlier measure pass. Every public setter changes mText or the dot flag and then
 * requests a new layout.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.qui.QuiDrawableIds;

/**
 * 消息气泡控件， 可设置显示未读红点/未读信息条数
 */
public class CeBubble extends View{
    private Context mContext;

    private Paint mBubblePaint = new Paint();
    private Paint mTextPaint = new TextPaint();
    private Rect mRect = new Rect();
    private RectF mRectF = new RectF();
    /**
     * Once setDotMode sets this, hasText reports false whatever mText holds, so the view is sized
     * and drawn as a dot; no method here sets it back to false.
     */
    private boolean mIsDotMode;

    /**
     * 气泡控件的默认配色与大小设置
     */
    private static final int DEFAULT_BUBBLE_COLOR = Color.parseColor("#FF3333");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    private static final int DEFAULT_TEXT_SIZE = 11;
    private static final int BUBBLE_MIN_SIZE_DP = 8;
    private static final int VERTICAL_PADDING_DP = 6;
    private static final int HORIZONTAL_PADDING_DP = 8;
    private static final int MAX_NUM = 99;
    private static final String MAX_NUM_TEXT = "99+";

    /**
     * 气泡控件的最小尺寸，气泡控件可显示纯小红点、传入的文字和拼装了@value #MAX_NUM_TEXT 的文字
     * 于是测量气泡大小的变量：
     */
    private int mViewHeight;
    /**
     * Both values are written by calculateBubbleSize and read by drawBubble, which uses them to
     * size the arcs and place the text.
     */
    private int mViewWidth;
    // 小红点模式下的默认尺寸
    private int mBubbleSize;

    // 需要绘制的文本
    private String mText;

    public CeBubble(Context context){
        this(context, null);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray ta = mContext.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CeBubble);
        int bubbleColor = ta.getColor(QuiDrawableIds.styleable.CeBubble_bubble_color, DEFAULT_BUBBLE_COLOR);
        mBubbleSize = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CeBubble_bubble_size, dp2px(BUBBLE_MIN_SIZE_DP));
        int unreadNum = ta.getInt(QuiDrawableIds.styleable.CeBubble_unread_num, 0);
        int textColor = ta.getColor(QuiDrawableIds.styleable.CeBubble_text_color, DEFAULT_TEXT_COLOR);
        int textSize = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CeBubble_text_size, sp2px(DEFAULT_TEXT_SIZE));
        ta.recycle();

        // 设置气泡画笔颜色与锯齿
        mBubblePaint.setColor(bubbleColor);
        mBubblePaint.setStyle(Paint.Style.FILL);
        mBubblePaint.setAntiAlias(true);

        // 解析未读消息条数至 @value mText 中
        mText = formatUnreadNum(unreadNum);

        // 设置文字画笔属性
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the text, and drawBubble
        // passes half the view width.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not consulted: the size comes only from the text or the
        // dot size, which in effect is wrap_content.
        calculateBubbleSize();
    }

    /**
     * 气泡全部采用wrap_content布局模式。于是在该方法中需测量自身View的轮廓尺寸。
     */
    private void calculateBubbleSize() {
        // 有文字的话就按照文字来测量画布尺寸，否则按照小红点模式的默认尺寸来测量画布尺寸
        if (hasText()) {
            // 查询文字画布的尺寸
            mTextPaint.getTextBounds(mText, 0, mText.length(), mRect);

            // 测量高度时暂时设定竖直内边距 6dp
            mViewHeight = mRect.height() + dp2px(VERTICAL_PADDING_DP);

            // 测量宽度时需考虑如果是一个字符则画出正圆
            mViewWidth = this.mText.length() == 1 ? mViewHeight : mRect.width() + dp2px(HORIZONTAL_PADDING_DP);
        }else{
            // With no text, or in dot mode, the view is a square of mBubbleSize pixels, 8dp unless
            // the attribute sets it.
            mViewHeight = mViewWidth = mBubbleSize;
        }

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBubble(canvas);
    }

    private void drawBubble(Canvas canvas){
        // The text baseline sits half the vertical padding above the bottom edge, matching the
        // padding that calculateBubbleSize added to the text height.
        if(hasText()){
            // Example: width 40 and height 20 give a left arc in x 0..20, a top edge to x=30, a
            // right arc in x 20..40 and a bottom edge back to x=10; for one character the width
            // equals the height, so both arcs share one square and form a circle.
            Path path = new Path();

            // 绘制 气泡 是通过2段半圆弧加中间的方块拼装而成
            // 首先 绘制左半圆弧
            mRectF.set(0, 0, mViewHeight, mViewHeight);
            path.addArc(mRectF, 90f, 180f);

            // 再绘制右半圆弧， 但是 绘制右半圆弧需要知道画笔在哪。所以 上面的代码中，我们开启了path，但并没有封闭path。
            // 所以这里移动画笔到 右边规定尺寸的位置上
            path.lineTo(mViewWidth - (mViewHeight >> 1),0);
            mRectF.set(mViewWidth - mViewHeight, 0, mViewWidth, mViewHeight);
            path.addArc(mRectF, 270f, 180f);

            // 画笔移向下边；
            // 填充绘制时路径会自动封闭，这里不需要额外定义方法
            path.lineTo(mViewHeight >> 1, mViewHeight);

            // 绘制 气泡 背景
            canvas.drawPath(path , mBubblePaint);

            // 绘制 文本
            canvas.drawText(mText, mViewWidth >> 1, mViewHeight - (dp2px(VERTICAL_PADDING_DP) >> 1), mTextPaint);
        }else{
            // Centre and radius are half of mBubbleSize by integer shift, so a 9px size gives a
            // 4px radius.
            canvas.drawCircle(mBubbleSize >> 1, mBubbleSize >> 1, mBubbleSize >> 1, mBubblePaint);
        }
    }

    /**
     * 判断是否拥有需要绘制的文字
     * @return true 有 false 没有
     */
    private boolean hasText() {
        // False in dot mode, for null text and for the empty string, and all three cases draw the
        // dot.
        return !(mIsDotMode || mText == null || mText.length() <= 0);
    }

    /**
     * @param num 传入的消息数目
     * @return 如果 <= 0 返回 null ；如果 <= @value MAX_NUM 则直接返回字符串；
     *          如果 > @value MAX_NUM 则返回 {@link CeBubble#MAX_NUM_TEXT}
     */
    private String formatUnreadNum(long num) {
        // Examples: 0 or -3 give null, which draws the dot; 7 gives "7"; 99 gives "99"; 150 gives
        // the over-limit text.
        return num > 0 ? (num <= MAX_NUM ? String.valueOf(num) : MAX_NUM_TEXT) : null;
    }

    /**
     * 单位转换 sp to px
     */
    private int sp2px(float sp) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }


    /**
     * 单位转换 dp to px
     */
    private int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 7dp at density 1.5 is
        // 10.5 and becomes 11.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 设置未读数的简单方法
     */
    public void setUnreadNum(int num) {
        mText = formatUnreadNum(num);
        requestLayout();
    }

    public void setUnreadNum(long num){
        mText = formatUnreadNum(num);
        requestLayout();
    }

    /**
     * 设置自定义文本的方法
     */
    public void setText(String text) {
        // The text is shown as given, without the 99 cap; null or empty text falls back to the
        // dot.
        mText = text;
        requestLayout();
    }

    /**
     * 切换小红点模式的方法
     */
    public void setDotMode() {
        mIsDotMode = true;
        requestLayout();
    }

    /**
     * 控制 气泡 可见性
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * 控制 气泡 可见性
     */
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden bubble also gives up its layout space.
        setVisibility(GONE);
    }
}
