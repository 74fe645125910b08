/*
 * Shows a campaign result screen with six metric tiles, each pairing a total with the highest
 * hourly value. On create it asks a target endpoint whether to use local cache. If not, it calls
 * the refresh API that endpoint names (or a default) and stores the returned "data" object in
 * preferences under CAMPAIGN_DETAIL_KEY. When cache is requested, or either request fails, it
 * reads that stored JSON instead. Both paths end in parseJsonObject, which fills the tiles on the
 * UI thread. A share button saves the result container as an image and offers it to a chooser once
 * storage permissions are granted.
 */
package com.sc.lazada.workbench.dashboard;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.alisdk.util.BitmapUtils;
import com.sc.lazada.alisdk.util.NetworkUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.dashboard3.CampaignDates;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.permission.PermissionHelper;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.sc.lazada.net.mtop.rxjava2.MtopRequestBuilder;
import com.sc.lazada.net.mtop.rxjava2.parse.ObjectParser;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.workbench.WorkbenchResources;
import com.sc.lazada.workbench.WorkbenchTrackingKeys;
import com.sc.lazada.workbench.dashboard.bean.DashboardMainInfo;
import com.sc.lazada.workbench.dashboard.bean.GetTargetInfo;
import com.sc.lazada.workbench.dashboard.views.DashboardResultItemView;

