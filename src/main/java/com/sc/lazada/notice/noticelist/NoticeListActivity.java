/*
 * Shows one notice category as a pull-to-refresh list and reports how long fully visible rows stay
 * on screen. The category code and title come from the launching Intent. Pulling down or tapping
 * retry asks the presenter for a refresh, and pulling up asks it for the next page; the presenter
 * answers through showNoticeList. After each refresh, and whenever scrolling stops, the rows
 * wholly on screen are snapshotted with a start time. That snapshot is reported when scrolling
 * stops again or the page pauses, if it lasted over one second.
 */
package com.sc.lazada.notice.noticelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.MVPBaseActivity;
import com.sc.lazada.common.ui.view.CommonStatusLayout;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.NoticeSpm;
import com.sc.lazada.notice.domain.NoticeMessage;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeListActivity extends MVPBaseActivity<NoticeListPresenter> implements IContracts.View {
    public static final String KEY_CATEGORY_CODE = "k_category_code";
    public static final String KEY_CATEGORY_NAME = "k_category_name";

    private String mCategoryCode;
    private String mCategoryName;

    private CommonStatusLayout  mStatusLayout;
    private CoPullToRefreshView mPullToRefreshView;
    private RecyclerView        mRecyclerView;
    private NoticeListAdapter   mListAdapter;

    private SimpleDateFormat    mDateFormat;

    /**
     * Start of the current exposure window in epoch milliseconds; 0 means no window is open.
     */
    private long mBeginShowTime = 0;
    /**
     * Rows fully visible in the current exposure window; rebuilt by initExposure and read by
     * uploadExposureEvent.
     */
    private List<NoticeMessage> mShowingModule = new ArrayList<>();//浏览中

    /**
     * A non-Activity context has no task to join, so starting an activity from it needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String categoryCode, String categoryName) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(KEY_CATEGORY_CODE, categoryCode);
        intent.putExtra(KEY_CATEGORY_NAME, categoryName);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(NoticeResources.layout.lyt_notice_list);

        // Either extra may be null if the caller bypassed start; the code is then passed to the
        // presenter unchanged.
        mCategoryCode = getIntent().getStringExtra(KEY_CATEGORY_CODE);
        mCategoryName = getIntent().getStringExtra(KEY_CATEGORY_NAME);

        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_messagelist");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting on pause closes the current exposure window, so rows seen before leaving the
        // page are still counted.
        uploadExposureEvent();
        UTTrackUtils.pageDisappearWithProperties(this, NoticeSpm.SPM_MESSAGELIST, null);
    }

    private void initTitleBar() {
        setStatusBarTranslucent();
        CoTitleBar titleBar = (CoTitleBar) findViewById(NoticeResources.id.title_bar);
        titleBar.setTitle(mCategoryName);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mStatusLayout = (CommonStatusLayout) findViewById(NoticeResources.id.lyt_status);
        // One listener serves both status codes below; it shows the progress state again and asks
        // for a fresh first page.
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeListActivity.this.showProgress();
                NoticeListActivity.this.mPresenter.refreshNoticeList(mCategoryCode);
            }
        };
        // Status 2 is also the state showNoticeList sets when a refresh returns nothing, so the
        // empty screen offers this retry.
        mStatusLayout.setStatusAction(2, getString(NoticeResources.string.lazada_message_refresh), retryListener);
        mStatusLayout.setStatusAction(3, getString(NoticeResources.string.lazada_message_refresh), retryListener);
        mPullToRefreshView = (CoPullToRefreshView) findViewById(NoticeResources.id.pull_notice_list);
        mPullToRefreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                NoticeListActivity.this.mPresenter.refreshNoticeList(mCategoryCode);
            }

            @Override
            public void onPullUp() {
                NoticeListActivity.this.mPresenter.loadMoreNoticeList(mCategoryCode);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(NoticeResources.id.rv_notice_list);
        // Starts with no data; rows arrive only through showNoticeList.
        mListAdapter = new NoticeListAdapter(this, null);
        mRecyclerView.setAdapter(mListAdapter);
        // Puts the header and the status layout into their loading form before any data exists;
        // only the refresh branch of showNoticeList hides the progress.
        mPullToRefreshView.setHeaderRefreshing();
        showProgress();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only when scrolling settles is the window that just ended reported, and then a
                // new one is opened for the rows now on screen. In the reverse order the reset
                // start time would make the duration near zero, and the old window would be lost.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    uploadExposureEvent();
                    initExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Resets the window start and replaces the snapshot with the rows whose views lie wholly
     * inside the RecyclerView's height. A row clipped at the top (top below 0) or the bottom is
     * skipped. The cast requires a LinearLayoutManager, and adapter positions index straight into
     * the adapter's data list.
     */
    private void initExposure() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int start = mLayoutManager.findFirstVisibleItemPosition();
        int end = mLayoutManager.findLastVisibleItemPosition();
        mBeginShowTime = System.currentTimeMillis();
        mShowingModule.clear();
        for (int i = start; i <= end; i++) {
            if(mLayoutManager.findViewByPosition(i) != null) {
                // 判断整item可见
                if (mLayoutManager.findViewByPosition(i).getTop() >= 0
                        && mLayoutManager.findViewByPosition(i).getBottom() <= mRecyclerView.getHeight()) {
                    mShowingModule.add(mListAdapter.getDatas().get(i));
                }
            }
        }
    }

    /**
     * Sends one msg_explosure event per snapshotted row, but only while a window is open and has
     * lasted over 1000 ms. For example, a start of 10000 and an end of 10800 sends nothing and
     * leaves the window open. An end of 11500 sends show_time 1500 for each row.
     */
    private void uploadExposureEvent() {
        long endShowTime = System.currentTimeMillis();
        long duration = endShowTime - mBeginShowTime;
        if(mBeginShowTime != 0 && duration > 1000) {
            for (int i = 0; i < mShowingModule.size(); i++) {
                Map<String, String> params = new HashMap<>();
                params.put("msg_id", String.valueOf(mShowingModule.get(i).getNoticeId()));
                params.put("show_time", String.valueOf(duration));
                LazadaLog.d("NoticeActivity1","explosure:" + mShowingModule.get(i).getContent());
                UTTrackUtils.commitEvent("Page_messagelist","msg_explosure",params);
            }
            // Zeroing closes the window, so a later pause or idle scroll cannot report the same
            // rows twice.
            mBeginShowTime = 0;
        }
    }

    @Override
    protected NoticeListPresenter createPresenter() {
        return new NoticeListPresenter(this);
    }

    /**
     * Load-more pages are appended, and an empty or null page just closes the footer with a
     * no-more message. A refresh replaces the whole list and shows the stored last-update time.
     * When nothing came back, it also switches to the empty status and hides the list.
     */
    @Override
    public void showNoticeList(final List<NoticeMessage> noticeList, boolean isLoadMore) {
        mPullToRefreshView.setVisibility(View.VISIBLE);
        if (isLoadMore) {
            if (noticeList != null && noticeList.size() > 0) {
                // Read before addData, so it is the index of the first appended row; with 10 rows
                // shown, the list scrolls to position 10.
                int position = mListAdapter.getItemCount();
                mListAdapter.addData(noticeList);
                mPullToRefreshView.setFooterRefreshComplete(null);
                mRecyclerView.smoothScrollToPosition(position);
            } else {
                mPullToRefreshView.setFooterRefreshComplete(getString(NoticeResources.string.lazada_message_nomoreupdates));
            }
        } else {
            hideProgress();
            if (noticeList == null || noticeList.size() == 0) {
                mStatusLayout.setStatus(2);
                mPullToRefreshView.setVisibility(View.GONE);
            }
            mListAdapter.setData(noticeList);
            long lastTime = mPresenter.getLastUpdateTime(mCategoryCode);
            showLastUpdateTime(lastTime);
            // Posted so the exposure snapshot runs after the RecyclerView has laid out the new
            // data rather than the old rows.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    initExposure();
                }
            });
        }
    }

    /**
     * A stored time of 0 means no non-empty refresh has been recorded for this category, so the
     * header closes without a time text.
     */
    private void showLastUpdateTime(long lastUpdateTime) {
        if (lastUpdateTime > 0) {
            String time = getDateFormat().format(new Date(lastUpdateTime));
            String text = getString(NoticeResources.string.lazada_message_last_update_time) + ' ' + time;
            mPullToRefreshView.setRefreshCompleteWithTimeStr(text);
        } else {
            mPullToRefreshView.setRefreshComplete(null);
        }
    }

    /**
     * Built on first use in the device locale, with day first and a 24-hour clock, and then reused
     * for later refreshes.
     */
    private SimpleDateFormat getDateFormat() {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        }
        return mDateFormat;
    }
}
