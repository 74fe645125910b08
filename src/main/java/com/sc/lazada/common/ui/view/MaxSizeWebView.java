/*
 * A WebView whose measured height can be capped by setMaxHeight, by shrinking the height spec
 * passed to the normal measurement.
 */
package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class MaxSizeWebView extends WebView {

    /**
     * 0, the default, means no cap.
     */
    private int maxHeight;

    public MaxSizeWebView(Context context){
        super(context);
    }

    public MaxSizeWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxSizeWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int height){
        this.maxHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec is shrunk only when the cap is below its size, and the parent's mode is kept.
        // For example, a cap of 400 turns an AT_MOST 1000 spec into AT_MOST 400, while a spec of
        // size 0 is left alone.
        if (maxHeight>0&&maxHeight<View.MeasureSpec.getSize(heightMeasureSpec)){
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(maxHeight,mode));
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
