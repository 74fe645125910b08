/*
 * Hosts a Weex page inside a fragment: it renders the route's entry URL through a WXSDKInstance,
 * forwards the fragment's lifecycle, back and activity-result events to that instance and to an
 * AnalyzerDelegate, and acts as the instance's render listener. onCreate reads the route and picks
 * a TimingLogger, onCreateView builds a vertical root holding a progress line and calls loadPage,
 * and the render callbacks swap in the Weex view, record timing splits and hide the progress line.
 * Performance is reported once, from onDestroy through monitorPerformance, and reload replaces the
 * instance field with a new one.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.aliweex.bundle.UrlValidate;
import com.alibaba.aliweex.bundle.UrlValidatePresenter;
import com.alibaba.aliweex.bundle.UrlValidateToast;
import com.alibaba.aliweex.bundle.WXNestedInstanceInterceptor;
import com.alibaba.aliweex.preLoad.WXPreLoadManager;
import com.alibaba.aliweex.utils.WXPrefetchUtil;
import com.alibaba.aliweex.utils.WXUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.windmill.analyzer.Analyzer;
import com.taobao.windmill.analyzer.LogLevel2;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.LaunchOptions;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.fragment.weex.UrlValidator;
import com.taobao.windmill.bundle.container.router.fragment.weex.WeexNestedInterceptor;
import com.taobao.windmill.bundle.container.router.fragment.weex.WeexValidatePresenter;
import com.taobao.windmill.bundle.container.utils.AnalyzerDelegate;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.LogUtil2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.EnvUtils;
import com.taobao.windmill.timing.TimingLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 展示weex page的Fragment
 */
public class WMLWeexFragment extends WMLBaseFragment implements IWXRenderListener{
    private static String TAG = WMLWeexFragment.class.getSimpleName();

    /**
     * Entry page URL of the route; it stays null when no page model was supplied, and serves as
     * the render URL and for the external-site and analytics checks.
     */
    private String url = null;
    /*weex sdk*/
    private WXSDKInstance mWxSDKInstance;
    /**
     * Child 0 is always the progress line; the rendered Weex view is added after it.
     */
    private LinearLayout mRootView;

    private View mProgressLine;
    /**
     * Either the host activity's own logger (first page) or a fresh per-page logger seeded with
     * the activity logger's properties.
     */
    private TimingLogger mTimingLogger;
    /**
     * Set once a report is sent, so monitorPerformance reports at most once per fragment.
     */
    private boolean monitorCommitted;
    private AnalyzerDelegate mAnalyzerDelegate;
    private int mScreenWidth;
    /**
     * Copied from the route and passed to page-property tracking each time the page becomes
     * visible.
     */
    private boolean isHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenWidth = CommonUtils2.getScreenWidth();
        mAnalyzerDelegate = new AnalyzerDelegate(getContext());
        mAnalyzerDelegate.onCreate();

        if(mPageModel != null){
            this.url = mPageModel.getEnterPageUrl();
            isHome = mPageModel.isHomePage;
        }

        // Timing exists only when the host activity is an IWMLContext; the first page reuses the
        // launch logger so its splits continue the launch timeline, while later pages start their
        // own.
        if(getActivity()!=null && (getActivity() instanceof IWMLContext)){
            TimingLogger timingLogger = ((IWMLContext) getActivity()).getTimingLogger();
            if(mPageModel.isFirstPage){
                mTimingLogger = timingLogger;
            }else{
                mTimingLogger = new TimingLogger(3, "AppPage");
                mTimingLogger.addProperties(timingLogger.getProperties());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any exception while building this debug log line is swallowed so teardown still runs.
        try {
            LogUtil2.sv("WMLWeexFragment onDestroy  "+mWxSDKInstance.getWXPerformance().getPerfData());
        }catch (Exception e){

        }
        if(mWxSDKInstance!=null){
            mWxSDKInstance.onActivityDestroy();
        }
        // Sends the timing gathered during rendering, once, before the base class teardown.
        monitorPerformance();
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onDestroy();
        }
        // An exception from the base class teardown is logged, not rethrown.
        try {
            super.onDestroy();
        } catch (Exception e) {
            LogUtil2.e(TAG, e.getMessage(), e);
        }
    }
    @Override
    public void onPause() {
        if(mWxSDKInstance!=null){
            mWxSDKInstance.onActivityPause();
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mWxSDKInstance!=null){
            mWxSDKInstance.onActivityResume();
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onResume();
        }
        super.onResume();
        // Page-view tracking and page properties are set only when isVisibleWithParent is true;
        // the same pair runs in onHiddenChanged when a hidden fragment is shown again.
        if(isVisibleWithParent()){
            WMLUTUtils.trackFragmentVisible(this,mContext);
            WMLUTUtils.setPageProperties(getActivity(),mContext,this.url,isHome);
        }
    }