import com.taobao.qui.DimensUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardCampaignDetailActivity extends AbsBaseActivity {

    /**
     * Preference key for the last successful "data" payload. MtopListener writes it and loadCache
     * reads it back.
     */
    public static final String CAMPAIGN_DETAIL_KEY = "CAMPAIGN_DETAIL_KEY";

    private LinearLayout mDashboardTitlebarRoot;
    private TextView mBtnTitleBarClose; //关闭按钮

    private DashboardResultItemView mItemRevenue;
    private DashboardResultItemView mItemVisitor;
    private DashboardResultItemView mItemPurchasedBuyers;
    private DashboardResultItemView mItemOrders;
    private DashboardResultItemView mItemCollectiveVoucher;
    private DashboardResultItemView mItemoPageViews;
    private TextView mBtnDetailShare;
    private RelativeLayout mDashboardDetailContainer;

    /**
     * Data endpoint named by the target response. remoteGetMainData falls back to a fixed API when
     * it is null or empty.
     */
    private String refreshApi;
    private DashboardMainInfo mainInfo;
    private MtopListener mtopListener;
    /**
     * Kept so onDestroy can dispose of the target request before its consumers run against a
     * finished activity.
     */
    private Disposable mTargetDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WorkbenchResources.layout.layout_dashboard_campaign_detail);
        setStatusBarTranslucent();
        initTitleBar();
        initFindView();
        // Starts the target-then-data chain last, because its callbacks write into the views bound
        // by initFindView.
        remoteGetDashBoardTarget();
    }

    private void initTitleBar() {
        mDashboardTitlebarRoot = findViewById(WorkbenchResources.id.titlebar);
        // With a translucent status bar, the content draws under it from KitKat on, so the title
        // bar is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(this);
            mDashboardTitlebarRoot.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void initFindView() {
        mBtnTitleBarClose = findViewById(WorkbenchResources.id.btn_titlebar_close);
        mItemRevenue = findViewById(WorkbenchResources.id.item_revenue);
        mItemVisitor = findViewById(WorkbenchResources.id.item_visitor);
        mItemPurchasedBuyers = findViewById(WorkbenchResources.id.item_purchased_buyers);
        mItemOrders = findViewById(WorkbenchResources.id.item_orders);
        mItemCollectiveVoucher = findViewById(WorkbenchResources.id.item_collective_voucher);
        mItemoPageViews = findViewById(WorkbenchResources.id.item_page_view);
        mBtnDetailShare = findViewById(WorkbenchResources.id.btn_detail_share);
        mDashboardDetailContainer = findViewById(WorkbenchResources.id.dashboard_detail_container);
        mBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTTrackUtils.commitClick("Page_RealTime_Dashboard_Resut", "Dashboard_Result_Share");
                PermissionHelper.newRequest(DashBoardCampaignDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE})
                        .setExplain(getResources().getString(AliSdkResources.PluginStrings.lazada_plugin_uploadfile_permission_request_hint))
                        .setPermissionGrantedRunnable(new Runnable() {    // permission granted
                            @Override
                            public void run() {
                                // Takes a snapshot of the result container as it is drawn now and
                                // saves it under a fixed file name. A null, missing or non-regular
                                // file ends the share without any message.
                                File file = FileTools.saveBitmap("lazada_share.jpg",
                                        BitmapUtils.getViewBitmap(mDashboardDetailContainer));
                                if (file != null && file.exists() && file.isFile()) {
                                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                                        try {
                                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                            m.invoke(null);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showTextMessage(DashBoardCampaignDetailActivity.this, getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                                            return;
                                        }
                                    }
                                    Uri imageUri = Uri.fromFile(file);

                                    final Intent share = new Intent();
                                    share.setAction(Intent.ACTION_SEND);
                                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    share.setType("image/*");
                                    startActivity(Intent.createChooser(share, "Image Share"));
                                }
                            }
                        })
                        .setPermissionDeniedRunnable(new Runnable() {    // permission not granted
                            @Override
                            public void run() {
                                ToastUtil.showTextMessage(DashBoardCampaignDetailActivity.this, getResources().getString(AliSdkResources.PluginStrings.lazada_share_failed));
                            }
                        })
                        .execute();
            }
        });
        mBtnTitleBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void remoteGetDashBoardTarget(){
        // Without a network, nothing is requested and no cache is loaded; only the toast is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showFormattedToast(this, WorkbenchResources.string.lazada_mtop_networkerror);
            return;
        }
        ObjectParser<GetTargetInfo> parser = new ObjectParser<>(GetTargetInfo.class);
        HashMap<String, String> map = new HashMap<>();
        // The target request runs on the io scheduler and delivers its results on the main thread,
        // so both consumers can show toasts and start loading directly.
        mTargetDisposable = io.reactivex.Observable.create(new MtopRequestBuilder().path("mtop.lazada.lsms.dashboard.target.get").params(map).parser(parser).needSession(true).build())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<GetTargetInfo>() {
            @Override
            public void accept(GetTargetInfo getTargetInfo) throws Exception {
                if (getTargetInfo != null) {
                    JSON.toJSONString(getTargetInfo);
                    // The server flag chooses the source. False fetches live data from the API it
                    // returns, and true shows the stored payload. A null result does nothing at
                    // all.
                    if (!getTargetInfo.isUserLocalCache()){
                        refreshApi = getTargetInfo.getRefreshAPI();
                        remoteGetMainData();
                    } else {
                        loadCache();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error in the target request shows its message and then falls back to the
                // stored payload.
                ToastUtil.showTextMessage(DashBoardCampaignDetailActivity.this, throwable.getMessage());
                loadCache();
            }
        });
    }

    private void remoteGetMainData(){
        mtopListener = new MtopListener();
        HashMap<String, String> map = new HashMap<>();
        // The request body holds the seller id, the country code in upper case and a fixed start
        // and end date, all as strings.
        map.put("sellerId", LoginModule.getInstance().getRealSellerId());
        map.put("venture", CountryConfig.getCountryCode().toUpperCase());
        map.put("startDate", "20190712");
        map.put("endDate", "20190713");
        if (TextUtils.isEmpty(refreshApi)){
            refreshApi = "mtop.lazada.lsms.dashboard.data.read";
        }
        // Results arrive in MtopListener: success caches and parses the payload, and an error
        // falls back to loadCache.
        MtopHttpClient.requestAsyncPost(refreshApi, map, mtopListener);
    }

    private void loadCache(){
        // An empty default means nothing has been stored yet, and the tiles keep their layout
        // values. Malformed stored JSON is only printed.
        String jsonString = PreferenceStore.getDefaultPreferences().getString(CAMPAIGN_DETAIL_KEY, "");
        if (!TextUtils.isEmpty(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                parseJsonObject(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseJsonObject(JSONObject jsonObject){
        if (jsonObject == null) return;
        // The org.json object is serialised again and parsed by fastjson into the bean. Tiles are
        // filled only when the core info section is present.
        mainInfo = JSON.parseObject(jsonObject.toString(), DashboardMainInfo.class);
        if (mainInfo != null && mainInfo.getCoreInfo() != null){
            // Posted to the UI thread so the view updates happen there, whichever callback led to
            // this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        initViewValue(mainInfo);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void initViewValue(DashboardMainInfo mainInfo) {
        if (mainInfo == null)return;
        // Each tile gets its total from the gmv section, turned into text with + "", and the
        // largest of that metric's hourly values from the hourly section.
        initItemViewValue(mItemRevenue, getString(WorkbenchResources.string.lazada_dashboard_total_revenue), mainInfo.getCoreInfo().getGmvData().getRevenue().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_revenue), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getRevenue()));

        initItemViewValue(mItemVisitor, getString(WorkbenchResources.string.lazada_dashboard_daily_average_visitors), mainInfo.getCoreInfo().getGmvData().getVisitors().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_visitors), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getVisitors()));

        initItemViewValue(mItemPurchasedBuyers, getString(WorkbenchResources.string.lazada_dashboard_daily_average_buyers), mainInfo.getCoreInfo().getGmvData().getPurchasedBuyers().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_buyers), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getPurchasedBuyers()));

        initItemViewValue(mItemOrders, getString(WorkbenchResources.string.lazada_dashboard_total_order), mainInfo.getCoreInfo().getGmvData().getOrders().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_order), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getOrders()));

        initItemViewValue(mItemCollectiveVoucher, getString(WorkbenchResources.string.lazada_dashboard_total_collective_voucher), mainInfo.getCoreInfo().getGmvData().getCollectableVouchers().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_collective_voucher), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getCollectableVouchers()));

        initItemViewValue(mItemoPageViews, getString(WorkbenchResources.string.lazada_dashboard_total_pageviews), mainInfo.getCoreInfo().getGmvData().getPageViews().getValue() + "",
                getString(WorkbenchResources.string.lazada_dashboard_perhour_pageviews), getHightestDataOfArray(mainInfo.getCoreInfo().getHourlyData().getPageViews()));
    }

    private void initItemViewValue(DashboardResultItemView dst, String title, String gmvData, String title2, String avgHourlyData){
        // Both values are first reduced to an integer string and then grouped by thousands.
        // Formatting assumes this order.
        gmvData = CampaignDates.toIntegerString(gmvData);
        avgHourlyData = CampaignDates.toIntegerString(avgHourlyData);
        gmvData = CampaignDates.formatThousands(gmvData);
        avgHourlyData = CampaignDates.formatThousands(avgHourlyData);
        // Revenue is recognised by comparing the title with the localized revenue string. Only in
        // that case are both sides prefixed with the country's currency symbol.
        if (title.equals(getString(WorkbenchResources.string.lazada_dashboard_total_revenue))) {
            dst.setLeftValue(CountryConfig.getCurrencySymbol() + gmvData);
            dst.setRightValue(CountryConfig.getCurrencySymbol() + avgHourlyData);
        } else {
            dst.setLeftValue(gmvData);
            dst.setRightValue(avgHourlyData);
        }
        dst.setLeftTitle(title);
        dst.setRightTitle(title2);
    }

    /**
     * Returns the largest parsed entry as text. For example, ["3", "", "7.5"] skips the empty
     * entry and gives "7.5". A null or empty list gives "0".
     */
    private String getHightestDataOfArray(List<String> jsonArray){
        if (jsonArray == null || jsonArray.isEmpty()){
            return "0";
        }
        // Starting at 0 means a list holding only negative values gives "0.0", which differs from
        // the "0" returned for an empty list.
        double hightestData = 0d;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (!TextUtils.isEmpty(jsonArray.get(i))) {
                double dataOfArray = CampaignDates.parseDoubleSafe(jsonArray.get(i));
                if (dataOfArray >= hightestData){
                    hightestData = dataOfArray;
                }
            }
        }
        // Concatenating a double always prints a fraction, so a maximum of 12 comes back as "12.0"
        // and is then normalised by initItemViewValue.
        return hightestData + "";
    }

    public class MtopListener extends DegradeMtopListener {
        @Override
        public void onResponseSuccess(String api, String v, JSONObject data) {
            try {
                if(data!=null){
                    // Only the inner "data" object is cached and parsed. It is saved before
                    // parsing, so a payload that fails to fill the tiles is still what loadCache
                    // reads next time.
                    final JSONObject model = data.optJSONObject("data");
                    if(model != null){
                        PreferenceStore.getDefaultPreferences().putString(CAMPAIGN_DETAIL_KEY, model.toString());
                        parseJsonObject(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseError(String api, String v, JSONObject data) {
            // A failed data request shows the last stored payload, if there is one.
            loadCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-appear tracking is paired with the disappear call in onPause under the same page
        // name.
        UTTrackUtils.pageAppear2(this, "Page_RealTime_Dashboard_Resut");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, WorkbenchTrackingKeys.SPM_DASHBOARD_RESULT, null);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the target subscription, so neither consumer starts the data request or
        // loads cache after destruction.
        if (mTargetDisposable != null) {
            mTargetDisposable.dispose();
        }
        super.onDestroy();
    }

}
