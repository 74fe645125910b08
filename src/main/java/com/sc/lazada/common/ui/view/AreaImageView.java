/*
 * Draws one bitmap, decoded from the resource named by the drawableId attribute, inset by a fixed
 * 10dp padding on every side, and sizes itself to fit. The constructor fixes the bitmap and its
 * size once; onMeasure and onDraw only read them.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.device.DisplayUtils;

public class AreaImageView extends View {
    private Bitmap mBitmap;
    private int mWidth;
    private int mHeight;
    private int padding = 0;
    private Paint mPaint;

    public AreaImageView(Context context) {
        this(context, null);
    }

    public AreaImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CoreResIds.styleable.area);
        int resourceId = typedArray.getResourceId(CoreResIds.styleable.area_drawableId, 0);
        // With no drawableId attribute, mWidth and mHeight stay 0, so the view measures as just
        // the padding (20dp square) and draws nothing.
        if (resourceId != 0) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            // If decoding fails, a 24dp box is still reserved, so the view is 44dp square with
            // padding but nothing is drawn.
            if (mBitmap==null){
                mWidth = DisplayUtils.dp2px(24);
                mHeight = DisplayUtils.dp2px(24);
            }else {
                mWidth = mBitmap.getWidth();
                mHeight = mBitmap.getHeight();
            }
        }
        padding = DisplayUtils.dp2px(10);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. For example, a 48x48 px bitmap with 10dp equal
        // to 30px measures as 108x108 px.
        setMeasuredDimension(mWidth + padding * 2, mHeight + padding * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, padding, padding, mPaint);
        }
    }
}