    /**
     * Does not call super, so no state is written to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    /**
     * Re-runs loadPage, which destroys the current Weex instance and renders the URL again in a
     * new or preloaded one.
     */
    @Override
    public void reload() {
        super.reload();
        loadPage();
    }

    /**
     * Destroys any previous instance, records a frame-complete split, takes a preloaded instance
     * for the URL or creates one, installs a nested-instance interceptor and starts rendering. It
     * reads mPageModel and url, so it must run after onCreate.
     */
    private void loadPage(){
        if (mWxSDKInstance != null) {
            mWxSDKInstance.onActivityDestroy();
        }
        // Different split names keep the launch timeline and later-page timelines apart.
        if(!mPageModel.isFirstPage){
            if(mTimingLogger!=null){
                mTimingLogger.addSplit("pageFrameComplete");
            }
        }else{
            if(mTimingLogger!=null){
                mTimingLogger.addSplit("firstPageFrameComplete");
            }

        }
        //ui render
        mWxSDKInstance = WXPreLoadManager.getInstance().offerPreInitInstance(url, getContext());
        // No preloaded instance exists for this URL, so a new one is created.
        if(mWxSDKInstance == null){
            mWxSDKInstance = new WXSDKInstance(getContext());
        }

        mWxSDKInstance.onActivityCreate();
        // Registering this fragment routes onViewCreated, onRenderSuccess and onException back
        // here.
        mWxSDKInstance.registerRenderListener(this);

        String newUrl = null;
        // Only this branch rewrites the URL through the prefetch helper; on other hosts newUrl
        // stays null and bundleUrl falls back to url.
        if(CommonUtils2.isAliApp()){
            UrlValidatePresenter presenter = new UrlValidatePresenter(getActivity());
            mWxSDKInstance.setNestedInstanceInterceptor(new WXNestedInstanceInterceptor(getContext(),presenter.getHandler()));
            newUrl = WXPrefetchUtil.handleUrl(mWxSDKInstance, url);
        }else{
            WeexValidatePresenter presenter = new WeexValidatePresenter(getActivity());
            mWxSDKInstance.setNestedInstanceInterceptor(new WeexNestedInterceptor(getContext(),presenter.getHandler()));
        }


        LogUtil2.sv("WMLWeexFragment renderByUrl  "+url+" "+newUrl);
        mWxSDKInstance.onInstanceReady();
        // When the instance reports isPreDownLoad, no render call is made here.
        if(!mWxSDKInstance.isPreDownLoad()){
            Map<String, Object> options = new HashMap<>();
            // bundleUrl carries the rewritten URL when there is one, while renderByUrl still
            // receives the original url as both page name and URL.
            options.put("bundleUrl", TextUtils.isEmpty(newUrl) ? url : newUrl);
            options.put("Windmill",8);
            String initData = getInitData();
            mWxSDKInstance.renderByUrl(url, url, options, initData, WXRenderStrategy.APPEND_ASYNC);
        }
    }
    
