/*
 * Binds one dashboard tile: a title, yesterday's value with its currency, an optional date and a
 * small seven-point filled line chart. onCreateView inflates the layout, configures the chart once
 * and allocates the seven reusable Entry objects. onBindViewHolder formats the text from a
 * DashboardEntity, refills those entries from the entity's key:value string through fillEntries,
 * and builds a new LineDataSet whose colors cycle with the item's position. A click shows a
 * progress dialog, opens the entity's URL as a QAP H5 page from a posted job, and dismisses the
 * dialog through a main-looper handler.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sc.lazada.alisdk.qap.QapHelper;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.component.R;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.kit.util.SdkVersion;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.exceptions.RegisterAppException;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qui.component.CoProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardItemBlock extends RecyclerBlock {
    /**
     * Bound to the main looper so the progress dialog is dismissed on the UI thread after the
     * click job finishes.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView mTitle;
    private TextView subValueText;
    private TextView currencyPrefixText;
    private TextView currencySuffixText;
    private TextView yesterdayDateText;
    private MyLineChar lineChart;
    /**
     * Number of chart points; mValues holds exactly this many entries and fillEntries writes every
     * one of them on each bind.
     */
    private final static int ENTRY_COUNT = 7;
    private final static int COLOR_WHITE = 0xffffffff;
    private final static int GRADIENT_LIGHT_BLUE = 0xff93dbfb;
    private final static int GRADIENT_LIGHT_CYAN = 0xff51d4d9;
    private final static int GRADIENT_ORANGE = 0xffffb233;
    private final static int LINE_BLUE = 0xff00a5f6;
    private final static int LINE_CYAN = 0xff00bfc6;
    private final static int LINE_ORANGE = 0xffffb233;
    /**
     * Start and end colors of the fill gradient; slot 0 is swapped per position on bind while slot
     * 1 stays white.
     */
    private int mColors[] = new int[2];
    private GradientDrawable fillGradient;
    /**
     * Filled in onCreateView and mutated in place on each bind, so onCreateView must run before
     * fillEntries.
     */
    private List<Entry> mValues = new ArrayList<Entry>();
    LineDataSet dataSet = null;
    List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    private TextPaint mPaint = new TextPaint();
    /**
     * Room for value plus currency: the d162 width minus d12 on each side, compared against
     * measured text widths in isValueTooWide.
     */
    private int maxValueWidth;
    private int chartMaxWidth, chartPadding;
    private int remainingWidth = 0;


    public DashboardItemBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener listener) {
        super(context, callback, listener);
        chartMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.d162) - context.getResources().getDimensionPixelSize(R.dimen.d100);
        chartPadding = this.mContext.getResources().getDimensionPixelSize(R.dimen.d36);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.block_landscape_item, parent, false);
        mTitle = (TextView) view.findViewById(R.id.number_title);
        subValueText = (TextView) view.findViewById(R.id.number_sub);
        currencyPrefixText = (TextView) view.findViewById(R.id.number_currency_0);
        currencySuffixText = (TextView) view.findViewById(R.id.number_currency_1);
        yesterdayDateText = (TextView) view.findViewById(R.id.txt_yesterday_date);
        lineChart = (MyLineChar) view.findViewById(R.id.number_image);

        lineChart.setDrawBorders(false);
        lineChart.setDescription(null);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getXAxis().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisLeft().setStartAtZero(false);
        // The hidden left axis minimum is set to the negative of d36's pixel size, taken as a data
        // value, so the y range starts below zero and zero-valued points are not drawn on the
        // bottom edge.
        lineChart.getAxisLeft().setAxisMinimum(-mContext.getResources().getDimensionPixelSize(R.dimen.d36));
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setViewPortOffsets(DisplayUtils.dp2px(8), 0,DisplayUtils.dp2px(8),DisplayUtils.dp2px(0));

        mColors[0] = GRADIENT_LIGHT_BLUE;
        mColors[1] = COLOR_WHITE;
        fillGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mColors);

        for (int i = 0; i < ENTRY_COUNT; i++) {
            Entry item = new Entry();
            mValues.add(item);
        }

        maxValueWidth = mContext.getResources().getDimensionPixelSize(R.dimen.d162)
                - mContext.getResources().getDimensionPixelSize(R.dimen.d12) * 2;
        return view;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.data instanceof DashboardEntity) {
            DashboardEntity dashboard = (DashboardEntity) holder.data;
            mTitle.setText(mContext.getResources().getString(getStringId(dashboard.getKeyId())));
            String value = dashboard.getYesterday();
            // A noinit of exactly 10000 replaces the number with dashes and shows the raw value in
            // the prefix slot; the date text is not set in this branch.
            if(dashboard.getNoinit() != null && dashboard.getNoinit().intValue() == 10000) {
                subValueText.setText("- - - -");
                currencyPrefixText.setText(value);
                currencySuffixText.setText("");
            }
            else {
                // When value and currency together exceed maxValueWidth the currency moves after
                // the value into the suffix view; otherwise it stays as a prefix and the suffix
                // view is hidden.
                if (isValueTooWide(value, dashboard.getCurrency())) {
                    subValueText.setText(value);
                    currencyPrefixText.setText("");
                    currencySuffixText.setText(dashboard.getCurrency());
                    currencySuffixText.setVisibility(View.VISIBLE);
                } else {
                    // An empty value shows 0 here; the wide branch never sees an empty value
                    // because isValueTooWide returns false for it.
                    if (TextUtils.isEmpty(value)) {
                        subValueText.setText("0");
                    } else {
                        subValueText.setText(value);
                    }
                    currencyPrefixText.setText(dashboard.getCurrency());
                    currencySuffixText.setText("");
                    currencySuffixText.setVisibility(View.GONE);
                }
                // A blank date does not clear the view, so the text it already holds stays.
                if(StringUtils2.isNotBlank(dashboard.getYesterdayDate())) {
                    yesterdayDateText.setText(dashboard.getYesterdayDate());
                }
            }

            fillEntries(dashboard.getValuesarray());
            // A fresh data set wraps the same mValues list on every bind; HORIZONTAL_BEZIER
            // smooths the line between points.
            dataSet = new LineDataSet(mValues, "");
            dataSet.setLineWidth(1.5f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(true);
            dataSet.setDrawFilled(true);
            dataSet.setHighlightEnabled(false);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // Colors cycle every three positions: 0 and 3 blue, 1 and 4 cyan, 2 and 5 orange, with
            // slot 0 of mColors getting the matching lighter gradient top.
            int type = position % 3;
            if (type == 0) {
                mColors[0] = GRADIENT_LIGHT_BLUE;
                dataSet.setColor(LINE_BLUE);
                dataSet.setCircleColor(LINE_BLUE);
                dataSet.setFillColor(LINE_BLUE);
            } else if(type == 1) {
                mColors[0] = GRADIENT_LIGHT_CYAN;
                dataSet.setColor(LINE_CYAN);
                dataSet.setCircleColor(LINE_CYAN);
                dataSet.setFillColor(LINE_CYAN);
            } else if(type == 2) {
                mColors[0] = GRADIENT_ORANGE;
                dataSet.setColor(LINE_ORANGE);
                dataSet.setCircleColor(LINE_ORANGE);
                dataSet.setFillColor(LINE_ORANGE);
            }
            // From Jelly Bean the existing drawable is recolored in place; older versions get a
            // new drawable with a diagonal TL_BR orientation instead of top-to-bottom.
            if (SdkVersion.isAtLeastJellyBean()) {
                fillGradient.setColors(mColors);
            } else {
                fillGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, mColors);
            }
            // Below Jelly Bean MR2 no drawable is attached, leaving the solid fill color set
            // above.
            if(SdkVersion.isAtLeastJellyBeanMr2()) {
                dataSet.setFillDrawable(fillGradient);
            }
            dataSets.clear();
            dataSets.add(dataSet);

            LineData lineData = new LineData(dataSet);
            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    /**
     * Measures both strings with their own views' paints and returns true when the summed widths
     * exceed maxValueWidth. Example: maxValueWidth 300, a 250 px value and a 60 px currency give
     * 310, so true. An empty value or currency returns false. It also stores in remainingWidth the
     * space left after the value and a d12 gap, clamped at 0.
     */
    private boolean isValueTooWide(String value, String currency) {
        if(TextUtils.isEmpty(currency) || TextUtils.isEmpty(value))
            return false;

        float subValueSize = subValueText.getPaint().measureText(value);
        int subNumberWidth = (int)subValueSize;
        int currencySize = (int)currencyPrefixText.getPaint().measureText(currency);
        remainingWidth = maxValueWidth - subNumberWidth - mContext.getResources().getDimensionPixelSize(R.dimen.d12);
        if(remainingWidth < 0) {
            remainingWidth = 0;
        }
        StorageUtils.LazadaCoreDao.d("panda", "monewidth=" + subNumberWidth + "  " + currencySize + "   max=" + maxValueWidth);
        return (subNumberWidth + currencySize > maxValueWidth);
    }

    /*
     * Measures the value and the currency text and logs their widths; currently always returns false.
     */
    private boolean measureNeedsNewLine(String value, String currency) {
        if(TextUtils.isEmpty(currency) || TextUtils.isEmpty(value))
            return false;

        boolean displayInOneLine = true;
        TextView text = new TextView(mContext);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // AT_MOST lets the throwaway TextView size to its text but no wider than maxValueWidth;
        // height is unconstrained.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxValueWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        text.setText(value);
        text.measure(widthMeasureSpec, heightMeasureSpec);
        int left = 0;
        int top = 0;
        int right = left + text.getMeasuredWidth();
        int bottom = top + text.getMeasuredHeight();
        text.layout(left, top, right, bottom);
        StorageUtils.LazadaCoreDao.d("panda", "needNewLine2 height=" + text.getMeasuredWidth());

        text.setText(currency);
        text.measure(widthMeasureSpec, heightMeasureSpec);
        left = 0;
        top = 0;
        right = left + text.getMeasuredWidth();
        bottom = top + text.getMeasuredHeight();
        text.layout(left, top, right, bottom);
        StorageUtils.LazadaCoreDao.d("panda", "needNewLine2 height22222=" + text.getMeasuredWidth());

        return !displayInOneLine;
    }

    /**
     * Parses the comma-separated key:value string into the seven entries. Numeric keys are sorted
     * ascending and slot i takes the i-th key as x with that key's value as y; a slot past the
     * number of comma parts, or any slot when the string is empty, gets x = i + 1 and y = 0.
     * Example: "5:10,3:20" gives keys [3, 5], so slot 0 is (3, 20), slot 1 is (5, 10) and slots 2
     * to 6 are (3..7, 0).
     */
    private void fillEntries(String valuesArray) {
        // Format: "key:value,key:value", e.g. 3:6906579,4:6462431,5:5735749
        Map<String, String> valueMap = new HashMap<String, String>();
        List<Integer> keys = new ArrayList<Integer>();
        String[] values = null;
        long maxValue = 0;
        if(!TextUtils.isEmpty(valuesArray)) {
            values = valuesArray.split(",");
            for(String value:values) {
                if(TextUtils.isEmpty(value))
                    continue;
                // A part without a colon maps its key to null, which later yields y = 0.
                String[] datas = value.split(":");
                String yvalue = null;
                if(datas.length > 1) {
                    yvalue = datas[1];
                }
                valueMap.put(datas[0], yvalue);
                // A non-numeric key throws before it is added to keys, so it never becomes an x
                // value, though it stays in valueMap.
                try {
                    keys.add(Integer.valueOf(datas[0]));
                    if(!TextUtils.isEmpty(yvalue)) {
                        long intValue = Long.valueOf(yvalue);
                        if(intValue > maxValue) {
                            maxValue = intValue;
                        }
                    }
                }
                catch(NumberFormatException e) {

                }
            }
        }
        Collections.sort(keys);

        for (int i = 0; i < ENTRY_COUNT; i++) {
            Entry item = mValues.get(i);
            if(values == null || i >= values.length) {
                item.setX(i + 1);
                item.setY(toValue(0));
                continue;
            }
            // Falls back to i + 1 when fewer keys parsed than there are comma parts, e.g. when
            // some keys were not numbers.
            int k = i + 1;
            if(i < keys.size()) {
                k = keys.get(i);
            }
            item.setX(k);
            // The lookup uses the integer's decimal string, so a key stored with leading zeros
            // such as "03" is not found and gives y = 0.
            String value = valueMap.get(k + "");
            if(!TextUtils.isEmpty(value)) {
                try {
                    item.setY(toValue(Float.valueOf(value)));
                }
                catch(NumberFormatException e) {
                    item.setY(toValue(0));
                }
            }
            else {
                item.setY(toValue(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only DashboardEntity data reacts; the dialog is shown before the job is posted and
        // dismissed after it whichever branch ran.
        if(mData != null && mData instanceof DashboardEntity) {
            final CoProgressDialog coProgressDialog = new CoProgressDialog(mContext);
            coProgressDialog.setMessageResId(R.string.lazada_login_loading);
            coProgressDialog.show();
            StorageUtils.LazadaCoreJob.post(new Runnable() {
                @Override
                public void run() {
                    // Both an empty URL and the literal text null, in any case, count as missing
                    // and show the op_failed message instead.
                    if (!TextUtils.isEmpty(((DashboardEntity) mData).getUrl()) && !"null".equalsIgnoreCase(((DashboardEntity) mData).getUrl())) {
                        openQapPage();
                    } else {
                        StorageUtils.LazadaCoreModel.showFormattedMessage(mContext, R.string.op_failed);
                    }

                    // Dismissal is posted to the main-looper handler so the dialog is touched on
                    // the UI thread, and is skipped if the dialog is already gone.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(coProgressDialog.isShowing()) {
                                coProgressDialog.dismiss();
                            }
                        }
                    });
                }
            }, "DashboardItemBlock onClick");
        }
    }

    /**
     * Describes the entity's URL as an H5 QAP app with a fixed id and inline manifest, registers
     * it, then starts a page for it. A registration error is only printed and the page start is
     * still attempted; a start error shows op_failed.
     */
    private void openQapPage() {
        QAPApp app = new QAPApp();
        app.setSpaceId(QapHelper.getSpaceId());
        app.setId("99999");
        app.setAppKey("YOUR_QAP_APP_KEY");
        app.setAppType("H5");
        app.setQAPJson("{\n" +
                "    \"appKey\":\"YOUR_APP_KEY\",\n" +
                "    \"version\":\"1.0\",\n" +
                "    \"pages\":[{ \"default\":true, \"url\":\"qap://index.js\" } ],\n" +
                "    \"iconfonts\":[\n" +
                "        {\n" +
                "            \"url\":\"http://at.alicdn.com/t/font_1474198576_7440977.ttf\"\n" +
                "        }\n" +
                "    ]\n" +
                "}");
        app.setUrl(((DashboardEntity) mData).getUrl());
        app.setName("DashBoardItem");
        LazadaLog.debug("qap", "onResponseSuccess: registerApp" + app.getId());
        // Register the app
        try {
            QAPSdk.getInstance().registerApp(app);
        } catch (RegisterAppException e) {
            e.printStackTrace();
        }
        QAPAppPageIntent intent = new QAPAppPageIntent(16);
        intent.setSpaceId(app.getSpaceId());
        intent.setAppId(app.getId());
        intent.setAppKey(app.getAppKey());
        intent.setPageValue(app.getUrl());
        // navbar is passed as the JSON text of {"visible":false}, not as a nested object, because
        // jo2 is serialized with toJSONString first.
        JSONObject jo = new JSONObject();
        JSONObject jo2 = new JSONObject();
        jo2.put("visible", false);
        jo.put("navbar", jo2.toJSONString());
        intent.setPageParams(jo);
        try {
            QAPSdk.getInstance().startPage(mContext, intent);
        } catch (StartAppException e) {
            e.printStackTrace();
            StorageUtils.LazadaCoreModel.showFormattedMessage(mContext, R.string.op_failed);
        }
    }

    /**
     * Picks the title by position first (1 revenue, 2 items sold, anything else traffic), then
     * lets a matching keyId override it; position 0 with keyId lazada_workbench_revenue yields the
     * revenue title.
     */
    private int getStringId(String keyId) {
        int stringId = R.string.lazada_workbench_traffic;
        if(mPosition == 1) {
            stringId = R.string.lazada_workbench_revenue;
        }
        else if(mPosition == 2) {
            stringId = R.string.lazada_workbench_itemsold;
        }
        if("lazada_workbench_revenue".equals(keyId)) {
            stringId = R.string.lazada_workbench_revenue;
        }
        else if("lazada_workbench_itemsold".equals(keyId)) {
            stringId = R.string.lazada_workbench_itemsold;
        }
        return stringId;
    }

    /**
     * Identity mapping applied to every y value set in fillEntries.
     */
    private float toValue(float d) {
        return d;
    }
}
