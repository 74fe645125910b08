/*
 * Chart marker popup that shows the highlighted value with two decimals inside a rounded, colored
 * box. getOffset places the box above the touched point: a width of 80 and a height of 40 give
 * (-40, -40), which centers the box with its bottom edge on the point, and an odd width is halved
 * by integer division. The chart base creates one for each style change and may then set its
 * background color, text color and text size through the setters.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.taobao.qianniu.qap.AppResources;

import java.util.Locale;

public class WXQAPChartMarkerView extends MarkerView {

    private TextView tvMarkerContent;
    private GradientDrawable backgroundDrawable;

    public WXQAPChartMarkerView(Context context) {
        super(context, AppResources.LayoutRes2.qap_widget_chart_marker);
        tvMarkerContent = (TextView) findViewById(AppResources.IdRes2.qap_tv_marker);
        // Padding values are raw pixels and are not scaled for screen density.
        setPadding(10, 5, 10, 5);

        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(15);
        // The default background is opaque orange with a 15-pixel corner radius until
        // setMarkerBackgroundColor changes it.
        backgroundDrawable.setColor(Color.argb(255, 255, 152, 0));
        compactSetBackground(backgroundDrawable);
    }

    @SuppressWarnings("deprecation")
    private void compactSetBackground(Drawable drawable) {
        // setBackground exists only from API 16 (Jelly Bean); older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    public void setMarkerBackgroundColor(@ColorInt int color) {
        // Recolors the shared drawable and sets it again as the background.
        backgroundDrawable.setColor(color);
        compactSetBackground(backgroundDrawable);
    }

    public void setMarkerTextColor(@ColorInt int color) {
        tvMarkerContent.setTextColor(color);
    }

    public void setMarkerTextSize(float size) {
        tvMarkerContent.setTextSize(size);
    }

    // 每次指表移动到不同time entry 时会调用此方法,所以可以动态改变里面文字
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // CandleEntry 显示最高值
        if (e instanceof CandleEntry) {
            CandleEntry candleEntry = (CandleEntry) e;
            // Candle entries show their high and all other entries show their y value, so 3.14159
            // displays as 3.14, with the locale's decimal separator.
            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", candleEntry.getHigh()));
        } else {
            tvMarkerContent.setText(String.format(Locale.getDefault(), "%.2f", e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    // 返回marker视图显示的相对偏移量
    @Override
    public MPPointF getOffset() {
        // -x和-y用于将marker图标显示在点的中上方
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
