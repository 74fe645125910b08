/*
 * Chart marker drawn above a highlighted entry. It labels the entry with its x value written as an
 * hour, and it has a divider line whose height the caller can adjust.
 */
package com.sc.lazada.workbench.dashboard.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sc.lazada.workbench.WorkbenchResources;

public class TopMarkView extends MarkerView {

    private TextView tvContent;
    private TextView divideLine;
    private IAxisValueFormatter xAxisValueFormatter;

    public TopMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, WorkbenchResources.LayoutIds.layout_combinechart_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = (TextView) findViewById(WorkbenchResources.ViewIds.tvContent);
        divideLine = (TextView) findViewById(WorkbenchResources.ViewIds.divide_line);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    // 重写此方法给TextView设置数据，在View绘制的时候回调
    // 在此获取X轴的值
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        //显示时间
        String strTime = e.getX()+"";
        // Keeps the digits up to and including the dot and appends 00. For x = 13.0 this gives
        // "13.0", then "13.00", then "13:00". For x = 9.5 it gives "9:00", so any fraction is
        // dropped.
        strTime = strTime.substring(0, strTime.indexOf(".") + 1) + "00";
        strTime = strTime.replace(".",":");
        tvContent.setText(strTime);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        //x 偏移到左边
        //y 注意是负值，向上移动
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setTopMarkViewdivideLineHight(int value){
        // The height goes into the divider's layout params, so it is in pixels. Nothing happens if
        // the layout has no divider view.
        if(divideLine != null){
            ViewGroup.LayoutParams layoutParams = divideLine.getLayoutParams();
            layoutParams.height = value;
            divideLine.setLayoutParams(layoutParams);
        }
    }
}
