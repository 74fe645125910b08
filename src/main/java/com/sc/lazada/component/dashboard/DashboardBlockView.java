/*
 * Shows dashboard entries as a horizontal scrolling list inside a recycler block, with loading
 * handed to a presenter built in the constructor. onCreateView inflates the list, attaches the
 * adapter, layout manager and spacing decoration, and seeds three placeholder entries. refresh
 * asks the presenter to load, and results come back through refreshDashboard, which stamps each
 * entry with the configured dashboard URL before replacing the adapter data. onCreateView must run
 * before refreshDashboard, because the adapter is created there.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.mvp.IPresenter;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.SellerDashboardConfig;
import com.sc.lazada.kit.context.AppContext;

import java.util.ArrayList;
import java.util.List;

public class DashboardBlockView extends RecyclerBlock implements IDashboardView {

    /**
     * Created with this view as its target, so loaded data returns through the IDashboardView
     * callbacks below.
     */
    private IPresenter presenter;
    /**
     * Null until onCreateView runs.
     */
    private RecyclerBlockAdapter blockAdapter;

    RecyclerView mRecyclerView;

    public DashboardBlockView(Context context, IRecyclerItemCallback callback, OnBlockClickListener listener) {
        super(context, callback, listener);
        presenter = new DashboardPresenter(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(ComponentResources.LayoutRes2.block_landscape_recycler,
                parent, false);
        mRecyclerView = (RecyclerView) root.findViewById(ComponentResources.IdRes2.landscape_recycler);
        // This adapter builds a DashboardItemBlock for every position, sharing this block's item
        // callback and click listener.
        blockAdapter = new RecyclerBlockAdapter(mContext, mCallback,clickListener);
        mRecyclerView.setAdapter(blockAdapter);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(lm);
        // Adds the d8 spacing around each card.
        mRecyclerView.addItemDecoration(new WorkBenchItemDecoration());


        // placeholder entries shown until the first load completes
        List list = new ArrayList();
        // Each placeholder sets only the configured URL and a noinit of 10000; every other field
        // stays null.
        DashboardEntity  entity = new DashboardEntity();
        entity.setUrl(SellerDashboardConfig.getDashboardUrl());
        entity.setNoinit(10000);
        list.add(entity);

        DashboardEntity  entity2 = new DashboardEntity();
        entity2.setUrl(SellerDashboardConfig.getDashboardUrl());
        entity2.setNoinit(10000);
        list.add(entity2);

        DashboardEntity  entity3 = new DashboardEntity();
        entity3.setUrl(SellerDashboardConfig.getDashboardUrl());
        entity3.setNoinit(10000);
        list.add(entity3);

        blockAdapter.setData(list);

        // Half a second later the adapter is told its whole data set changed, so every visible
        // item binds again once.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                blockAdapter.notifyDataSetChanged();
            }
        },500L);

        return root;
    }

    @Override
    public void refresh(int source) {
        // The source value is passed through unchanged.
        presenter.loadData(source);
    }


    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onFinishNetJob() {
        // jobFinishListener is inherited from RecyclerBlock; when it is null, completion is not
        // reported.
        if (jobFinishListener != null) {
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public void refreshDashboard(List data) {
        // A null or empty result leaves the current items on screen, for example the three
        // placeholders.
        if (data != null && data.size() > 0) {
            // Items that are not DashboardEntity are kept as they are, with no URL set.
            for (Object item : data) {
                if (item instanceof DashboardEntity) {
                    ((DashboardEntity) item).setUrl(SellerDashboardConfig.getDashboardUrl());
                }
            }
            // The configured URL replaces any URL that came in the response.
            blockAdapter.setData(data);
        }
    }


}
