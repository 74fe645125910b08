/*
 * A LinearLayout that caps its own measured width at a fraction of the screen width. The fraction
 * comes from the styled attribute widthScreenRadio, defaulting to 0.5. The cap is applied by
 * rewriting the width spec before normal LinearLayout measuring runs. Layout is left to
 * LinearLayout.
 */
package com.sc.lazada.platform.login.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.net.StorageUtils;

public class RadioLinearLayout extends LinearLayout {
    private float widthScreenRadio,widthHeightRadio;// 宽:屏幕宽 宽：高

    public RadioLinearLayout(Context context) {
        this(context, null, 0);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When attrs is null or an attribute is absent, both ratios fall back to 0.5, so a layout
        // built in code is capped at half the screen width.
        TypedArray a = context.obtainStyledAttributes(attrs, AliSdkResources.Styleable.radio);
        widthScreenRadio = a.getFloat(AliSdkResources.Styleable.radio_widthScreenRadio, 0.5f);
        widthHeightRadio = a.getFloat(AliSdkResources.Styleable.radio_widthHeightRadio, 0.5f);
        // The TypedArray is recycled only after both values have been read from it.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (widthScreenRadio > 0 || widthHeightRadio > 0) {

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            int widthValue = 0;

            // Limit the width to a fraction of the screen width
            if (widthScreenRadio > 0) {
                // The parent's width spec is replaced outright. For example, a 1080 pixel wide
                // screen with ratio 0.5 gives AT_MOST 540, so the layout may be narrower but never
                // wider than 540.
                widthValue = (int) (StorageUtils.LazadaCoreRecord.getScreenWidth() * 1.0f * widthScreenRadio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthValue, MeasureSpec.AT_MOST);
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
