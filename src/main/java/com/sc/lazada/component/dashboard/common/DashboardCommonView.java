/*
 * Dashboard block that shows an optional title bar and a three-column grid of metric items inside
 * a recycler list. It owns a DashboardPresenter: refresh or refreshWithApis asks it to load, and
 * the presenter calls back into refreshGrid and then onFinishNetJob with the parsed DashboardData.
 * refreshGrid either shows the title parts and the items, sizing the grid to its row count, or
 * hides the whole block. A skin observer switches the title text style and the adapter's activity
 * mode between two looks.
 */
package com.sc.lazada.component.dashboard.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.dashboard.GridItemDecoration;
import com.sc.lazada.component.dashboard2.DashboardGridAdapter;
import com.sc.lazada.component.dashboard2.IDashboardView2;
import com.sc.lazada.component.dashboard2.TodayRevenueData;
import com.sc.lazada.component.dashboard2.sub.DataSection;
import com.sc.lazada.component.grid.PluginGridLayoutManager;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;

import java.util.List;

public class DashboardCommonView extends RecyclerBlock implements IDashboardView2 {

    private RecyclerView mRecyclerView;
    private TextView mTitleView, dateView, moreView;
    private View contentView, spaceView;
    private LinearLayout titleLayout;

    private DashboardGridAdapter gridAdapter;
    private DashboardPresenter presenter;

    public DashboardCommonView(Context context, IRecyclerItemCallback mCallback, OnBlockClickListener clickListener) {
        super(context, mCallback, clickListener);
        // Created in the constructor so that refresh and setApi can reach it. The presenter builds
        // its own model.
        presenter = new DashboardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Every later method uses these view fields, so refreshGrid, applyTextStyle and
        // updateGridHeight need onCreateView to have run first.
        contentView = inflater.inflate(ComponentResources.LayoutRes2.block_dashboard_common, parent, false);
        mRootView = contentView;
        mTitleView = mRootView.findViewById(ComponentResources.IdRes2.dashboard_title);
        dateView = contentView.findViewById(ComponentResources.IdRes2.dashboard_title_time);
        moreView = contentView.findViewById(ComponentResources.IdRes2.dashboard_title_more);
        titleLayout = contentView.findViewById(ComponentResources.IdRes2.dashboard_title_layout);
        spaceView = contentView.findViewById(ComponentResources.IdRes2.dashboard_space);
        mRecyclerView = contentView.findViewById(ComponentResources.IdRes2.number_grid_recycler);
        gridAdapter = new DashboardGridAdapter(mContext, mCallback, clickListener);
        gridAdapter.setNeedBackground(false);
        mRecyclerView.setAdapter(gridAdapter);
        // Three spans match the row arithmetic in updateGridHeight and the presenter's padding to
        // multiples of three. Vertical scrolling is off because the grid gets a fixed height
        // instead.
        PluginGridLayoutManager mLayoutManager = new PluginGridLayoutManager(mContext, 3);
        mLayoutManager.setIsCanVerticalScroll(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Half-dp gaps drawn in the divider color give thin lines between the cells.
        int space = StorageUtils.LazadaCoreRecord.dp2px(0.5f);
        GridItemDecoration itemDecoration = new GridItemDecoration(space, space, mContext.getResources().getColor(ComponentResources.ColorRes.qn_ebecf0), false);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Must come after gridAdapter is created, because applyTextStyle also changes the adapter.
        // It sets the default look before any skin is applied.
        applyTextStyle(contentView);
        // onSkinApplied switches to a larger, non-bold title with the activity cell layouts, and
        // onSkinReset returns to applyTextStyle. The adapter is notified in both cases so the
        // cells rebind in the new mode.
        SkinManager.getInstance().bindObserver(SkinCode.DASHBOARD, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                mTitleView.setTextSize(16);
                mTitleView.getPaint().setFakeBoldText(false);
                mTitleView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_333333));
                dateView.setTextSize(12);
                gridAdapter.setShowActivity(true);
                gridAdapter.notifyDataSetChanged();
            }


