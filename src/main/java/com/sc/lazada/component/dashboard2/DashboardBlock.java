/*
 * Builds the dashboard card. It shows a headline value with a change figure and arrow, a line
 * chart, and a three-column metrics grid that can expand and collapse. The block creates a
 * DashboardPresenter and passes it refresh requests. The presenter calls back through
 * IDashboardView2: refreshDashboard feeds the chart, refreshTodayView fills the value row, and
 * refreshGrid resizes and fills the grid. A skin observer switches all styling between a default
 * look and an activity look. It tracks which one is active in activityShown, and updateCycleColor
 * reads that flag together with the last today data to colour the change text.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recyclerview.DDecoration;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.grid.PluginGridLayoutManager;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;

import java.util.List;

public class DashboardBlock extends RecyclerBlock implements IDashboardView2 {

    private TextView mTitleView;
    private TextView valueView;
    private TextView cycleView;
    private ImageView arrowImage;
    private RecyclerView mRecyclerView;
    private FrameLayout gridBottom;
    private DashboardGridAdapter gridAdapter;
    /**
     * Holds the collapsed and expanded heights and the expanded state of the grid. It gets the
     * RecyclerView parent in onCreateView, and its views are bound again on each grid update.
     */
    private GridExpandHelper gridHelper = new GridExpandHelper();
    private DayMonthTimeView timeView;
    private View backgroundView;
    private View gridParent;
    private View arrowBottomView;
    /**
     * True while the activity skin is applied. updateCycleColor reads it to choose the colour for
     * a rising value.
     */
    private boolean activityShown = false;
    private DDecoration decoration;
    private View mParent,parentContainer;
    private DashboardPresenter presenter;
    private DashboardChartController chart;
    /**
     * Remembers the last non-null today data so updateCycleColor can recolour the change text
     * after a skin switch without a new load.
     */
    private TodayRevenueData lastTodayData;


    public DashboardBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
        // The presenter takes this block as its view, so every data callback lands back in the
        // IDashboardView2 methods below.
        presenter = new DashboardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(ComponentResources.LayoutRes2.block_dashboard_new,parent,false);
        // Kept for possible later use. gridHelper also receives this parent, and its animation
        // reads the parent's own parent.
        parentContainer = parent;
        this.mRootView = view;
        ensureRootViewTag();
        gridHelper.setParent(parent);
        mParent = view.findViewById(ComponentResources.IdRes2.dashboard_grid_block);
        mTitleView = (TextView)view.findViewById(ComponentResources.IdRes2.dashboard_title);
        valueView = (TextView)view.findViewById(ComponentResources.IdRes2.dashboard_value);
        cycleView = (TextView)view.findViewById(ComponentResources.IdRes2.dashboard_cir);
        arrowImage = (ImageView)view.findViewById(ComponentResources.IdRes2.dashboard_arrow);
        arrowBottomView = view.findViewById(ComponentResources.IdRes2.number_grid_bottom_arrow);
        backgroundView = view.findViewById(ComponentResources.IdRes2.dash_board_bg);
        gridParent = view.findViewById(ComponentResources.IdRes2.dashboard_grid_parent);
        timeView = (DayMonthTimeView)view.findViewById(ComponentResources.IdRes2.dash_time);
        mRecyclerView = (RecyclerView)view.findViewById(ComponentResources.IdRes2.number_grid_recycler);
        // Stops the nested grid from taking focus inside the outer list.
        mRecyclerView.setFocusable(false);
        gridAdapter = new DashboardGridAdapter(mContext,this.mCallback,this.clickListener);
        mRecyclerView.setAdapter(gridAdapter);
        // Three columns. The padding in the presenter and the row maths in GridExpandHelper both
        // assume this count.
        PluginGridLayoutManager manager = new PluginGridLayoutManager(mContext, 3);
        // The grid does not scroll itself. Its height is set explicitly from the row count in
        // updateGridLayout.
        manager.setIsCanVerticalScroll(false);
        mRecyclerView.setLayoutManager(manager);
        // A 0.5 dp gap on every side of each cell. The decoration fills it with the divider colour
        // to draw grid lines, and the same gap is used as the left margin of the expand bar.
        int gap = StorageUtils.LazadaCoreRecord.dp2px(0.5f);
        decoration = new DDecoration(gap,gap,gap,gap, mContext.getResources().getColor(ComponentResources.ColorRes.qn_ebecf0));
        mRecyclerView.addItemDecoration(decoration);
        gridBottom = (FrameLayout)view.findViewById(ComponentResources.IdRes2.number_grid_bottom);
        chart = new DashboardChartController(mContext,(DashboardLineChar)view.findViewById(ComponentResources.IdRes2.number_new));
        // The chart starts with empty data so it can draw before the first refreshDashboard
        // arrives.
        chart.initChart();
        chart.setChartData("");
        TextView taocanView = (TextView)view.findViewById(ComponentResources.IdRes2.dashboard_bottom_text);
        StringBuilder builder = new StringBuilder().append("*")
                .append(parent.getContext().getString(ComponentResources.StringRes.lazada_workbench_sycmtip));
        taocanView.setText(builder.toString());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridBottom.getLayoutParams();
        params.leftMargin = gap;
        gridBottom.setLayoutParams(params);
        // Applies the default styling once at creation. The chart and the decoration must already
        // exist, because this call restyles both of them.
        applyDefaultResource(view);

        // The observer persists across skin changes. onSkinApplied switches to the activity look
        // and onSkinReset goes back to applyDefaultResource, so each visual property set in one
        // branch should also be set in the other.
        SkinManager.getInstance().bindObserver(SkinCode.DASHBOARD, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                LazadaLog.debug("TodoBlock", "showActivityResource");
                // Set before updateCycleColor below, so a rising value is coloured white under
                // this skin.
                activityShown = true;
                mParent.setBackgroundColor(mContext.getResources().getColor(ComponentResources.ColorRes.white));
                taocanView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.white));
                mTitleView.setTextSize(16);
                mTitleView.getPaint().setFakeBoldText(true);
                mTitleView.setTextColor(Color.parseColor("#333333"));
                valueView.getPaint().setFakeBoldText(true);
                valueView.setTextSize(20);
                valueView.setTextColor(Color.parseColor("#333333"));
                // This neutral colour stays only when no today data has loaded yet. Otherwise the
                // next call overwrites it.
                cycleView.setTextColor(Color.parseColor("#333333"));
                updateCycleColor();
                cycleView.setTextSize(13);
                timeView.setTextColor(Color.parseColor("#999999"));
                ViewGroup.LayoutParams p = arrowImage.getLayoutParams();
                p.width = DisplayUtils.dp2px(14);
                p.height = DisplayUtils.dp2px(7);
                arrowImage.setLayoutParams(p);
                backgroundView.setBackgroundColor(Color.parseColor("#EA1A6C"));
                chart.setCircleRadius(5);
                chart.setCircleColor(Color.parseColor("#FFD400"));
                chart.setLineColor(Color.parseColor("#EA1A6C") );
                chart.setShowBottomBorder(true);
                chart.setDrawCircleHole(true);
                chart.setCircleHoleRadius(3);
                chart.setCircleHoleColor(Color.parseColor("#FFD400"));
                chart.setFillStyle(Color.parseColor("#EA1A6C"), 236);
                chart.refresh();
                decoration.setColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_ebecf0));
                // The adapter is told the skin state and then fully rebound, so visible cells pick
                // up the new look.
                gridAdapter.setShowActivity(true);
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSkinReset() {
                LazadaLog.debug("TodoBlock", "showDefaultResource");
                activityShown = false;
                // Restores the default look. The flag is cleared first so the cycle colour that
                // follows uses the default colour for a rising value.
                applyDefaultResource(view);
                updateCycleColor();
            }
        });
        return view;
    }

    /**
     * Puts every view, the chart and the grid decoration back into the default styling. Both
     * onCreateView and onSkinReset use it. The parent argument is only used to find the bottom tip
     * text again.
     */
    private void applyDefaultResource(View parent){
        mParent.setBackgroundResource(ComponentResources.DrawableRes.dashboard_bg);
        TextView taocanView = (TextView)parent.findViewById(ComponentResources.IdRes2.dashboard_bottom_text);
        taocanView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
        arrowBottomView.setBackgroundResource(ComponentResources.DrawableRes.dashboard_arrow);
        mTitleView.setTextSize(12);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
        valueView.setTextSize(18);
        valueView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_333333));
        cycleView.setTextSize(10);
        valueView.getPaint().setFakeBoldText(false);
        timeView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
        ViewGroup.LayoutParams p = arrowImage.getLayoutParams();
        p.width = DisplayUtils.dp2px(10);
        p.height = DisplayUtils.dp2px(5);
        arrowImage.setLayoutParams(p);
        backgroundView.setBackgroundColor(0x8500bfc6);

        chart.setCircleRadius(2);
        chart.setCircleColor(0xff00bfc6);
        chart.setLineColor(0xffc6c9cb);
        chart.setShowBottomBorder(false);
        chart.setFillStyle(0xff00bfc6, 85);
        chart.setDrawCircleHole(false);
        chart.refresh();
        decoration.setColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_ebecf0));
        gridAdapter.setShowActivity(false);
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * @param count 根据条目数更新grid高度，收起与展开高度不同时显示底部按钮
     */
    private void updateGridLayout(int count) {
        // The returned flag is true only when the collapsed and expanded heights differ, which
        // means more than six items. Example: with 8 items it is true and the expand bar is shown.
        boolean show = gridHelper.updateHeights(count);
        // The expand bar gets its click listener here, not in onCreateView, so toggling works only
        // after a grid has been loaded.
        gridBottom.setOnClickListener(this);
        // The bar's first child is bound as the arrow that rotates during toggleExpand.
        gridHelper.bindViews(mRecyclerView, gridBottom.getChildAt(0));
        gridBottom.setVisibility(show ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams gridParam = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // With no layout params yet, new ones are built at the collapsed height. They are then
        // compared with the current height like any existing params.
        if (gridParam == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gridHelper.getCollapsedHeight());
            gridParam = params;
        }
        int preHeight = gridParam.height, currentHeight = gridHelper.getCurrentHeight();
        // Resizes only when the height changes, which avoids a needless layout pass. It uses the
        // current height so an expanded grid stays expanded across reloads.
        if (preHeight != currentHeight) {
            gridParam.height = currentHeight;
            mRecyclerView.setLayoutParams(gridParam);
        }
        // Lets the host refresh this block after its size may have changed.
        if (blockRefresher != null) {
            blockRefresher.updateView();
        }
    }

    @Override
    public void refresh(int flag) {
        // The flag goes straight to the presenter, which resets its pending counter to three and
        // starts all three loads.
        presenter.loadData(flag);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void refreshDashboard(String data,String time) {
        // An empty time string leaves the time view showing its previous value, while the chart is
        // always updated.
        if(!TextUtils.isEmpty(time)){
            timeView.setData(time);
        }
        chart.setChartData(data);
    }

    @Override
    public void refreshDashboard(List data) {
    }

    @Override
    public void onFinishNetJob() {
        // The presenter calls this once all three pending jobs are done, and it is forwarded to
        // the host's listener if there is one.
        if(jobFinishListener != null){
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public void refreshGrid(Object mode) {
        // Anything that is not a List is ignored, so a failed grid load leaves the grid and its
        // visibility unchanged.
        if(mode instanceof List){
            gridParent.setVisibility(View.VISIBLE);
            List list = (List)mode;
            // The layout is resized before the adapter receives the new items.
            updateGridLayout(list.size());
            gridAdapter.setData(list);
        }
    }

    @Override
    public String getBlockeName() {
        return "DashboardBlock2";
    }

    public void loadGrid(String[] params) {
        // A null or empty array returns here without asking the presenter to load anything.
        if(params == null || params.length == 0){
            return;
        }
        presenter.loadGrid(params);
    }

    @Override
    public void refreshTodayView(TodayRevenueData data) {
        // A null result keeps the previously shown value, change figure and arrow.
        if (data != null) {
            valueView.setText(data.value);
            cycleView.setText(data.cycleCrc);
            lastTodayData = data;
            updateCycleColor();
            // The arrow image follows the increase flag, just as the change colour does.
            arrowImage.setImageResource(data.increase? ComponentResources.DrawableRes.indicator_positive:ComponentResources.DrawableRes.indicator_negative);
        }
    }

    private void updateCycleColor() {
        if (lastTodayData == null) {
            return;
        }
        // A rising value is white under the activity skin and qn_22cdd5 otherwise. A falling value
        // is always qn_ff4305.
        int color = lastTodayData.increase?activityShown?ComponentResources.ColorRes.white:ComponentResources.ColorRes.qn_22cdd5: ComponentResources.ColorRes.qn_ff4305;
        cycleView.setTextColor(mContext.getResources().getColor(color));
    }

    public void setGridApi(String api){
        presenter.setGridApi(api);
    }

    @Override
    public void onClick(View v) {
        // Only the expand bar reacts here. Clicks on grid cells go through each cell's own
        // listener.
        if (v.getId() == ComponentResources.IdRes2.number_grid_bottom) {
            gridHelper.toggleExpand();
        }
    }
}