    /**
     * Copies each query parameter of the route's full enter URL into a string field of a JSON
     * object; for example, ?a=1&b=x gives {"a":"1","b":"x"}. A repeated name keeps only the first
     * value, and a URL without a query yields {}.
     */
    private String getInitData(){
        JSONObject jsonObject = new JSONObject();
        Uri uri = Uri.parse(mPageModel.getEnterUrl());
        Set<String> names = uri.getQueryParameterNames();
        if(names!=null){
            for(String s:names){
                jsonObject.put(s,uri.getQueryParameter(s));
            }
        }
        return jsonObject.toJSONString();
    }

    /**
     * Lets the Weex page consume the back key; returns false when there is no instance, so the
     * caller handles back itself.
     */
    public boolean onBackPressed() {
        if(mWxSDKInstance!=null){
            return mWxSDKInstance.onBackPressed();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mWxSDKInstance!=null){
            mWxSDKInstance.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onStop() {
        if(mWxSDKInstance!=null){
            mWxSDKInstance.onActivityStop();
        }
        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onStop();;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
            if (mAnalyzerDelegate != null) {
                mAnalyzerDelegate.onStart();
            }
            if (mWxSDKInstance != null) {
                mWxSDKInstance.onActivityStart();
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        //初始化progressbar
        mProgressLine = new View(getContext());
        mProgressLine.setBackgroundColor(Color.parseColor("#FE5A00"));
        mProgressLine.setVisibility(View.GONE);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtils2.dp2px(1));
        mRootView.addView(mProgressLine,lp);
        showProgressLine(true);
        //加载weex页面
        loadPage();
        // The container is told of success as soon as rendering has started, because the
        // APPEND_ASYNC render finishes later through the listener callbacks.
        if(getWMContainerContext()!=null){
            getWMContainerContext().onRenderSuccess();
        }

        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(mWxSDKInstance!=null){
                mWxSDKInstance.onActivityResume();
            }

            if(isVisibleWithParent()){
                WMLUTUtils.trackFragmentVisible(this,mContext);
                WMLUTUtils.setPageProperties(getActivity(),mContext,this.url,isHome);
            }
        }else{
            if(mWxSDKInstance!=null){
                mWxSDKInstance.onActivityPause();
            }
        }
    }

    /**
     * Changes visibility only when it differs from the requested state.
     */
    private void showProgressLine(boolean isShow){
        if(isShow){
            if(mProgressLine.getVisibility() == View.GONE){
                mProgressLine.setVisibility(View.VISIBLE);
            }
        }else{
            if(mProgressLine.getVisibility() == View.VISIBLE){
                mProgressLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        LogUtil2.sv("WMLWeexFragment onViewCreated  ");
        // Drops any earlier rendered view after the progress line, so a reload does not stack
        // views.
        if (mRootView.getChildCount() > 1) {
            mRootView.removeViews(1, mRootView.getChildCount() - 1);
        }
        mRootView.addView(view);
        // Warns about an external site when the URL is judged external: Ali hosts get an overlay
        // offset by the action bar height, other hosts a short Toast.
        if(CommonUtils2.isAliApp()){
            if(UrlValidate.shouldShowInvalidUrlTips(url)){
                new UrlValidateToast(getContext(),view).showNotiView(null,"检测到该网址为外部网站，外部网站打开可能存在安全隐患，请注意保护您的个人隐私", WXUtil.getActionBarHeight(getActivity()));
            }
        }else{
            if(UrlValidator.shouldShowInvalidUrlTips(url)){
                Toast.makeText(getContext(),"检测到该网址为外部网站，外部网站打开可能存在安全隐患，请注意保护您的个人隐私",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        LogUtil2.sv("WMLWeexFragment onRenderSuccess  "+width+"i1 ");
        // Adds the page name and a renderComplete split, then dumps the log; the progress line is
        // hidden even without a logger.
        if(mTimingLogger!=null&&mPageModel!=null){
            mTimingLogger.addProperty("pageName",mPageModel.getPageName());
            mTimingLogger.addSplit("renderComplete");
            mTimingLogger.dumpLog();
        }
        showProgressLine(false);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil2.sv("WMLWeexFragment onException onException"+errCode+":"+msg);
        //Alarm
        if (WMLUTUtils.AlarmTracker.isLaunchErrorCode(errCode)) {
            WMLUTUtils.AlarmTracker.reportWhiteScreen(getWMContainerContext(), "weexPageEmpty",msg,mPageModel);
        }

        if (mAnalyzerDelegate != null) {
            mAnalyzerDelegate.onWindmillException(null, errCode, msg);
        }

        // Only while this fragment is still the router's current page, compared by page name, is
        // the router's home page reset to this URL with the route's home flag.
        if(getWMContainerContext().getRouter()!=null&&!TextUtils.isEmpty(url)){
            if(getWMContainerContext().getRouter().getCurrentFragment()==null){
                return;
            }
            if(!TextUtils.equals(this.getPageName(),((WMLBaseFragment)getWMContainerContext().getRouter().getCurrentFragment()).getPageName())){
                return;
            }
            getWMContainerContext().getRouter().setHomePage(url,mPageModel.isHomePage);
        }
    }
    /**
     * Reports launch timing for the first page or page timing otherwise, then logs a PERFORMANCE
     * event. Its dimension holds logger properties, launch params, process and phone class; its
     * measure holds each split by name, launchTotal and launch options. Nothing is sent and
     * nothing is marked committed when there is no logger.
     */
    private void monitorPerformance() {
        if (!monitorCommitted) {
            if (mTimingLogger != null) {
                if(mPageModel.isFirstPage){
                    WMLUTUtils.PerfTracker.reportAppLaunchV2(getWMContainerContext(), mTimingLogger, getMonitorExtra());
                }else{
                    WMLUTUtils.PerfTracker.reportAppPage(getWMContainerContext(), mTimingLogger,getMonitorExtra());
                }
                if (mTimingLogger.getSplits() != null) {
                    JSONObject dimension = new JSONObject();
                    JSONObject measure = new JSONObject();
                    if (mTimingLogger.getProperties() != null) {
                        dimension.putAll(mTimingLogger.getProperties());
                    }

                    LaunchOptions launchOptions = getMonitorExtra();
                    if(launchOptions != null && !launchOptions.launchParams.isEmpty()){
                        // Merged after the logger properties, so on a shared key the launch value
                        // wins.
                        dimension.putAll(launchOptions.launchParams);
                    }

                    dimension.put("InSubProcess", String.valueOf(EnvUtils.isSubProcess()));
                    dimension.put("PhoneClass", EnvUtils.getPhoneClass());

                    for (Pair<String, Long> pair : mTimingLogger.getSplits()) {
                        // Splits with the same name overwrite each other, and the last one is
                        // kept.
                        measure.put(pair.first, pair.second);
                    }
                    // Set after the splits, so it replaces any split named launchTotal; launch
                    // options merged next can replace any measure key.
                    measure.put("launchTotal", mTimingLogger.getTotalTime());
                    if(launchOptions != null && !launchOptions.launchOptions.isEmpty()){
                        measure.putAll(launchOptions.launchOptions);
                    }
                    //platform
                    String platform = dimension.getString("appType");
                    //log
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appType",platform);
                    jsonObject.put("dimension", dimension);
                    jsonObject.put("measure", measure);
                    jsonObject.put("pageName",mPageModel.getPageName());
                    Analyzer.AnalyzerLogger.logEvent(getContextId(),"update","PERFORMANCE", LogLevel2.NORMAL,jsonObject);

                    //WindmillChannel 性能日志回调
                    if(mAnalyzerDelegate != null && mAnalyzerDelegate.isPerformanceLogEnabled()) {
                        String result = jsonObject.toJSONString();
                        mAnalyzerDelegate.onReceiveWindmillPerformanceLog(result);
                    }
                }
                monitorCommitted = true;
            }
        }
    }

    /**
     * This variant has no navigation bar; WMLWeexPageFragment returns its own.
     */
    @Override
    public INavBarBridge getNavBar() {
        return null;
    }

    @Override
    public boolean onBack() {
        return false;
    }
}
