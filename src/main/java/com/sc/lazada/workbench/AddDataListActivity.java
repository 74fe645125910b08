/*
 * Lists selectable dashboard data in a sectioned grid loaded by DataPresenter, with
 * pull-to-refresh and a status layout. Status 2 shows the empty state and status 3 the error
 * state, both with a refresh action. Each successful network action reported to onEndNet toggles
 * its key in mMap. On leaving through back or the title bar, the collected keys return as the
 * "adddata" string array with RESULT_OK. FragmentWorkbench.onActivityResult reads that array under
 * request code 0x01.
 */
package com.sc.lazada.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.CommonStatusLayout;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;
import com.sc.lazada.component.dashboard2.sub.DataAdapter;
import com.sc.lazada.component.dashboard2.sub.DataPresenter;
import com.sc.lazada.component.dashboard2.sub.DataSection;
import com.sc.lazada.component.dashboard2.sub.IAddDataUpdate;
import com.sc.lazada.component.dashboard2.sub.IAddDataView;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.Iterator;
import java.util.List;

public class AddDataListActivity extends AbsBaseActivity implements View.OnClickListener, IAddDataUpdate, IAddDataView<DataSection> {
    private CoPullToRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;
    private DataPresenter mPreseneter;
    private CommonStatusLayout mStatusLayout;
    /**
     * Used as a set of codes whose last successful action added them; each value equals its key.
     */
    private ArrayMap<String, String> mMap = new ArrayMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_data_layout);
        CoTitleBar titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.lazada_workbench_adddata));
        titleBar.setBackActionListener(this);
        setStatusBarTranslucent();
        mRefreshView = (CoPullToRefreshView) findViewById(R.id.pull_notice_list);
        mRefreshView.setEnableHeader(true);
        mRefreshView.setEnableFooter(false);
        mRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                mPreseneter.loadData();
            }

            @Override
            public void onPullUp() {
                // do nothing
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mAdapter = new DataAdapter(this);
        // One span, with the sectioned lookup tied to the adapter so sections and items take their
        // span sizes from it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, layoutManager));

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mStatusLayout = (CommonStatusLayout) findViewById(R.id.lyt_status);
        View.OnClickListener mRefreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                mPreseneter.loadData();
            }
        };
        // The empty and error states share one listener, which shows progress and reloads.
        mStatusLayout.setStatusAction(2, getString(R.string.lazada_message_refresh), mRefreshListener);
        mStatusLayout.setStatusAction(3, getString(R.string.lazada_message_refresh), mRefreshListener);
        // Created after the views because loadData runs at once, and its callbacks touch
        // mRefreshView, mAdapter and mStatusLayout.
        mPreseneter = new DataPresenter<>(this);
        showProgress();
        mPreseneter.loadData();
    }

    @Override
    public void showView(List<DataSection> view) {
        hideProgress();
        // Progress is hidden before the finishing check, so it clears even if the activity is
        // closing.
        if (isFinishing()) {
            return;
        }
        mRefreshView.setRefreshComplete("");
        // A null or empty list swaps the pull view for the empty status. The adapter still
        // receives the list, even when it is null or empty.
        if (view == null || view.size() == 0) {
            mRefreshView.setVisibility(View.GONE);
            mStatusLayout.setVisibility(View.VISIBLE);
            mStatusLayout.setStatus(2);
        } else {
            mRefreshView.setVisibility(View.VISIBLE);
            mStatusLayout.setVisibility(View.GONE);
        }
        mAdapter.setData(view);
    }

    @Override
    public void showError(String message) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        mRefreshView.setRefreshComplete("");
        mStatusLayout.setVisibility(View.VISIBLE);
        mStatusLayout.setStatus(3);
        mRefreshView.setVisibility(View.GONE);
    }

    @Override
    public void onStartNet() {
        if (isFinishing()) {
            return;
        }
        showProgress();
    }

    @Override
    public void onEndNet(boolean success, String tips) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        if (success) {
            StorageUtils.LazadaCoreModel.showTextToast(this, "success");
            // toggle the selection of this item
            if (mMap.containsKey(tips)) {
                mMap.remove(tips);
            } else {
                mMap.put(tips, tips);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onClick(View view) {
        onFinish();
    }

    private void onFinish() {
        // With nothing collected, no result is set, so the caller sees the default
        // RESULT_CANCELED.
        if (mMap.size() > 0) {
            Intent intent = new Intent();
            Iterator iterator = mMap.keySet().iterator();
            int index = 0;
            // Sized to the map and filled in key-set iteration order.
            String[] code = new String[mMap.size()];
            while (iterator.hasNext()) {
                code[index] = (String) iterator.next();
                index++;
            }
            intent.putExtra("adddata", code);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
