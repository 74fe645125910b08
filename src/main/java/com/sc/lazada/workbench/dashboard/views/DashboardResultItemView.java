/*
 * Compound row widget holding two title and value pairs, left and right, each set as plain text by
 * its own setter. All three constructors lead into the three-argument one, so the layout is
 * inflated and the four TextViews are found once, before any setter can run.
 */
package com.sc.lazada.workbench.dashboard.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.workbench.WorkbenchResources;

public class DashboardResultItemView extends LinearLayout {

    private TextView tvLeftTitle;
    private TextView tvLeftValue;
    private TextView tvRightTitle;
    private TextView tvRightValue;
    private Context mContext;

    public DashboardResultItemView(Context context) {
        // Construction from code passes a null attribute set and then style 0.
        this(context, null);
    }

    public DashboardResultItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardResultItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView()	{
        // attachToRoot is true, so the inflated children are added into this LinearLayout and the
        // returned view is this widget itself. The lookups below therefore search this widget's
        // own subtree.
        View view = LayoutInflater.from(mContext).inflate(WorkbenchResources.LayoutIds.layout_dashboard_result_item,
                this, true);
        tvLeftTitle = (TextView) view.findViewById(WorkbenchResources.ViewIds.tv_left_title);
        tvLeftValue = (TextView) view.findViewById(WorkbenchResources.ViewIds.tv_left_value);
        tvRightTitle = (TextView) view.findViewById(WorkbenchResources.ViewIds.tv_right_title);
        tvRightValue = (TextView) view.findViewById(WorkbenchResources.ViewIds.tv_right_value);
    }

    public void setLeftTitle(String strTitle) {
        this.tvLeftTitle.setText(strTitle);
    }

    public void setLeftValue(String strValue) {
        this.tvLeftValue.setText(strValue);
    }

    public void setRightTitle(String strTitle) {
        this.tvRightTitle.setText(strTitle);
    }

    public void setRightValue(String strValue) {
        this.tvRightValue.setText(strValue);
    }
}
