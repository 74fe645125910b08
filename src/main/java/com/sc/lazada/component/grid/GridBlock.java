/*
 * A workbench block that shows plugin entries in a three-column RecyclerView grid. The layout
 * manager has vertical scrolling turned off, so the grid's height is set explicitly from the row
 * count. The block creates a WorkbenchPresenter with itself as the view: refresh asks the
 * presenter to load, and the presenter answers with refreshWorkbench and then onFinishNetJob,
 * which reports to the job-finish listener. Items tagged hidden are dropped and blank items pad
 * the list. A skin observer switches between festive and normal icon maps and toggles the activity
 * view when a skin is applied or reset.
 */
package com.sc.lazada.component.grid;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.banner.IHumanView;
import com.sc.lazada.component.grid.WorkbenchResponse.WorkbenchItem;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.net.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 工作台的插件，顾名思义他是一个网格视图
 */
public class GridBlock extends RecyclerBlock implements IHumanView, IWorkbenchContract.IWorkbenchView {

    /**
     * String.contains is a substring test, so any tags string containing this text anywhere hides
     * the item.
     */
    private static final String HIDDEN = "hidden";
    private RecyclerView gridView;
    private PluginAdapter adapter;
    private View mParent;
    private View placeholderView;
    /**
     * Number of visible items before padding; updateHeight counts rows from it and does nothing
     * while it is 0.
     */
    private int itemCount = 0;
    /**
     * Row height in dp; both skin callbacks reset it to 80 before recomputing the height.
     */
    private int itemHeightDp = 80;

    private WorkbenchPresenter presenter;

    private int pendingIndex = -1;

    public static String FEED_SP = "feed_sp";
    public static String OPENED_FEED_SP = "opened_feed_sp";

