/*
 * Runs the realtime dashboard screen: it builds a 24-hour bar-and-line chart, a row of bottom
 * tabs, progress and target panels and share/help buttons, then hands all data loading to a
 * presenter that pushes results back through the refresh methods of the view interface. The
 * selected tab lives in currentIndex, which the tab adapter callback writes and the refresh loop,
 * chart selection and help dialog read. Periodic reloads run as delayed main-thread messages:
 * startCountDownTask queues one, the handler reloads the current tab and queues the next, and
 * onDestroy removes any pending one. onCreate must bind views before the chart, listeners and
 * presenter are set up, since each of these uses the bound fields.
 */
package com.sc.lazada.workbench.dashboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.dashboard3.CampaignDates;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.workbench.WorkbenchResources;
import com.sc.lazada.workbench.WorkbenchTrackingKeys;
import com.sc.lazada.workbench.dashboard.adapters.DashboardTabAdapter;
import com.sc.lazada.workbench.dashboard.bean.BottomTabInfo;
import com.sc.lazada.workbench.dashboard.presenters.DashBoardPresenter;
import com.sc.lazada.workbench.dashboard.presenters.IDashBoard;
import com.sc.lazada.workbench.dashboard.views.HelpDialog;
import com.sc.lazada.workbench.dashboard.views.TopMarkView;
import com.sc.lazada.workbench.dashboard.views.combinechart.RealtimeCombinedChart;
import com.sc.lazada.workbench.plugin.PluginLoader;
import com.sc.lazada.workbench.sticker.TextureActivity;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashBoardMainActivity extends AbsBaseActivity implements IDashBoard.IDashBoardView {

    /**
     * Message code shared by the handler, startTimetask and cancelTask, so the pending refresh can
     * be found and removed by this value.
     */
    public static final int REFRESH_REMOTE_API = 1;
    public static final long SET_TARGET_END_TIME = 1541858400000L;

    private RelativeLayout mContainer;

    private LinearLayout mBtnback;

    private TextView mDashBoardStoreName;
    private TextView mBtnShare;
    private ImageView mBtnToAdvisor;
    private RealtimeCombinedChart mCombineChart;
    private TextView mDashBoardTabName;
    private TextView mDashBoardUpdateTime;
    private TextView mDashBoardProgressValue;
    private ProgressBar mProgressBar;
    private LinearLayout mDashBoardHelp;
    private TextView mDashBoardSetTargetBtn;
    private LinearLayout mDashBoardProgressBarRootView;
    private LinearLayout mDashBoardSetTargetRootView;

    private TextView mDashBoardTodayTotalTitle;
    private TextView mDashBoardTodayTotalValue;
    private TextView mDashBoardHourTotalTitle;
    private TextView mDashBoardHourTotalValue;

    private List<BottomTabInfo> mTabInfos;
    private DashboardTabAdapter mTabAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mDashboardTitlebarRoot;

    private ImageView turl_imageview;

    private IDashBoard.IDashBoardPresenter mPresenter;

    private TopMarkView topMarkView;

    /**
     * Index of the selected bottom tab, 0 until a tab is clicked; every reload, chart selection
     * and help dialog uses it.
     */
    private int currentIndex = 0;
    /**
     * Delay in milliseconds last given to startTimetask, kept so the handler can reschedule the
     * next reload with the same interval.
     */
    private int refreshFrequency;
    private HelpDialog helpDialog;

    /**
     * Bound to the main looper so reloads and every view update they trigger run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == REFRESH_REMOTE_API) {
                // Stops the loop once the screen is closing, so no reload or new message is queued
                // for a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (mPresenter != null) {
                    mPresenter.remoteGetRealTimeDashBoardData(currentIndex, true);
                }
                // Removing any queued refresh before scheduling the next keeps exactly one pending
                // message, even if startCountDownTask was also called from elsewhere meanwhile.
                cancelTask();
                startCountDownTask(refreshFrequency);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WorkbenchResources.layout.layout_dashboard_main);
        setStatusBarTranslucent();
        initTitleBar();
        // Views must be bound here before the chart, listeners and presenter are set up, because
        // those steps dereference the fields filled in this call.
        initFindView();
        initRecyclerView();
        initCombineChartView();
        initListener();
        initPresenter();
    }

    private void initTitleBar(){
        mDashboardTitlebarRoot = (RelativeLayout) findViewById(WorkbenchResources.id.dashboard_main_titlebar_root);
        // On API 19 and above the title bar gets top padding equal to the status-bar height, so it
        // sits below the status bar made translucent just before.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeigt = com.taobao.qui.DimensUtils.getStatusBarHeight(this);
            mDashboardTitlebarRoot.setPadding(0, statusBarHeigt, 0, 0);
        }
    }

    private void initFindView() {
        mContainer = (RelativeLayout) findViewById(WorkbenchResources.id.layout_container);
        mBtnback = (LinearLayout) findViewById(WorkbenchResources.id.btn_back);
        mDashBoardStoreName = (TextView) findViewById(WorkbenchResources.id.tv_titlebar_storename);
        mDashBoardStoreName.setText(LoginModule.getInstance().getShopName());
        mBtnShare = (TextView) findViewById(WorkbenchResources.id.btn_share);
        mBtnToAdvisor = (ImageView) findViewById(WorkbenchResources.id.tv_goto_advisor);

        mCombineChart = (RealtimeCombinedChart) findViewById(WorkbenchResources.id.combineChart);

        mDashBoardTabName = (TextView) findViewById(WorkbenchResources.id.tv_dashboard_tab_name);
        mDashBoardUpdateTime = (TextView) findViewById(WorkbenchResources.id.tv_dashboard_updateTime);
        mDashBoardProgressValue = (TextView) findViewById(WorkbenchResources.id.tv_dashboard_progress_value);
        mProgressBar = (ProgressBar) findViewById(WorkbenchResources.id.progress_dashboard);
        mDashBoardHelp = (LinearLayout) findViewById(WorkbenchResources.id.ll_dashboard_help);
        mDashBoardSetTargetBtn = (TextView) findViewById(WorkbenchResources.id.btn_dashboard_set_target);
        mDashBoardProgressBarRootView = (LinearLayout) findViewById(WorkbenchResources.id.rl_dashboard_progress_root);
        mDashBoardSetTargetRootView = (LinearLayout) findViewById(WorkbenchResources.id.rl_dashboard_settarget_root);

        // Picks one of three starting layouts from the campaign dates: past the first cutoff but
        // before the campaign date shows the progress bar only; past the campaign date hides both
        // panels; otherwise (before the first cutoff) shows the set-target panel only.
        if (CampaignDates.isPastFirstCutoff() && !CampaignDates.isPastCampaignDate()) {
            mDashBoardProgressBarRootView.setVisibility(View.VISIBLE);
            mDashBoardSetTargetRootView.setVisibility(View.GONE);
        } else if (CampaignDates.isPastCampaignDate()) {
            mDashBoardProgressBarRootView.setVisibility(View.GONE);
            mDashBoardSetTargetRootView.setVisibility(View.GONE);
        } else {
            mDashBoardProgressBarRootView.setVisibility(View.GONE);
            mDashBoardSetTargetRootView.setVisibility(View.VISIBLE);
        }

        mDashBoardTodayTotalTitle = (TextView) findViewById(WorkbenchResources.id.tv_combinechart_total_title);
        mDashBoardTodayTotalValue = (TextView) findViewById(WorkbenchResources.id.tv_combinechart_total_value);
        mDashBoardHourTotalTitle = (TextView) findViewById(WorkbenchResources.id.tv_combinechart__hour_title);
        mDashBoardHourTotalValue = (TextView) findViewById(WorkbenchResources.id.tv_combinechart_hour_value);
        turl_imageview = (ImageView) findViewById(WorkbenchResources.id.turl_imageview);

    }

    private void initCombineChartView() {
        // Bars are drawn first and the line second, so the line stays visible on top of the bars.
        mCombineChart.setDrawOrder(new RealtimeCombinedChart.DrawOrder[]{
                RealtimeCombinedChart.DrawOrder.BAR,
                RealtimeCombinedChart.DrawOrder.LINE
        });
        YAxis leftAxis = mCombineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(WorkbenchResources.color.dashboard_color_90));
        leftAxis.setGridLineWidth(1f);
        // Left axis starts fixed at 0 to 100; notifyDataSetChanged later replaces the maximum with
        // the value given for each data set.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceBottom(0f);
        leftAxis.setTextColor(getResources().getColor(WorkbenchResources.color.dashboard_color_90));
        // Forcing 4 evenly spaced labels gives 0, 33.3, 66.7 and 100 on the initial range.
        leftAxis.setLabelCount(4, true);
        leftAxis.setAxisMaximum(100f);

        YAxis rightAxis = mCombineChart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = mCombineChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(WorkbenchResources.color.dashboard_color_90));
        xAxis.setAxisLineColor(getResources().getColor(WorkbenchResources.color.dashboard_color_90));
        // 设置有多少个数据
        xAxis.setLabelCount(24, false);
        xAxis.setGranularity(1f);
        // Whole-number granularity keeps the ticks on hour positions, and ending at 24.5 leaves
        // half a unit of room past position 24.
        xAxis.setAxisMaximum(24.5f);
        IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Only positive multiples of 6 get a label: 6 gives "6:00", 7 gives "", 24 gives
                // "24:00", and 0 or below is blank through the first check.
                if (value <= 0) {
                    return "";
                }
                int i = (int) value;
                if (i % 6 != 0) {
                    return "";
                } else {
                    return i + ":00";
                }
            }
        };
        xAxis.setValueFormatter(xAxisValueFormatter);

        // The marker is given the same formatter as the x axis.
        topMarkView = new TopMarkView(this, xAxisValueFormatter);
        //关闭右下角的Description标签。
        Description description = mCombineChart.getDescription();
        description.setEnabled(false);
        //设置背景色。
        mCombineChart.setBackgroundColor(getResources().getColor(WorkbenchResources.color.transpant));
        mCombineChart.setDrawGridBackground(false);
        mCombineChart.setDrawBarShadow(false);
        mCombineChart.setDescription(null);
        // Zoom by pinch or double tap is off and dragging stops without fling, so the chart only
        // pans directly under the finger.
        mCombineChart.setScaleEnabled(false);
        mCombineChart.setDragEnabled(true);
        mCombineChart.setDoubleTapToZoomEnabled(false);
        mCombineChart.setDragDecelerationEnabled(false);
        Legend legend = mCombineChart.getLegend();
        legend.setEnabled(false);
        mCombineChart.setLogEnabled(true);
        mCombineChart.setMarker(topMarkView);
        mCombineChart.setDrawMarkers(true);
        mCombineChart.setMarkViewPadding(9f);

        mCombineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The marker content is refreshed before the presenter hears of the selection,
                // along with the tab it belongs to.
                topMarkView.refreshContent(e, h);
                mPresenter.onChartSelected(currentIndex, e, h);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initListener() {
        mBtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_share");

                // Captures the whole screen container as a bitmap; a timestamp prefix gives every
                // share its own file name.
                Bitmap screenBitmap = BitmapUtils.getViewBitmap(mContainer);
                File file = FileTools.saveBitmap(System.currentTimeMillis() + "_examplemart_share.jpg", screenBitmap);
                // If saving failed or did not yield a regular file, the tap does nothing.
                if (file != null && file.exists() && file.isFile()) {
                    Intent intent = new Intent(DashBoardMainActivity.this, TextureActivity.class);
                    // The saved image's path travels to the sticker screen as the intent action,
                    // not as an extra.
                    intent.setAction(file.getPath());
                    startActivity(intent);
                }
            }
        });
        mDashBoardHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_help");
                // The dialog is built on first tap and reused; each show passes the current tab
                // index.
                if (helpDialog == null) {
                    helpDialog = new HelpDialog(DashBoardMainActivity.this);
                }
                helpDialog.ShowDialog(currentIndex);
            }
        });
        mDashBoardSetTargetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_set_goal");
                mPresenter.showSetTargetDialog();
            }
        });

        mBtnToAdvisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the advisor icon only preloads plugins with this activity as context; no
                // screen is opened here.
                PluginLoader.preloadPlugins(DashBoardMainActivity.this);
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(WorkbenchResources.id.rcw_dashboard_new);
        mTabInfos = new ArrayList<>();
        mTabAdapter = new DashboardTabAdapter(DashBoardMainActivity.this, mTabInfos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DashBoardMainActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mTabAdapter.setTabItemClickListener(new DashboardTabAdapter.TabItemClickListener() {
            @Override
            public void onClicked(BottomTabInfo tabInfo) {
                // currentIndex is updated before the presenter calls, so the next timed reload and
                // chart selection use the newly clicked tab.
                currentIndex = tabInfo.getIndex();
                mPresenter.bottomTabClicked(tabInfo.getIndex());
                mPresenter.bottomTabUTTrack(tabInfo.getIndex());
            }
        });
        mRecyclerView.setAdapter(mTabAdapter);
    }

    private void initPresenter() {
        // Created last in onCreate, after all views and listeners exist, because it receives this
        // activity as its view and starts loading immediately.
        mPresenter = new DashBoardPresenter(this);
        mPresenter.setView(this);
        mPresenter.initMtop();
        mPresenter.remoteGetDashBoardTarget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending reload so the handler does not call the presenter after destruction.
        cancelTask();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }

    @Override
    public void refreshTabNameAndUpdateTime(String tabName, String updateTime) {
        mDashBoardTabName.setText(tabName);
        mDashBoardUpdateTime.setText(updateTime);
    }

    @Override
    public void refreshTopProgressView(int progress) {
        String progressStr = progress + "";
        // Text is capped for display while the bar still gets the raw value: 6200 shows ">5000%",
        // 80 shows "80%".
        if (progress > 5000) {
            progressStr = ">5000";
        }

        mDashBoardProgressValue.setText(progressStr + "%");
        mProgressBar.setProgress(progress);
    }

    @Override
    public void refreshTotalAndHourData(String totalTitle, String TotalValue, String hourTitle, String hourValue) {
        mDashBoardTodayTotalTitle.setText(totalTitle);
        mDashBoardTodayTotalValue.setText(TotalValue);
        mDashBoardHourTotalTitle.setText(hourTitle);
        mDashBoardHourTotalValue.setText(hourValue);
    }

    @Override
    public void refreshChartView(CombinedData combinedData, boolean needAnim, float maxValue) {
        notifyDataSetChanged(combinedData, needAnim, maxValue);
    }

    @Override
    public void refreshBottomTabs(int index) {
        // Marks only the tab at index as selected; an index outside the list leaves every tab
        // unselected.
        for (int i = 0; i < mTabInfos.size(); i++) {
            if (i == index) {
                BottomTabInfo bottomTabInfo = mTabInfos.get(index);
                bottomTabInfo.setSelected(true);
            } else {
                BottomTabInfo bottomTabInfo = mTabInfos.get(i);
                bottomTabInfo.setSelected(false);
            }
        }
        mTabAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshBottomRecycleView(List<BottomTabInfo> tabInfos) {
        // The list given to the adapter at construction is refilled in place rather than replaced,
        // then the adapter is told to redraw.
        if (mTabInfos != null) {
            mTabInfos.clear();
            mTabInfos.addAll(tabInfos);
            mTabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startCountDownTask(int refreshTime) {
        // Zero or a negative interval disables the refresh loop: nothing is queued and
        // refreshFrequency keeps its previous value.
        if (refreshTime <= 0) {
            return;
        }
        startTimetask(refreshTime);
    }

    @Override
    public void showTargetHitAnimation() {
        turl_imageview.setVisibility(View.VISIBLE);
        // Shows the image view, then loads the animated asset; on failure the view stays visible
        // without new content.
        Phenix.instance().load(SchemeInfo.wrapAsset("campaign_animation_1212.gif")).releasableDrawable(true).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return false;
            }
        }).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // Intermediate results are skipped so only the final decoded drawable is played.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    final AnimatedImageDrawable mAnimatedDrawable = (AnimatedImageDrawable) succPhenixEvent.getDrawable();
                    turl_imageview.setImageDrawable(mAnimatedDrawable);
                    mAnimatedDrawable.start();
                    // Limits playback to one loop, after which the loop listener hides the view
                    // again.
                    mAnimatedDrawable.setMaxLoopCount(1);
                    mAnimatedDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                        @Override
                        public boolean onLoopCompleted(int loopCount, int maxLoopCount) {
                            // hide the animation once its last loop has finished
                            if (maxLoopCount != 0 && loopCount == maxLoopCount) {
                                turl_imageview.setVisibility(View.GONE);
                            }
                            return true;
                        }
                    });
                }
                return true;
            }
        }).fetch();

    }

    @Override
    public void showTargetViewAndProgress(boolean isShowTarget, boolean isShowProgress) {
        // The two panels are toggled independently, so both, either or neither can be visible.
        if (isShowTarget) {
            mDashBoardSetTargetRootView.setVisibility(View.VISIBLE);
        } else {
            mDashBoardSetTargetRootView.setVisibility(View.GONE);
        }

        if (isShowProgress) {
            mDashBoardProgressBarRootView.setVisibility(View.VISIBLE);
        } else {
            mDashBoardProgressBarRootView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page as shown each time it returns to the foreground.
        UTTrackUtils.pageAppear2(this, "Page_RealTime_Dashboard");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving the page with the dashboard's tracking key.
        UTTrackUtils.switchPage(this, WorkbenchTrackingKeys.SPM_REALTIME_DASHBOARD, null);
    }

    private void notifyDataSetChanged(CombinedData combinedData, boolean needAnim, float maxValue) {
        mCombineChart.setData(combinedData);
        // The previous highlight is cleared after new data is set, so a marker from old data is
        // not left on the new chart.
        mCombineChart.setHighlightFullBarEnabled(false);
        mCombineChart.highlightValue(null);
        // Axis maximum is applied per data set, overriding the 100 set in initCombineChartView.
        mCombineChart.getAxisLeft().setAxisMaximum(maxValue);
        if (needAnim) {
            // Both axes animate over 2000 ms only when requested; otherwise the chart just
            // redraws.
            mCombineChart.animateY(2000);
            mCombineChart.animateX(2000);
        }
        mCombineChart.invalidate();
    }

    private void startTimetask(int refreshTime) {
        refreshFrequency = refreshTime;
        // The message targets the handler above with the refresh code, so cancelTask can remove
        // it.
        Message message = Message.obtain(handler, REFRESH_REMOTE_API);
        handler.sendMessageDelayed(message, refreshTime);
    }

    private void cancelTask() {
        // Removes every queued message with this code, not only the latest.
        handler.removeMessages(REFRESH_REMOTE_API);
    }
}
