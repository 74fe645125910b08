/*
 * Turns a comma-separated "key:value" string into a fixed 17-point smoothed curve on a
 * DashboardLineChar. initChart sets the chart up as a bare, non-interactive curve and creates the
 * 17 reusable entries. setChartData must come after it, because parseData overwrites those entries
 * in place by index. Style setters only store fields, so they take effect at the next setChartData
 * or refresh, which rebuild the data set from the current fields.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.text.TextUtils;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sc.lazada.component.SellerDashboardConfig;
import com.sc.lazada.net.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardChartController {

    private static final int NO_VALUE = -1;
    public static final int DEFAULT_FILL_COLOR = 0xFF00BFC6;
    public static final int DEFAULT_CIRCLE_COLOR = 0xFF00BFC6;
    public static final int DEFAULT_LINE_COLOR = 0xFFC6C9CB;

    private Context mContext;
    private DashboardLineChar chart;

    private int fillColor = DEFAULT_FILL_COLOR;
    private int fillAlpha = 85;
    private int circleColor = DEFAULT_CIRCLE_COLOR;
    private int circleRadius = 2;
    private int circleHoleRadius = 3;
    /**
     * Copied from circleColor when the object is built, so a later setCircleColor leaves the hole
     * color unchanged; only setCircleHoleColor changes it.
     */
    private int circleHoleColor = circleColor;
    private boolean drawCircleHole = false;
    private int lineColor = DEFAULT_LINE_COLOR;
    private boolean showBottomBorder = false;

    /**
     * Filled with 17 entries by initChart, then mutated in place by parseData on every
     * setChartData rather than replaced.
     */
    private List<Entry> mValues = new ArrayList<Entry>();

    private static final int POINT_COUNT = 17;
    
    /**
     * Last string passed to setChartData, replayed by refresh; before any setChartData it is null,
     * which plots 17 zeros.
     */
    private String data;

    public DashboardChartController(Context mContext, DashboardLineChar chart) {
        this.mContext = mContext;
        this.chart = chart;
    }

    LineDataSet lineDataSet = null;

    /**
     * Must run before setChartData, since it creates the entries that parseData reads at indexes 0
     * to 16.
     */
    public void initChart() {
        //不绘制边框
        chart.setDrawBorders(false);

        //设置描述
        chart.setDescription(null);

        //不使用网格背景
        chart.setDrawGridBackground(false);

        //设置是否启用手势触碰
        chart.setTouchEnabled(false);

        //设置是否可以拖动
        chart.setDragEnabled(false);

        //设置是否可以双指缩放
        chart.setPinchZoom(false);

        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        //设置图例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        YAxis axisLeft = chart.getAxisLeft();
        // The data set plots against the left axis by default, so even while hidden this axis sets
        // the vertical range; not forcing zero lets that range follow the data.
        axisLeft.setStartAtZero(false);

        //设置图表边距为0
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);

        for (int i = 0; i < POINT_COUNT; i++) {
            Entry entry = new Entry();
            mValues.add(entry);
        }

    }

    /**
     * The color serves as both line and area color; alpha is on the 0 to 255 scale used by
     * setFillAlpha.
     */
    public void setFillStyle(int fillColor, int fillAlpha) {
        this.fillColor = fillColor;
        this.fillAlpha = fillAlpha;
    }

    /**
     * Rebuilds from the stored string so that setter changes show up.
     */
    public void refresh() {
        setChartData(data);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setShowBottomBorder(boolean showBottomBorder) {
        this.showBottomBorder = showBottomBorder;
    }

    /**
     * Calling this before initChart fails in parseData, because the entry list is still empty.
     */
    public void setChartData(String data) {
        this.data = data;
        parseData(data);
        lineDataSet = new LineDataSet(mValues, "");
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(drawCircleHole);
        lineDataSet.setCircleHoleRadius(circleHoleRadius);
        lineDataSet.setCircleColorHole(circleHoleColor);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighlightEnabled(false);
        
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setCircleRadius(circleRadius);

        lineDataSet.setColor(fillColor, fillAlpha);
        lineDataSet.setColors(new int[]{fillColor});
        lineDataSet.setFillColor(fillColor);
        lineDataSet.setFillAlpha(fillAlpha);

        // Line color and the border flag go to the chart object, not the data set.
        chart.setLineColor(lineColor);
        chart.setCurveEnabled(showBottomBorder);

        LineData lineData = new LineData(lineDataSet);
        chart.setData(lineData);

        //重绘图表
        chart.invalidate();
    }

    /**
     * Example: "3:30,1:10,2:x" sorts to keys 1, 2, 3. Because "x" is not a number, slot 2 becomes
     * 0, giving 10, 0, 30 and then zeros. smoothValues turns this into 10, 10, 10, 10, 5, 0, 15,
     * 30, 15, 0 and zeros.
     */
    private void parseData(String data) {
        // Map keys are the raw text, but the lookup below uses the parsed integer's decimal form,
        // so a key written "01" finds nothing and plots 0.
        Map<String, String> dataMap = new HashMap<String, String>();
        ArrayList<Integer> keyList = new ArrayList<Integer>();
        long maxY = 0;
        if (!TextUtils.isEmpty(data)) {
            String[] dayDataArray = data.split(",");
            for (String dayData : dayDataArray) {
                if (!TextUtils.isEmpty(dayData)) {
                    String[] dataPair = dayData.split(":");
                    String value = dataPair.length > 1 ? dataPair[1] : null;
                    // A repeated key keeps its last value but is added to keyList twice, so it
                    // fills two slots.
                    dataMap.put(dataPair[0], value);
                    try {
                        // A key that is not an integer is dropped by the catch. A key that parses
                        // stays even if its value then fails.
                        keyList.add(Integer.valueOf(dataPair[0]));
                        if (!TextUtils.isEmpty(value)) {
                            long temp = Long.valueOf(value);
                            if (temp > maxY) {
                                maxY = temp;
                            }
                        }
                    } catch (NumberFormatException e) {
                        continue;
                    }
                }
            }
        }
        Collections.sort(keyList);
        Integer[] sequence = new Integer[POINT_COUNT];
        // Only the first 17 sorted keys are read, and smoothValues uses just the first seven.
        for (int i = 0; i < keyList.size() && i < POINT_COUNT; i++) {
            String value = dataMap.get("" + keyList.get(i));
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Decimals or values outside int range throw here and become 0.
                    sequence[i] = Integer.valueOf(value);
                } catch (Exception e) {
                    sequence[i] = 0;
                    continue;
                }
            } else {
                sequence[i] = 0;
            }
        }

        // Pads the remaining slots with 0 so no null is unboxed in smoothValues; with 17 or more
        // keys this loop does nothing.
        for (int i = keyList.size(); i < POINT_COUNT; i++) {
            sequence[i] = 0;
        }

        Integer[] values = smoothValues(sequence);
        for (int i = 0; i < values.length; i++) {
            Entry entry = mValues.get(i);
            // X always runs 1 to 17, so points are evenly spaced whatever the original key numbers
            // were.
            entry.setX(i + 1);
            entry.setY(values[i]);
        }
    }

    /**
     * The first value fills slots 0 to 3, and values 1 to 6 land on odd slots 5 to 15. Even slots
     * 4 to 14 hold the truncated average of their neighbours, and slot 16 repeats the last value.
     * For example, 10 and 21 give slot 4 = 15.
     */
    private Integer[] smoothValues(Integer[] origin) {
        Integer[] newValues = new Integer[POINT_COUNT];
        newValues[0] = newValues[1] = newValues[2] = origin[0];
        newValues[3] = origin[0];
        newValues[4] = (origin[0] + origin[1]) / 2;
        newValues[5] = origin[1];
        newValues[6] = (origin[1] + origin[2]) / 2;
        newValues[7] = origin[2];
        newValues[8] = (origin[2] + origin[3]) / 2;
        newValues[9] = origin[3];
        newValues[10] = (origin[3] + origin[4]) / 2;
        newValues[11] = origin[4];
        newValues[12] = (origin[4] + origin[5]) / 2;
        newValues[13] = origin[5];
        newValues[14] = (origin[5] + origin[6]) / 2;
        newValues[15] = origin[6];
        newValues[16] = origin[6];
        return newValues;
    }

    private String getValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        StringBuilder builder = new StringBuilder();
        int screenWidth = StorageUtils.LazadaCoreRecord.getScreenWidth();
        float ratio = SellerDashboardConfig.ratio;

        builder.append("1").append(":").append("10");
        builder.append(",").append("2").append(":").append("399");
        builder.append(",").append("3").append(":").append("499");

        builder.append(",").append("4").append(":").append("49");
        builder.append(",").append("5").append(":").append("499");
        builder.append(",").append("6").append(":").append("499");

        builder.append(",").append("7").append(":").append("99");
        builder.append(",").append("8").append(":").append("10");
        builder.append(",").append("9").append(":").append("399");

        builder.append(",").append("10").append(":").append("499");
        builder.append(",").append("11").append(":").append("49");
        builder.append(",").append("12").append(":").append("499");

        builder.append(",").append("13").append(":").append("499");
        builder.append(",").append("14").append(":").append("99");
        builder.append(",").append("15").append(":").append("99");
        return builder.toString();
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    public void setCircleHoleRadius(int circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public void setCircleHoleColor(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    private float passThrough(float origin){
        return origin;
    }
}