    public GridBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener listener) {
        super(context, callback, listener);
        presenter = new WorkbenchPresenter(this);
    }

    @Override
    public String getBlockeName() {
        return "GridBlock";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {

        mParent = inflater.inflate(ComponentResources.LayoutRes2.workbench_grid, container, false);
        mRootView = mParent;
        ensureRootViewTag();
        gridView = (RecyclerView) mParent.findViewById(ComponentResources.IdRes2.grid_block);
        gridView.setHasFixedSize(true);
        gridView.setItemViewCacheSize(0);
        // A maximum of 0 for view type -3 means views of that type are never pooled, so each one
        // is inflated again.
        gridView.getRecycledViewPool().setMaxRecycledViews(-3, 0);

        adapter = new PluginAdapter(mContext, clickListener);
        adapter.setIconMap(getIconMap(false));
        // The span count of 3 must agree with the 3 used for rows in updateHeight and for padding
        // in refreshWorkbench.
        PluginGridLayoutManager layoutManager = new PluginGridLayoutManager(mContext, 3);
        layoutManager.setIsCanVerticalScroll(false);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);

        // Each skin callback swaps the icon map and calls notifyDataSetChanged so that cells
        // already on screen redraw with the new icons.
        SkinManager.getInstance().bindObserver(SkinCode.PLUGIN, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                itemHeightDp = 80;
                updateHeight();
                adapter.setShowActivityView(true);
                adapter.setIconMap(getIconMap(true));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSkinReset() {
                itemHeightDp = 80;
                updateHeight();
                adapter.setShowActivityView(false);
                adapter.setIconMap(getIconMap(false));
                adapter.notifyDataSetChanged();
            }
        });

        return mParent;
    }

    @Override
    public int updateHeight() {
        // Before any data arrives the current height is left as it is.
        if (itemCount <= 0) {
            return 0;
        }
        if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
            // Rounds up: 7 items give 7/3 = 2 plus 1 for the remainder, so 3 rows, and a height of
            // dp2px(40) + 3 * dp2px(80).
            int rowCount = itemCount / 3 + (itemCount % 3 == 0 ? 0 : 1);
            int height = StorageUtils.LazadaCoreRecord.dp2px(40) + StorageUtils.LazadaCoreRecord.dp2px(itemHeightDp) * rowCount;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                gridView.setLayoutParams(lp);
            }
        }
        // Always returns 0, whether or not the height was changed.
        return 0;
    }

    @Override
    public void showError(String errorMsg) {
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void refresh(int index) {
        presenter.loadData(index);
    }

    @Override
    public void onFinishNetJob() {
        if (jobFinishListener != null) {
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public void refreshWorkbench(List<WorkbenchItem> responseList) {

        // A null list hides the grid; an empty list still shows it, but updateHeight leaves the
        // height unchanged because itemCount is 0.
        if (responseList != null) {

            List<WorkbenchItem> workbenchItems = new ArrayList<>();
            for (int i = 0; i < responseList.size(); i++) {
                WorkbenchItem workbenchItem = responseList.get(i);
                // Items with no tags are kept.
                if (workbenchItem.tags == null || !workbenchItem.tags.contains(HIDDEN)) {
                    workbenchItems.add(workbenchItem);
                }
            }

            itemCount = workbenchItems.size();
            // Padding count: 7 items give 3 - 1 = 2 blank items, for 9 cells in total. itemCount
            // stays at the unpadded 7.
            int tsup = 3 - (itemCount % 3);
            //替代view补齐
            for (int i = 0; i < tsup; i++) {
                workbenchItems.add(new WorkbenchItem());
            }

            adapter.setData(workbenchItems);
            gridView.setVisibility(View.VISIBLE);
            // Called after the grid is made visible, because updateHeight only resizes a visible
            // grid.
            updateHeight();
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    public void setApi(String api) {
        presenter.setApi(api);
    }

    /**
     * Maps each item key to a local drawable, using the _99 set when festive is true. Keys 100001
     * and 100002 share one festive icon but have different normal icons. Both sets hold the same
     * 12 keys, so the capacity of 10 grows as needed.
     */
    protected ArrayMap<String, Integer> getIconMap(boolean festive) {
        ArrayMap<String, Integer> tmp = new ArrayMap<>(10);

        if (festive) {
            tmp.put("100001", ComponentResources.DrawableRes2.ic_products_99);
            tmp.put("100002", ComponentResources.DrawableRes2.ic_products_99);


            tmp.put("100003", ComponentResources.DrawableRes2.ic_orders_99);

            tmp.put("100004", ComponentResources.DrawableRes2.ic_dashboard_99);

            tmp.put("100005", ComponentResources.DrawableRes2.ic_addproduct_99);

            tmp.put("100006", ComponentResources.DrawableRes2.ic_advisor_99);

            tmp.put("100007", ComponentResources.DrawableRes2.ic_campaign_99);

            tmp.put("100008", ComponentResources.DrawableRes2.ic_voucher_99);

            tmp.put("100009", ComponentResources.DrawableRes2.ic_bestshown_99);

            tmp.put("100010", ComponentResources.DrawableRes2.ic_mydeals_99);

            tmp.put("100012", ComponentResources.DrawableRes2.ic_feed_99);

            tmp.put("100013", ComponentResources.DrawableRes2.ic_review_99);

        } else {
            tmp.put("100001", ComponentResources.DrawableRes2.ic_plugin_sellerapp);
            tmp.put("100002", ComponentResources.DrawableRes2.ic_plugin_products);

            tmp.put("100003", ComponentResources.DrawableRes2.ic_plugin_orders);

            tmp.put("100004", ComponentResources.DrawableRes2.ic_plugin_dashboard);

            tmp.put("100005", ComponentResources.DrawableRes2.ic_plugin_addproduct);

            tmp.put("100006", ComponentResources.DrawableRes2.ic_plugin_advisor);

            tmp.put("100007", ComponentResources.DrawableRes2.ic_plugin_campaign);

            tmp.put("100008", ComponentResources.DrawableRes2.ic_plugin_voucher);

            tmp.put("100009", ComponentResources.DrawableRes2.ic_plugin_seller_picks);

            tmp.put("100010", ComponentResources.DrawableRes2.ic_plugin_deals);

            tmp.put("100012", ComponentResources.DrawableRes2.ic_feed);

            tmp.put("100013", ComponentResources.DrawableRes2.ic_review);

        }

        return tmp;
    }
}
