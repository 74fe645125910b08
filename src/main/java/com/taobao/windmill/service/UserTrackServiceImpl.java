/*
 * Adapts the windmill tracking interface to the UT analytics default tracker, the AppMonitor
 * alarm, stat and counter APIs, and a footprint network request. Page tracking works per Activity
 * and names pages from IBasicContext.getPageName, falling back to Page_MiniApp. When a fragment
 * becomes visible, its host Activity is re-announced as a new page carrying that fragment's route
 * URL and status. Auto exposure installs a component observer on a page's Weex instance so that
 * views created later can be tagged. Several tracker calls sit in try blocks that swallow
 * failures, while others let exceptions reach the caller.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.WMLBundleInitializer;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMH5Fragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.footprint.AddFootprintClient;
import com.taobao.windmill.bundle.network.request.footprint.AddFootprintParams;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.ExposureViewHandle;
import com.ut.mini.internal.UTTeamWork;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class UserTrackServiceImpl implements IWMLUserTrackService {

    /**
     * Only the errorCode "wml_success" commits a success. Any other value, including null, commits
     * a failure carrying errorCode and errorMsg.
     */
    @Override
    public void trackAlarm(String namespace, String monitorPointId, String errorCode, String errorMsg, String arg) {
        if(TextUtils.equals(errorCode,"wml_success")){
            AppMonitor.Alarm.commitSuccess(namespace, monitorPointId, arg);
        } else {
            AppMonitor.Alarm.commitFail(namespace, monitorPointId, arg, errorCode, errorMsg);
        }
    }

    /**
     * Needs at least one dimension and a non-null measure object, otherwise nothing is committed.
     * Each JSON key becomes both a declared dimension or measure and a value. Example: dimensions
     * {"page":"a"} with measures {"cost":12} declare dimension page and measure cost, then commit
     * page=a and cost=12.0.
     */
    @Override
    public void trackStat(String namespace, String monitorPointId, JSONObject dimenisionValues, JSONObject measureValues) {

        if(dimenisionValues != null && dimenisionValues.size() >= 1 && measureValues != null){
        } else {
            return;
        }

        DimensionSet dimension = DimensionSet.create();
        DimensionValueSet dvs = DimensionValueSet.create();
        for (String key : dimenisionValues.keySet()) {
            dimension.addDimension(new Dimension(key));
            dvs.setValue(key,dimenisionValues.getString(key));
        }
        MeasureSet measure = MeasureSet.create();
        MeasureValueSet mvs = MeasureValueSet.create();

        for (String key:measureValues.keySet()){
            measure.addMeasure(new Measure(key));
            mvs.setValue(key,measureValues.getDoubleValue(key));
        }

        String monitorId = namespace+monitorPointId;
        // The monitor point is registered on every call, just before the commit, with the keys
        // this call brings.
        AppMonitor.register(namespace, monitorPointId, measure, dimension,true);
        AppMonitor.Stat.commit(namespace, monitorPointId, dvs, mvs);
    }

    /**
     * AppMonitor takes arg before the delta, the reverse of this method's parameter order.
     */
    @Override
    public void trackCounter(String namespace, String monitorPointId, int counterDelta, String arg) {
        AppMonitor.Counter.commit(namespace, monitorPointId, arg, counterDelta);
    }

    /**
     * Calls skipPage and then updatePageName for the activity. If skipPage throws, the name is
     * never updated, and the exception is swallowed.
     */
    @Override
    public void skipActivityTracker(Activity activity) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity,pageNameOf(activity));
        } catch (Exception e){
        }
    }

    /**
     * A null activity or one that is not an IBasicContext fails the instanceof check and gets
     * Page_MiniApp, as does an empty page name.
     */
    private String pageNameOf(Activity activity){
        String pageName = null;
        if(activity instanceof IBasicContext){
            pageName = ((IBasicContext) activity).getPageName();
        }

        if(TextUtils.isEmpty(pageName)){
            pageName = "Page_MiniApp";
        }

        return pageName;
    }

    /**
     * Returns an empty string unless the fragment is a WMLBaseFragment with a page model. The
     * model's URL may itself be null or empty, and onFragmentVisible treats both as absent.
     */
    private String enterPageUrlOf(Fragment fragment){
        String enterPageUrl = "";
        PageRoute pageModel = null;

        if(fragment instanceof WMLBaseFragment){
            pageModel = ((WMLBaseFragment) fragment).getPageModel();
        }

        if(pageModel != null) {
            enterPageUrl = pageModel.getEnterPageUrl();
        }

        return enterPageUrl;
    }

    @Override
    public void pageDisAppearForActivity(Activity activity) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        } catch (Exception e){

        }
    }

    /**
     * The order matters: the host Activity's current page disappears, is renamed, and appears
     * again, so the fragment is recorded as a fresh page in the same Activity. The properties go
     * to updateNextPageProperties. The URL and status are then updated for the page that just
     * appeared. Any exception is swallowed.
     */
    @Override
    public void onFragmentVisible(Fragment fragment, Map<String, String> properties) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(fragment.getActivity());
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(fragment.getActivity(),pageNameOf(fragment.getActivity()));
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(fragment.getActivity());

            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);

            String enterPageUrl = enterPageUrlOf(fragment);
            if(!TextUtils.isEmpty(enterPageUrl)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(fragment.getActivity(),Uri.parse(enterPageUrl));
            }

            // H5 fragments are marked UT_H5_IN_WebView; every other fragment passes a null status.
            if(fragment instanceof WMH5Fragment){
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(fragment.getActivity(), UTPageStatus.UT_H5_IN_WebView);
            } else {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(fragment.getActivity(),null);
            }
        } catch (Exception e){
        }
    }

    @Override
    public void updatePageProperties(Activity activity, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity,properties);
    }

    /**
     * Catches any Throwable, not only exceptions, prints it and reports false.
     */
    @Override
    public boolean startExpoTrack(Activity activity) {
        try{
            return UTTeamWork.getInstance().startExpoTrack(activity);
        }catch (Throwable th){
            th.printStackTrace();
            return false;
        }
    }

    /**
     * The footprint is sent only for a logged-in user; see addFootPrint.
     */
    @Override
    public void onAppLaunched(String sourceUrl) {
        addFootPrint(sourceUrl);
    }

    @Override
    public void controlHit(String controlName, Map<String, String> params) {
        // Control hits always use the fixed page name Page_MiniApp, not the current page's name.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder("Page_MiniApp", controlName);
        builder.setProperties(params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void setExposureTag(View view, String pointName, String inputParam, Map<String, String> params) {
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view,pointName,inputParam,params);
    }

    /**
     * Works only when the activity is an IWMLContext with a runtime instance,
     * CommonUtils2.isAliApp() is true, and the named page is rendered by a WXAppRenderer. In every
     * other case nothing happens.
     */
    @Override
    public void viewAutoExposure(final Activity activity, String pageName) {
        if(activity != null
                && activity instanceof IWMLContext
                && CommonUtils2.isAliApp()
                && ((IWMLContext) activity).getRuntimeInstance() != null){
             AppRenderer appRenderer = ((IWMLContext) activity).getRuntimeInstance().getPageRenderer(pageName);

             if(appRenderer != null && appRenderer instanceof WXAppRenderer){
                 WXAppRenderer wxAppRenderer = (WXAppRenderer) appRenderer;
                 wxAppRenderer.getWXSDKInstance().setComponentObserver(new ComponentObserver() {
                     @Override
                     public void onViewCreated(WXComponent wxComponent, View view) {
                         try{
                                ExposureViewHandle exposureViewHandle = UTTeamWork.getInstance().getExposureViewHandler(activity);
                                if(exposureViewHandle != null && exposureViewHandle.isExposureView(UTPageHitHelper.getInstance().getPageUrl(activity),view)){
                                    UTTeamWork.getInstance().setExposureTagForWeex(view);
                                }
                         }catch (Throwable th){
                             th.printStackTrace();
                         }
                     }

                     @Override
                     public void onCreate(WXComponent wxComponent) {

                     }

                     @Override
                     public void onPreDestory(WXComponent wxComponent) {

                     }
                 });
             }
        }
    }


    /**
     * Uses the user service from WMLBundleInitializer and sends no request when that service is
     * absent or the user is not logged in. The response is only logged, under the WMLActivity tag.
     */
    private void addFootPrint(String url){
        IWMLUserService iwmlUserService = WMLBundleInitializer.getInstance().getService(IWMLUserService.class);
        if(iwmlUserService != null && iwmlUserService.isLogin()){
            AddFootprintParams addFootprintParams = new AddFootprintParams(url);
            AddFootprintClient client = new AddFootprintClient(addFootprintParams, new MtopRequestListener<String>() {
                @Override
                public void onSuccess(String data) {
                    Log.d("WMLActivity", "addFootPrint success:" + data);
                }

                @Override
                public void onFailure(MtopResponse mtopResponse) {
                    Log.d("WMLActivity", "addFootPrint error:" + mtopResponse.getRetMsg());
                }
            });
            client.executeAysnc();
        }
    }
}
