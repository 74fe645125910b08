/*
 * Caps a ScrollView's height at maxHeight pixels by rewriting the height measure spec before the
 * normal ScrollView measure runs. A maxHeight of zero or less leaves measuring unchanged.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ScrollView;

import com.taobao.qui.QuiDrawableIds;

/**
 *
 * 可设置最大高度的ScrollView
 */
public class CeMaxHeightScrollView extends ScrollView {

    int maxHeight = 0;

    public CeMaxHeightScrollView(Context context) {
        this(context, null);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CeMaxHeightScrollView);
        maxHeight = (int) ta.getDimension(QuiDrawableIds.styleable.CeMaxHeightScrollView_qui_maxHeight, 0);//单位：px
        ta.recycle();
    }

    public void setMaxHeight(int in_maxHeight) {
        // This only stores the value. It applies at the next measure pass, which this method does
        // not request.
        maxHeight = in_maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未设置最大值，则按照原来方式测量
        if (maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // 测量期望高度，将其与自定义ScrollView的最大高度对比
        // 期望高度超过最大高度，则强制修改测量规则为At_Most
        int measure_height = MeasureSpec.getSize(heightMeasureSpec);
        Log.i("tt", "maxH: " + maxHeight + ",  measure： " + measure_height);
        // Example: maxHeight 300 with an incoming size of 800 becomes AT_MOST 300, so shorter
        // content still shrinks to fit. An incoming size of 200 keeps its original spec and mode.
        heightMeasureSpec = (maxHeight < measure_height) ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
