package com.sc.lazada.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.qap.utils.AppUtils;
import com.sc.lazada.alisdk.ut.LzdDimensionList;
import com.sc.lazada.alisdk.ut.LzdTrackDimension;
import com.sc.lazada.alisdk.ut.LzdTrackMeasure;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.component.banner.BannerInfo;
import com.sc.lazada.component.dashboard2.sub.DataSection.DataItem;
import com.sc.lazada.component.grid.WorkbenchResponse;
import com.sc.lazada.component.dashboard3.DashboardNavigator;
import com.sc.lazada.component.todo.TodoEntity;
import com.sc.lazada.component.todo.TodoListDialog;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.util.SdkVersion;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.net.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentClickListener implements OnBlockClickListener {
    /**
     * Used for every navigation, dialog, toast and resource lookup in this class.
     */
    protected Context     context;
    /**
     * Read only for the dashboard add case, which needs it to also be a Fragment to receive the
     * result.
     */
    protected IRecyclerItemCallback itemCallback;

    protected static final String TAG = "ComponentService";

    public ComponentClickListener(Context context,IRecyclerItemCallback callback)
    {
        this.context = context;
        itemCallback = callback;
    }
    @Override
    public void onClick(View v,Object data, int type) {
        switch (type){

            // banner
            case 1:

                if(data instanceof BannerInfo) {
                    BannerInfo info = (BannerInfo)data;

                    // The measures list stays empty; the banner monitor registers dimensions only.
                    ArrayList<LzdTrackMeasure> measures = new ArrayList<>();
                    // String.valueOf turns a null field into the text "null", while linkUrl is
                    // stored as is and can be a null value.
                    Map<String, String> pros = new HashMap<>();
                    pros.put("linkUrl", info.linkUrl);
                    pros.put("status", String.valueOf(info.status));
                    pros.put("level", String.valueOf(info.level));
                    pros.put("title", String.valueOf(info.title));
                    pros.put("lang", String.valueOf(info.lang));
                    pros.put("type", String.valueOf(info.type));
                    pros.put("nativeUrl", String.valueOf(info.nativeUrl));
                    LzdDimensionList dimensions = new LzdDimensionList();
                    dimensions.addDimension(new LzdTrackDimension("linkUrl"));
                    dimensions.addDimension(new LzdTrackDimension("status"));
                    dimensions.addDimension(new LzdTrackDimension("level"));
                    dimensions.addDimension(new LzdTrackDimension("title"));
                    dimensions.addDimension(new LzdTrackDimension("lang"));
                    // The monitor is registered on each banner click, before any commit.
                    UTTrackUtils.registerMonitor(TrackingConstants.pageNameHomepage, "banner_click", measures, dimensions);

                    // Type 1 with a native URL opens the dashboard natively and also hands over
                    // linkUrl; otherwise a non-empty linkUrl opens as a web page. With both empty
                    // nothing opens and no stat is committed, though the next-page properties
                    // below are still set.
                    if(info.type == 1 && !TextUtils.isEmpty(info.nativeUrl)) {
                        DashboardNavigator.navigateToDashboard(context, info.nativeUrl, info.linkUrl);
                        UTTrackUtils.commitMonitorStat(TrackingConstants.pageNameHomepage, "banner_click", pros, null);
                    }
                    else if(!TextUtils.isEmpty(info.linkUrl)) {
                        QapInstance.getInstance().openCommonUrlPageDefault(context,info.linkUrl);
                        UTTrackUtils.commitMonitorStat(TrackingConstants.pageNameHomepage, "banner_click", pros, null);
                    }
                    UTTrackUtils.setNextPageProperties(TrackingConstants.spmBanner, null);
                }
                break;

            // campaigns: all
            case 2:
                // A null string passes the cast and reaches openCommonUrlPage as null.
                String all = (String)data;
                QapInstance.getInstance().openCommonUrlPage(context,all);

                UTTrackUtils.setNextPageProperties(TrackingConstants.spmCampaigns + "all", null);
                break;

            // campaigns: single item
            case 3:
                String pic_url = (String)data;
                QapInstance.getInstance().openCommonUrlPage(context,pic_url);
                LazadaLog.infoTagged(LogCategory.Module.HOME, TAG, "打开Campaigns url:" + pic_url);

                UTTrackUtils.setNextPageProperties(TrackingConstants.spmCampaigns + "item", null);
                break;

            // dashboard metric
            case 4:

                if(data instanceof DataItem) {
                    DataItem metric = (DataItem) data;
                    LazadaLog.infoTagged(LogCategory.Module.HOME, TAG, "打开metric:" + metric.name);
                    // Metrics open through AppUtils.openUrl rather than QapInstance, and the
                    // tracking suffix below uses metric.text, not the logged metric.name.
                    AppUtils.openUrl(context, metric.url);

                    UTTrackUtils.setNextPageProperties(TrackingConstants.spmDashboard + metric.text, null);
                }
                break;
            // dashboard add
            case 5:
                if(itemCallback instanceof Fragment) {
                    // Request code 1 identifies the add-dashboard result when it returns to the
                    // fragment; a callback that is not a Fragment makes this click do nothing.
                    ActivityUtils.openPathForResult(context, (Fragment) itemCallback, "dashboard/add", 1);

                    UTTrackUtils.setNextPageProperties(TrackingConstants.spmDashboard + "add", null);
                }
                break;
            // workbench grid item
            case 6:
                if(data instanceof WorkbenchResponse.WorkbenchItem) {
                    WorkbenchResponse.WorkbenchItem item = (WorkbenchResponse.WorkbenchItem) data;
                    // Navigation runs in a job tagged "openqap"; the tracking properties below are
                    // set right after posting, without waiting for that job.
                    StorageUtils.LazadaCoreJob.post(() -> navigateGridItem(item), "openqap");

                    HashMap<String, String> ubsMap = new HashMap<>();
                    // The grid item's app key is sent as "mdskey", and its callback URL becomes
                    // the suffix of the function spm prefix.
                    ubsMap.put("mdskey", item.appkey);
                    UTTrackUtils.setNextPageProperties(TrackingConstants.spmFunction + item.callbackUrl, ubsMap);
                }
                else {
                    CoreLog.debug(TAG, "onClick: unknown data type ");
                }
                break;
            // todo list
            case 7:
                LazadaLog.infoTagged(LogCategory.Module.HOME, TAG, "Open Todo");
                // The dialog is shown even when the list is null, but tracking is only set for a
                // non-null list.
                List<TodoEntity> list = (List<TodoEntity>)data;
                TodoListDialog dialog = new TodoListDialog(context);
                dialog.setData(list);
                dialog.show();

                if(list != null) {
                    int undone = 0;
                    for (TodoEntity entity : list) {
                        if(!entity.completed) {
                            undone ++;
                        }
                    }

                    HashMap<String, String> todoListUtParams = new HashMap<String, String>();
                    todoListUtParams.put("unfinished", String.valueOf(undone));//未完成待办
                    UTTrackUtils.setNextPageProperties(TrackingConstants.spmTodoList, todoListUtParams);
                }
                break;
            // common dashboard: all
            case 8:
                String configAll = (String)data;
                QapInstance.getInstance().openCommonUrlPage(context,configAll);

                UTTrackUtils.setNextPageProperties(TrackingConstants.spmCommonDashboard + "all", null);
                break;
        }
    }

    /**
     * 处理 gridiconview点击事件
     */
    private void navigateGridItem(WorkbenchResponse.WorkbenchItem item ) {
        // App keys are compared as exact strings, and TextUtils.equals lets a null key fall
        // through to the last branch; four keys go to fixed in-app routes built from the kit's
        // scheme and host.
        if(TextUtils.equals(item.appkey, "100003")){
            // FLAG_ACTIVITY_CLEAR_TOP makes an order screen already in the back stack come forward
            // with the activities above it finished.
            Dragon.navigation(context,
                    NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("order"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        }
        else if(TextUtils.equals(item.appkey, "100012")){
            Dragon.navigation(context,
                    NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("feed/feedmain"))
                    .start();

        }
        else if(TextUtils.equals(item.appkey, "100014")){
            Dragon.navigation(context,
                    NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("/lightpublish/presentSemi"))
                    .start();

        }else if(TextUtils.equals(item.appkey, "100013")){
            // The flutter route is chosen by the "route" query parameter, here "order_review".
            Dragon.navigation(context,
                    NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("flutter"))
                    .appendQueryParameter("route", "order_review")
                    .start();
        }
        else if(!SdkVersion.isAtLeastJellyBeanMr2() && "100006".equals(item.appkey)){
            // Only key "100006" is blocked, and only on devices older than Android 4.3 (API 18);
            // it shows a toast instead of opening anything.
            ToastUtil.showTextToast(context,context.getResources().getString(ComponentResources.string.lazada_workbench_plugin_version_too_low));
        }
        else {
            // Any other key, or "100006" on a newer device, opens the item's callback URL.
            QapInstance.getInstance().openCommonUrlPage(context, item.callbackUrl);
        }

    }
}