            @Override
            public void onSkinReset() {
                applyTextStyle(contentView);
            }
        });
        return contentView;
    }

    private void applyTextStyle(View contentView) {
        mTitleView.setTextSize(12);
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
        dateView.setTextSize(10);
        gridAdapter.setShowActivity(false);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh(int position) {
        presenter.loadData(position);
    }

    @Override
    public void refreshGrid(Object data) {
        // Only a DashboardData with at least one item is shown. Anything else, including null or
        // an empty list, falls through to hiding the block and collapsing the grid to zero height.
        if (data instanceof DashboardData) {
            DashboardData dashboardData = (DashboardData) data;

            List<DataSection.DataItem> list = dashboardData.getItems();
            if (list != null && list.size() > 0) {
                // The title bar is visible when any one of title, date or redirect text is
                // present. For example, data with only a date gives a visible bar that shows just
                // dateView.
                boolean showTitle = false;
                if (StringUtils2.isNotEmpty(dashboardData.getTitle())) {
                    showTitle = true;
                    mTitleView.setVisibility(View.VISIBLE);
                    mTitleView.setText(dashboardData.getTitle());
                } else {
                    mTitleView.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(dashboardData.getDate())) {
                    showTitle = true;
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText(dashboardData.getDate());
                } else {
                    dateView.setVisibility(View.GONE);
                }

                final DashboardData.DashboardRedirect redirect = dashboardData.getRedirect();
                if (redirect != null && StringUtils2.isNotEmpty(redirect.getText())) {
                    showTitle = true;
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setText(redirect.getText());
                    // The whole title row becomes the tap target and passes the redirect url and
                    // code 8 to the block click listener. The listener is cleared when there is no
                    // redirect, so one from an earlier refresh does not remain.
                    titleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != clickListener) {
                                clickListener.onClick(v, redirect.getUrl(), 8);
                            }
                        }
                    });
                } else {
                    moreView.setVisibility(View.GONE);
                    titleLayout.setOnClickListener(null);
                }
                titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
                spaceView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // The height is set before the data is handed over. The list here already includes
                // the presenter's placeholder items.
                updateGridHeight(list.size());
                gridAdapter.setData(list);
                return;
            }
        }
        spaceView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        updateGridHeight(0);
    }

    /**
     * Gives the grid an exact height of one item height per row, rounding a partial row up. For
     * example, 7 items make 2 full rows plus 1, so 3 rows; 0 items give a height of 0.
     */
    private void updateGridHeight(int itemCount) {
        int mGridHeight = 0;
        int itemHeight = AppContext.getContext().getResources().getDimensionPixelSize(com.sc.lazada.component.ComponentResources.DimenRes.w_dashboardgriditem_height);
        if (itemCount > 0) {
            int row = itemCount / 3;
            if (itemCount % 3 > 0) {
                row = row + 1;
            }
            mGridHeight = itemHeight * row;
        }

        // The cast expects LinearLayout params. When the view has none yet, new match-parent
        // params are created before the height is set.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mRecyclerView.getLayoutParams());
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = mGridHeight;
        mRecyclerView.setLayoutParams(layoutParams);

        // Runs after the new height is applied, so the update sees the final size.
        if (null != blockRefresher) {
            blockRefresher.updateView();
        }
    }

    @Override
    public void refreshDashboard(String apiName, String version) {

    }

    @Override
    public void refreshTodayView(TodayRevenueData todayData) {

    }

    @Override
    public void refreshDashboard(List mColumnMetaList) {

    }

    /**
     * Null or empty arrays are ignored. Otherwise loading is handed to the presenter.
     */
    public void refreshWithApis(String[] apis) {
        if (apis == null || apis.length == 0) {
            return;
        }
        presenter.loadWithApis(apis);
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void onFinishNetJob() {
        // Called by the presenter after every grid refresh, whether the load succeeded or not, so
        // the job-finish listener always hears that this block's load is done.
        if (null != jobFinishListener) {
            jobFinishListener.finishOneJob();
        }
    }

    /**
     * Changes the endpoint for later loads only; a load already in progress is not affected.
     */
    public void setApi(String api) {
        presenter.setApi(api);
    }

}
