/*
 * Drives a real-time dashboard screen: it fetches a target configuration, then hourly metric data
 * over the network, caches both in preferences, and turns the selected metric's hourly and
 * running-total series into a combined bar-and-line chart plus total, hour and progress texts for
 * the view. remoteGetDashBoardTarget normally runs first; unless its reply is flagged for local
 * cache it starts the view's countdown and calls remoteGetMainData, whose MtopListener parses the
 * reply into mainInfo and re-renders through bottomTabClicked on the UI thread. mainInfo,
 * lineDatas, barDatas, tabName, gmvValue, lastHourData, target and yAxisMax are state shared by
 * these methods. Failed requests fall back to showDefaultView, which replays the cached reply or
 * draws a placeholder.
 */
package com.sc.lazada.workbench.dashboard.presenters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.component.dashboard3.CampaignDates;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.workbench.R;
import com.sc.lazada.workbench.dashboard.bean.BottomTabInfo;
import com.sc.lazada.workbench.dashboard.bean.DashboardCoreInfo;
import com.sc.lazada.workbench.dashboard.bean.DashboardMainInfo;
import com.sc.lazada.workbench.dashboard.bean.GetTargetInfo;
import com.sc.lazada.workbench.dashboard.views.DashboardSetTargetDialog;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class DashBoardPresenter implements IDashBoard.IDashBoardPresenter {

    private IDashBoard.IDashBoardView mView;

    private Context mContext;

    public static final String DASHBOARD_MAIN_KEY = "dashboard_main_key";

    public static final String DASHBOARD_SET_TARGET = "dashboard_set_target";

    private int itemcount = 24;

    /**
     * Localized name of the selected metric; it is appended to the total title and to the hour
     * label built by getHourData.
     */
    private String tabName = "";

    /**
     * Last parsed dashboard reply, from the network or the preference cache; bottomTabClicked does
     * nothing while it or its core info is null.
     */
    private DashboardMainInfo mainInfo;

    /**
     * Value of the newest hourly bar, set by getBarChartData from the last bar list element and
     * shown as the hour figure after a tab render.
     */
    private double lastHourData = 0;

    /**
     * Running total of the selected metric, i.e. the last accumulated value; 0 when the reply has
     * no gmv entry for that metric.
     */
    private double gmvValue = 0;


    /**
     * Tab rendered last; starting at -1 makes the first render count as a tab change.
     */
    private int preIndex = -1;
    /**
     * Tab to render when a reply arrives; also decides the currency prefix when a chart point is
     * selected.
     */
    private int currentIndex;

    private MtopListener mtopListener;

    /**
     * Tab indices; their order matches defaultTabs and the switch cases in bottomTabClicked and
     * bottomTabUTTrack.
     */
    public final int REVENUE = 0;
    public final int VISITORS = 1;
    public final int PURCHASED_BUYERS = 2;
    public final int ORDERS = 3;
    public final int PAGEVIEWS = 4;
    public final int COLLECTIVE_VOUCHER = 5;
    /**
     * Revenue target parsed from the target reply or its cached copy; 0 means no target, and
     * progress is only computed when it is above 0.
     */
    private double target = 0;

    private DashboardSetTargetDialog mDialog;

    /**
     * API path taken from the target reply; when non-empty it replaces the default path in
     * remoteGetMainData.
     */
    private String refreshApi = "";

    /**
     * When true, an empty or unparsable main reply leaves the current view as it is instead of
     * falling back to showDefaultView.
     */
    private boolean isFromRefresh = false;

    /**
     * 刷新间隔 30秒 秒
     */
    private static final int REFRESH_INTERVAL = 30;

    /**
     * Length of the last accumulated series; when it changes, refreshCount is reset so the extra
     * line point restarts at the newest real hour.
     */
    private int hourCount = 0;
    /**
     * Main-data requests since hourCount last changed; each one moves the extra line point
     * REFRESH_INTERVAL seconds further along the hour axis.
     */
    private int refreshCount = 0;
    /**
     * Largest value of the last line series built; getYAxisMax pads it for the chart's axis.
     */
    private double yAxisMax = 0;

    /**
     * Selected metric's running totals (line) and per-hour values (bars) as strings; kept so chart
     * selection and the fallback view can reuse them.
     */
    List<String> lineDatas = null;
    List<String> barDatas = null;
    /**
     * Preference flag written once revenue reaches the target while the campaign is running.
     */
    public static final String DASHBOARD_TARGET_SUCCES_ANIMATION = "dashboard_target_succes_animation2";

    /**
     * String resources of the bottom tabs, indexed by the tab constants above.
     */
    private int[] defaultTabs = {
            R.string.lazada_dashboard_revenue,
            R.string.lazada_dashboard_visitors,
            R.string.lazada_dashboard_buyers,
            R.string.lazada_dashboard_order,
            R.string.lazada_dashboard_pageview,
            R.string.lazada_dashboard_collectable_voucher

    };


    /**
     * The context must be an Activity, because reply handling casts it to post work with
     * runOnUiThread.
     */
    public DashBoardPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setView(IDashBoard.IDashBoardView mView) {
        this.mView = mView;
    }


    /**
     * Builds the listener that receives every main-data reply sent by remoteGetMainData.
     */
    @Override
    public void initMtop() {
        mtopListener = new MtopListener();
    }

    @Override
    public void onDestory() {

    }


    /**
     * Renders tab index from mainInfo: chooses the line and bar lists, tab name and total, builds
     * the chart, then updates the tabs, update time and total and hour texts. An index outside 0
     * to 5 keeps the previous lists and name. Any exception, such as an empty list or a
     * non-numeric timestamp, is swallowed and the remaining view updates are skipped.
     */
    @Override
    public void bottomTabClicked(int index) {

        if (mainInfo == null || mainInfo.getCoreInfo() == null) {
            return;
        }

        DashboardCoreInfo coreInfo = mainInfo.getCoreInfo();


        try {
            switch (index) {
                case REVENUE:

                    // Each case reads the same three groups for one metric; a missing hourly group
                    // clears the matching list so that series draws empty.
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getRevenue();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getRevenue();
                    } else {
                        barDatas = null;
                    }


                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_revenue);


                    // The total is the last running-total entry, e.g. ["10","25","40"] gives 40,
                    // and it is only read when the metric's gmv entry exists.
                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getRevenue() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }
                    break;
                case VISITORS:

                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getVisitors();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getVisitors();
                    } else {
                        barDatas = null;
                    }
                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_visitors);

                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getVisitors() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }

                    break;
                case PURCHASED_BUYERS:
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getPurchasedBuyers();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getPurchasedBuyers();
                    } else {
                        barDatas = null;
                    }
                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_buyers);

                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getPurchasedBuyers() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }

                    break;
                case ORDERS:
                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getOrders();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getOrders();
                    } else {
                        barDatas = null;
                    }

                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_order);

                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getOrders() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }

                    break;
                case PAGEVIEWS:

                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getPageViews();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getPageViews();
                    } else {
                        barDatas = null;
                    }

                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_pageview);

                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getPageViews() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }

                    break;
                case COLLECTIVE_VOUCHER:

                    if (coreInfo.getAccumulatedHourlyData() != null) {
                        lineDatas = this.mainInfo.getCoreInfo().getAccumulatedHourlyData().getCollectableVouchers();
                    } else {
                        lineDatas = null;
                    }
                    if (coreInfo.getHourlyData() != null) {
                        barDatas = this.mainInfo.getCoreInfo().getHourlyData().getCollectableVouchers();
                    } else {
                        barDatas = null;
                    }

                    tabName = mContext.getResources().getString(R.string.lazada_dashboard_collectable_voucher);

                    if (coreInfo.getGmvData() != null && coreInfo.getGmvData().getCollectableVouchers() != null) {
                        gmvValue = string2Double(lineDatas.get(lineDatas.size() - 1));

                    } else {
                        gmvValue = 0;
                    }

                    break;
            }
            // Stored before rendering so onChartSelected and later replies use this tab.
            currentIndex = index;
            LineData lineData = getLineChartData(lineDatas);
            BarData barData = getBarChartData(barDatas);

            CombinedData data = new CombinedData();
            data.setData(lineData);
            data.setData(barData);

            // A tab change passes true to refreshChartView and a repeat render of the same tab
            // passes false.
            if (index != preIndex) {
                preIndex = index;
                mView.refreshChartView(data, true, getYAxisMax());
                mView.refreshChartView(data, true, getYAxisMax());
            } else {
                mView.refreshChartView(data, false, getYAxisMax());
                mView.refreshChartView(data, false, getYAxisMax());
            }


            // The tab list is rebuilt with tab 0 marked selected; refreshBottomTabs then gets the
            // real index.
            mView.refreshBottomRecycleView(getBottomTabList());
            mView.refreshBottomTabs(index);

            // The timestamp string is read as epoch milliseconds, which is what Date(long)
            // expects.
            long timestampLong = Long.parseLong(mainInfo.getTimestamp());


            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Indonesia, Thailand and Vietnam show the time in GMT+7; every other country in
            // GMT+8.
            if (CountryConfig.isId() || CountryConfig.isThailand() || CountryConfig.isVietnam()) {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7"));
            } else {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            }

            String date = simpleDateFormat.format(new Date(timestampLong));

            mView.refreshTabNameAndUpdateTime(tabName, mContext.getString(R.string.lazada_dashboard_txt_lastupdated) + " " + (date));

            // Number of running-total points, used as the newest hour, e.g. 5 points give the
            // label "4:00 - 5:00".
            float lineXLen = 0;
            if (lineDatas != null) {
                lineXLen = lineDatas.size();
            }

            // Both numbers become integer strings with thousands separators; only the revenue tab
            // gets the currency symbol.
            String json = CampaignDates.toIntegerString("" + gmvValue);
            String json2 = CampaignDates.toIntegerString("" + lastHourData);

            String gmvValueStr = CampaignDates.formatThousands(json);
            String hourDataStr = CampaignDates.formatThousands(json2);

            if (index == REVENUE) {
                gmvValueStr = CountryConfig.getCurrencySymbol() + gmvValueStr;

                hourDataStr = CountryConfig.getCurrencySymbol() + hourDataStr;

            }
            mView.refreshTotalAndHourData(mContext.getString(R.string.lazada_dashboard_total_title) + tabName, gmvValueStr, (getHourData(lineXLen)),
                    (hourDataStr));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the seller, upper-case country code and date-range parameters. The start date becomes
     * a fixed campaign day once the campaign has started, otherwise today; the end date becomes a
     * fixed day once the campaign is over, otherwise today.
     */
    private void remoteGetMainData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramsMap.put("venture", CountryConfig.getCountryCode().toUpperCase());
        if (CountryConfig.isThailand()) {
            if (CampaignDates.isOnOrAfterStartDate()) {
                paramsMap.put("startDate", "20190712");
            } else {
                paramsMap.put("startDate", CampaignDates.getCurDate());
            }
            if (CampaignDates.isPastCampaignDate()) {
                paramsMap.put("endDate", "20190713");
            } else {
                paramsMap.put("endDate", CampaignDates.getCurDate());
            }


        } else {

            if (CampaignDates.isOnOrAfterStartDate()) {
                paramsMap.put("startDate", "20190712");
            } else {
                paramsMap.put("startDate", CampaignDates.getCurDate());
            }
            if (CampaignDates.isPastCampaignDate()) {
                paramsMap.put("endDate", "20190713");
            } else {
                paramsMap.put("endDate", CampaignDates.getCurDate());
            }

        }



        // Default data path, replaced by refreshApi once a target reply has provided one.
        String api = "mtop.lazada.lsms.dashboard.data.read";
        if (!TextUtils.isEmpty(refreshApi)) {
            api = refreshApi;
        }
        MtopHttpClient.requestAsyncPost(api, paramsMap, mtopListener);

    }

    @Override
    public void remoteGetRealTimeDashBoardData(int index, boolean isFromRefresh) {

        currentIndex = index;
        this.isFromRefresh = isFromRefresh;
        refreshCount++;
        remoteGetMainData();
    }

    /**
     * Offline, it toasts and falls back to the cached or placeholder view without a request.
     * Otherwise the target request runs with session and cache on an IO thread and is handled on
     * the main thread.
     */
    @Override
    public void remoteGetDashBoardTarget() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtil.showFormattedToast(mContext, R.string.lazada_mtop_networkerror);
            showDefaultView();
            return;
        }
        ObjectParser<GetTargetInfo> parser = new ObjectParser<>(GetTargetInfo.class);
        HashMap<String, String> paramsMap = new HashMap<>();

        io.reactivex.Observable.create(new MtopRequestBuilder()
                    .path("mtop.lazada.lsms.dashboard.target.get")
                    .params(paramsMap)
                    .parser(parser)
                    .needSession(true)
                    .needCache(true)
                    .build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetTargetInfo>() {
                    @Override
                    public void accept(GetTargetInfo getTargetInfo) throws Exception {

                        // Stores the reply as JSON under DASHBOARD_SET_TARGET so
                        // getLocalTargetInfo can later restore the target.
                        if (getTargetInfo != null) {
                            String contentJson = JSON.toJSONString(getTargetInfo);
                            PreferenceStore.getDefaultPreferences().putString(DASHBOARD_SET_TARGET, contentJson);

                            // The refresh frequency is multiplied by 1000 to give milliseconds,
                            // e.g. 30 becomes 30000; when the reply is flagged for local cache, no
                            // data request is made and the cached view is shown.
                            if (!getTargetInfo.isUserLocalCache()) {

                                mView.startCountDownTask(getTargetInfo.getRefreshFrequency() * 1000);
                                refreshApi = getTargetInfo.getRefreshAPI();
                                remoteGetMainData();

                            } else {
                                showDefaultView();
                            }

                            // Only a non-empty target string overwrites target, so an empty one
                            // keeps the earlier value.
                            try {
                                if (!TextUtils.isEmpty(getTargetInfo.getTarget())) {

                                    target = string2Double(getTargetInfo.getTarget());
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Any request failure shows its message and falls back to the cached or
                    // placeholder view.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showTextMessage(mContext, throwable.getMessage());
                        showDefaultView();

                    }
                });

    }


    /**
     * Both series put a 0 point at x 0, so x is a 1-based hour and x-1 indexes barDatas, e.g. x 3
     * reads barDatas[2] and labels "2:00 - 3:00". The extra line point at e.g. x 5.03 with 5 bars
     * truncates to index 4, the last bar; x 0 gives index -1 and an hour value of 0.
     */
    @Override
    public void onChartSelected(int entrySetIndex, Entry e, Highlight h) {

        int index = (int) e.getX() - 1;
        double hourData = 0;
        if (barDatas != null && !barDatas.isEmpty() && index >= 0 && index <= barDatas.size() - 1) {
            hourData = string2Double(barDatas.get(index));
        }

        String json = CampaignDates.toIntegerString("" + gmvValue);
        String json2 = CampaignDates.toIntegerString("" + hourData);

        String gmvValueStr = CampaignDates.formatThousands(json);
        String hourDataStr = CampaignDates.formatThousands(json2);

        if (currentIndex == REVENUE) {
            gmvValueStr = CountryConfig.getCurrencySymbol() + gmvValueStr;

            hourDataStr = CountryConfig.getCurrencySymbol() + hourDataStr;

        }

        mView.refreshTotalAndHourData(mContext.getString(R.string.lazada_dashboard_total_title) + tabName, gmvValueStr, getHourData(e.getX()), "" + hourDataStr);

    }

    /**
     * All numeric strings from the reply go through this single parse helper.
     */
    private double string2Double(String number) {
        return CampaignDates.parseDoubleSafe(number);
    }

    /**
     * Receives main-data replies; it reads and writes the presenter's shared fields, so rendering
     * is moved to the UI thread.
     */
    public class MtopListener extends DegradeMtopListener {

        @Override
        public void onResponseSuccess(String api, String v, JSONObject returnObject) {

            try {

                // The raw data object is cached under DASHBOARD_MAIN_KEY before parsing, so
                // showLocalCacheInfo can replay it later.
                JSONObject dataObj = returnObject.optJSONObject("data");
                if (dataObj != null) {
                    PreferenceStore.getDefaultPreferences().putString(DASHBOARD_MAIN_KEY, dataObj.toString());
                    mainInfo = JSON.parseObject(dataObj.toString(), DashboardMainInfo.class);

                } else {
                    if(!isFromRefresh){
                        showDefaultView();
                    }
                    return;
                }

                if (mainInfo != null && mainInfo.getCoreInfo() != null) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            bottomTabClicked(currentIndex);
                            // Within the campaign window, the success flag is written when target
                            // is above 0 and revenue has reached it; checking the flag first means
                            // it is written at most once.
                            if(CampaignDates.isOnOrAfterStartDate() && !CampaignDates.isPastCampaignDate()){
                                //活动中
                                if(!PreferenceStore.getDefaultPreferences().getBoolean(DASHBOARD_TARGET_SUCCES_ANIMATION,false) && mainInfo.getCoreInfo().getGmvData() != null && mainInfo.getCoreInfo().getGmvData().getRevenue() != null &&  target>0){
                                    if(target<=  mainInfo.getCoreInfo().getGmvData().getRevenue().getValue()){
                                        PreferenceStore.getDefaultPreferences().putBoolean(DASHBOARD_TARGET_SUCCES_ANIMATION,true);
                                    }
                                }
                            }

                            // After the first cutoff and before the end, progress is revenue
                            // divided by target times 100, truncated, e.g. 7500 against 10000
                            // gives 75, forced to 0 before the start date. After the end both
                            // target view and progress are hidden; otherwise only the target view
                            // flag is true.
                            if(CampaignDates.isPastFirstCutoff() && !CampaignDates.isPastCampaignDate()){
                                //活动结束后
                                if(target>0){
                                    double curPercent = mainInfo.getCoreInfo().getGmvData() != null && mainInfo.getCoreInfo().getGmvData().getRevenue() != null ? mainInfo.getCoreInfo().getGmvData().getRevenue().getValue() : 0;

                                    double processD = (double) (curPercent / target * 100);

                                    int process = (int) processD;

                                    if(!CampaignDates.isOnOrAfterStartDate()){
                                        process = 0;
                                    }

                                    mView.refreshTopProgressView(process);
                                    mView.showTargetViewAndProgress(false,true);
                                }else {
                                    mView.showTargetViewAndProgress(false,false);
                                }
                            }else if(CampaignDates.isPastCampaignDate()){
                                //组件完全结束（所有项目全部结束）
                                mView.showTargetViewAndProgress(false,false);
                            }else {
                                //项目未开始
                                mView.showTargetViewAndProgress(true,false);
                            }
                        }
                    });

                }

            } catch (Exception e) {
                // A parse or render error falls back to the cached or placeholder view, unless the
                // request was a refresh.
                if(!isFromRefresh){
                    showDefaultView();
                }
            }
        }

        /**
         * A server error shows its message and always falls back, even for refresh requests.
         */
        @Override
        public void onResponseError(String s, String s1, JSONObject jsonObject) {
            ToastUtil.showTextMessage(mContext, s1);
            showDefaultView();
        }
    }

    /**
     * 获取折线图数据
     */

    private LineData getLineChartData(List<String> list) {

        // For a null or empty list it returns empty line data and leaves yAxisMax at its previous
        // value.
        LineData lineData = new LineData();

        if (list == null || list.isEmpty()) {
            return lineData;
        }

        ArrayList<Entry> entries = new ArrayList<>();
        int i;
        yAxisMax = 0;
        double dayCount;
        // A list of n values gives n+1 points: 0 at x 0, then list[i-1] at x i, while yAxisMax
        // tracks the largest value.
        for (i = 0; i <= list.size(); i++) {

            if (i == 0) {
                entries.add(new BarEntry(0, 0));
            } else {
                dayCount = string2Double(list.get(i - 1));
                if (yAxisMax < dayCount) {
                    yAxisMax = dayCount;
                }
                entries.add(new BarEntry(i, Double.valueOf(dayCount).floatValue()));
            }

        }
        // With an unchanged length, an extra point repeats the last value slightly to the right,
        // e.g. 10 hours after 6 refreshes add a point at x 10.05; it is left out once its x would
        // reach 24.
        if (hourCount != list.size()) {
            hourCount = list.size();
            refreshCount = 0;
        } else {
            //在第24个小时时不再增加
            if (hourCount + getCurXIncrease() < 24) {
                entries.add(new BarEntry(hourCount + getCurXIncrease(), Double.valueOf(string2Double(list.get(hourCount - 1)))
                        .floatValue()));
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, "");

        lineDataSet.setColor(mContext.getResources().getColor(R.color.dashboard_color_100));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        lineDataSet.setDrawValues(false);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighLightColor(mContext.getResources().getColor(R.color.dashboard_color_100));
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighlightLineWidth(2);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


        lineData.addDataSet(lineDataSet);

        return lineData;
    }

    /**
     * Hours covered by refreshes at 30 seconds each, rounded to two decimals: 6 refreshes give
     * 180/3600 = 0.05, 10 give 0.0833, shown as 0.08.
     */
    private float getCurXIncrease(){
        return Math.round(((float)((refreshCount*REFRESH_INTERVAL)/3600.0))*100)/100f;
    }

    /**
     * A null or empty list gives empty bar data and leaves lastHourData unchanged. Bars use the
     * same x layout as the line, 0 at x 0 then list[i-1] at x i, and the loop stores the last list
     * element in lastHourData.
     */
    private BarData getBarChartData(List<String> list) {

        if (list == null || list.isEmpty()) {
            return new BarData();
        }


        ArrayList<BarEntry> entries = new ArrayList<>();


        for (int i = 0; i <= list.size(); i++) {

            if (i == 0) {
                entries.add(new BarEntry(0, 0));
            } else {
                entries.add(new BarEntry(i, Double.valueOf(string2Double(list.get(i - 1))).floatValue()));
            }

            if (i == list.size() - 1) {
                lastHourData = string2Double(list.get(i));
            }

        }


        BarDataSet barDataSet = new BarDataSet(entries, "");

        barDataSet.setColor(mContext.getResources().getColor(R.color.dashboard_color_32));


        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        barDataSet.setDrawValues(false);

        // Bar highlighting is off, so chart taps select points of the line series.
        barDataSet.setHighlightEnabled(false);


        BarData barData = new BarData(barDataSet);
        barData.setBarWidth(0.5f);
        return barData;
    }

    /**
     * Non-positive x gives a fixed zero range; otherwise x is truncated to an hour, e.g. 13.4
     * gives "12:00 - 13:00", followed by the hour text and tab name.
     */
    private String getHourData(float xValue) {

        if (xValue <= 0) {
            return "00:00-00:00";
        }
        int curXHour = (int) (xValue);

        String strStart = (curXHour - 1) + ".00";
        String strEnd = curXHour + ".00";
        String curHour = strStart + " - " + strEnd;

        return curHour.replace(".", ":") + mContext.getString(R.string.lazada_dashboard_txt_hour) + tabName;

    }

    /**
     * One entry per defaultTabs element, with index i and only the first one selected.
     */
    private List<BottomTabInfo> getBottomTabList() {

        List<BottomTabInfo> list = new ArrayList<>();

        for (int i = 0; i < defaultTabs.length; i++) {
            BottomTabInfo bottomTabInfo = new BottomTabInfo();
            bottomTabInfo.setIndex(i);
            if (i == 0) {
                bottomTabInfo.setSelected(true);
            } else {
                bottomTabInfo.setSelected(false);
            }

            bottomTabInfo.setTabName(mContext.getResources().getString(defaultTabs[i]));
            list.add(bottomTabInfo);
        }
        return list;
    }

    /**
     * Replays the cached main reply: mainInfo is set right away, while rendering, loading a
     * missing target from the cached target reply and updating progress run later on the UI
     * thread. An empty cache does nothing and any parse error is swallowed.
     */
    private void showLocalCacheInfo() {
        try {
            String contentJson = PreferenceStore.getDefaultPreferences().getString(DASHBOARD_MAIN_KEY, "");
            if (!TextUtils.isEmpty(contentJson)) {
                JSONObject jsonObject = new JSONObject(contentJson);
                mainInfo = JSON.parseObject(jsonObject.toString(), DashboardMainInfo.class);
                if (mainInfo != null && mainInfo.getCoreInfo() != null) {

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bottomTabClicked(currentIndex);
                            if (target <= 0) {
                                GetTargetInfo getTargetInfo = getLocalTargetInfo();
                                if (getTargetInfo != null) {
                                    if (!TextUtils.isEmpty(getTargetInfo.getTarget())) {
                                        target = string2Double(getTargetInfo.getTarget());
                                    }
                                }
                            }

                            if (target > 0) {
                                float curPercent = mainInfo.getCoreInfo().getGmvData() != null && mainInfo.getCoreInfo().getGmvData().getRevenue() != null ? (float) mainInfo.getCoreInfo().getGmvData().getRevenue().getValue() : 0;
                                // Progress is revenue divided by target times 100, truncated, e.g.
                                // 2500 against 10000 gives 25.
                                int process = (int) (curPercent / target * 100);
                                mView.refreshTopProgressView(process);

                            }


                        }
                    });

                }
            }

        } catch (Exception e) {
        }

    }


    /**
     * Returns null when no target reply is cached or it cannot be parsed.
     */
    private GetTargetInfo getLocalTargetInfo() {
        try {
            String contentJson = PreferenceStore.getDefaultPreferences().getString(DASHBOARD_SET_TARGET, "");
            if (!TextUtils.isEmpty(contentJson)) {
                return JSON.parseObject(contentJson, GetTargetInfo.class);
            }

        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 系统默认返回数据
     */
    private void showDefaultView() {


        // The cache is tried first; because showLocalCacheInfo sets mainInfo before posting its
        // render, the placeholder below only appears when no reply has ever been parsed.
        showLocalCacheInfo();

        if (mainInfo == null) {
            // The placeholder chart reuses whatever lists are held, null at first, which gives an
            // empty chart; tab 0 is selected and every value shows "- -".
            LineData lineData = getLineChartData(lineDatas);
            BarData barData = getBarChartData(barDatas);

            CombinedData data = new CombinedData();
            data.setData(lineData);
            data.setData(barData);
            mView.refreshChartView(data, true, getYAxisMax());
            mView.refreshBottomRecycleView(getBottomTabList());
            mView.refreshBottomTabs(0);


            mView.refreshTabNameAndUpdateTime(mContext.getResources().getString(R.string.lazada_dashboard_revenue), mContext.getString(R.string.lazada_dashboard_txt_lastupdated)+" - -");


            mView.refreshTotalAndHourData(mContext.getString(R.string.lazada_dashboard_total_title) + mContext.getResources().getString(R.string.lazada_dashboard_revenue), "- -",
                    mContext.getString(R.string.lazada_dashboard_txt_hour) + mContext.getString(R.string.lazada_dashboard_revenue), "- -");
        }

    }

    @Override
    public void bottomTabUTTrack(int pos) {
        switch (pos) {
            case REVENUE:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_revenue");

                break;

            case VISITORS:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_visitors");

                break;
            case PURCHASED_BUYERS:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_purchased");

                break;
            case ORDERS:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_orders");

                break;
            case PAGEVIEWS:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_pageviews");

                break;
            case COLLECTIVE_VOUCHER:
                UTTrackUtils.commitClick("Page_RealTime_Dashboard", "btn_vouchers");

                break;
        }
    }

    @Override
    public void showSetTargetDialog() {
        if (mDialog == null) {
            String defaultTargetValue = "";
            if (target > 0) {
                defaultTargetValue = target + "";
            }
            mDialog = new DashboardSetTargetDialog(mContext, defaultTargetValue);
        }
        mDialog.ShowDialog();

    }

    /**
     * Adds 20% headroom above the largest line value, e.g. 1000 gives 1200; maxima of 1 or less
     * give a fixed 1.2.
     */
    private float getYAxisMax(){
        if(yAxisMax <= 1){
            return 1.2f;
        }
        return Double.valueOf(yAxisMax+(yAxisMax*0.2f)).floatValue();
    }

}
