/*
 * Hosts a stack of QAP pages inside a FragmentActivity and keeps a static registry, keyed by
 * activity hashCode, that maps each activity to its controller. The static start method packs a
 * page record into intent extras and launches the host activity. In that activity, init creates
 * the QAPAppPageStack, makes it the current stack in QAPStackManager and, after a one-time WebView
 * check, opens the record from the intent or restores saved state. The activity forwards back,
 * touch, key, result and memory callbacks, which go to visible IQAPFragment pages, and resume,
 * pause and back events go to the user-track adapter. init must run before the stack methods,
 * because pageStack is only created there.
 */
package com.taobao.qianniu.qap.stack;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.adapter.IQAPUserTrackAdapter;
import com.taobao.qianniu.qap.app.webview.WebViewInstallManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.api.BluetoothManager;
import com.taobao.qianniu.qap.container.DefaultQAPFragment;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.perfmonitor.PerfUrlUtil;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 栈控制器，用来控制栈中page的生命周期
 */
public class StackController{
    private static final String S_TAG = "QAPStackInstance";
    /**
     * Registry of controllers keyed by activity.hashCode(). Entries are soft references, so a
     * lookup can return null once the controller has been collected. A second controller built for
     * the same activity replaces the earlier entry.
     */
    private static Map<Integer, SoftReference<StackController>> instances =
            new HashMap<Integer, SoftReference<StackController>>();
    /**
     * Static, so it is shared by the whole process; createBundle sets it after building any
     * bundle.
     */
    private static boolean bundleBuilt = false;
    protected QAPStackManager stackManager;
    protected QAPAppPageStack pageStack;
    protected QAPSdk qapSdk;
    /**
     * Process-wide flag. Once a WebView check has answered, later init calls skip the check and
     * reload at once.
     */
    private static boolean webViewChecked = false;
    /**
     * Soft reference to the host activity, which can be cleared at any time; methods check get()
     * before each use.
     */
    private SoftReference<FragmentActivity> activityRef;
    private FragmentManager fragmentManager;
    /**
     * 0 means "not given"; getContainerId then falls back to android.R.id.content.
     */
    private int containerId = 0;

    /**
     * Registers under activity.hashCode(), so forActivity can find this controller; containerId
     * stays 0 and pages go into the content view.
     */
    public StackController(FragmentActivity activity){
        activityRef = new SoftReference<>(activity);
        register(activity.hashCode(),this);
    }

    /**
     * Same as the one-argument form, but pages are placed in the view with the given containerId.
     */
    public StackController(FragmentActivity activity, int containerId){
        activityRef = new SoftReference<>(activity);
        this.containerId = containerId;
        register(activity.hashCode(),this);
    }

    @Nullable
    public static StackController forActivity(final Activity activity){
        if (activity == null){
            return null;
        }
        if (instances.containsKey(activity.hashCode())){
            return instances.get(activity.hashCode()).get();
        }
        return null;
    }
    private void register(int hashCode,StackController instance){
        instances.put(hashCode,new SoftReference<>(instance));
    }

    /**
     * The class chosen is the page intent's activity class if it loads, otherwise the class from
     * QAPContext, and QAPActivity if both are null. The extras come from createBundle plus a
     * "time" value from elapsedRealtime.
     */
    public static void start(Context context,  Fragment fragment, QAPAppPageRecord qapAppPageRecord) {
        Log.d("qap-app","com.taobao.qianniu.qap.stack.QAPStackInstance.start");
        Class clazz = QAPContext.getInstance().getActivityClass();
        if (!TextUtils.isEmpty(qapAppPageRecord.getQAPAppPageIntent().getActivityClass())){
            try {
                // A class name that cannot be loaded is only printed, and the class from
                // QAPContext is kept.
                clazz = Class.forName(qapAppPageRecord.getQAPAppPageIntent().getActivityClass());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (clazz == null){
            clazz = QAPActivity.class;
        }
        Intent intent = new Intent(context, clazz);
        Bundle bundle = createBundle(qapAppPageRecord);
        bundle.putLong("time", SystemClock.elapsedRealtime());
        intent.putExtras(bundle);
        boolean isStartFromActivity = false;
        if (context instanceof Activity){
            isStartFromActivity = true;
        }else {
            // A non-Activity context has no task to start into, so the activity needs its own new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.d("qap-app", "发起intent！com.taobao.qianniu.qap.stack.QAPStackInstance.start");
        // A fragment is preferred so the result comes back to it. For example, requestId 5 with a
        // fragment uses fragment.startActivityForResult; requestId 5 with an Activity context and
        // no fragment uses the activity; requestId -1 always uses a plain startActivity.
        if (qapAppPageRecord.getCallerRequestId() >= 0 && fragment != null) {
            fragment.startActivityForResult(intent, qapAppPageRecord.getCallerRequestId());
        }else if (qapAppPageRecord.getCallerRequestId() >= 0 && isStartFromActivity){
            ((Activity)context).startActivityForResult(intent,qapAppPageRecord.getCallerRequestId());
        }else {
            context.startActivity(intent);
        }
    }

    /**
     * fragmentManager is set before the stack is built because reloadPage returns early without
     * it. savedBundle decides whether the page is restored from saved state or opened from the
     * intent.
     */
    public void init(final Bundle savedBundle){
        if (this.activityRef != null){
            if (this.activityRef.get() != null){
                fragmentManager = activityRef.get().getSupportFragmentManager();
            }
        }
        qapSdk = QAPSdk.getInstance();
        stackManager = QAPStackManager.getInstance();
        pageStack = QAPAppPageStack.create(activityRef.get(), fragmentManager, getContainerId(), new QAPAppPageStack.FragmentStackCallback() {
                @Override
                public void onStackChanged(int stackSize) {
                    QapLogUtils.debug(S_TAG, "---> onStackChanged:"+stackSize);
                    // When the last page leaves, for example after one pop from a stack of size 1,
                    // the size is 0 and the host activity is closed.
                    if (stackSize < 1){
                        finish();
                    }
                }
            });
            stackManager.setCurrentStack(pageStack);
            if (!webViewChecked) {
               // onResponse and onRequest both mark the check done and load the page; onFinish
               // does nothing.
               WebViewInstallManager.getInstance().checkWebView(activityRef.get(),new CallbackContext() {
                   @Override
                   public void onResponse(BridgeResult result) {
                        webViewChecked = true;
                        reloadPage(true,savedBundle);

                   }

                   @Override
                   public void onFinish(BridgeResult result) {

                   }

                   @Override
                   public void onRequest(BridgeResult data) {
                       webViewChecked = true;
                       reloadPage(true,savedBundle);
                   }
               });
            } else {
                reloadPage(true,savedBundle);
            }
    }


    public void finish() {
        // Nothing happens if the activity has already been collected.
        if (activityRef == null || activityRef.get() == null){
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    protected int getContainerId(){
        // Example: containerId 0 gives android.R.id.content; any other value is used as it is.
        return containerId==0?android.R.id.content:containerId;
    }

    public void onNewIntent(Intent intent){
        if (activityRef != null && activityRef.get() != null){
            // The new intent must be stored first, because reloadPage reads
            // getIntent().getExtras() and would otherwise reopen the old record.
            activityRef.get().setIntent(intent);
        }
        reloadPage(false,null);
    }

    public boolean onActivityBack(){
        // An exception thrown by a fragment is logged and counted as "not handled", so the
        // activity goes on with its default back behaviour.
        try {
            if (handleBack()) {
                return true;
            }
        }catch (Exception e){
            QapLogUtils.error(S_TAG,e.getMessage(),e);
        }
        return false;
    }

    public void onTrimMemory(int level) {
        try {
            if (this.activityRef != null){
                if (this.activityRef.get() != null){
                    // The fragment manager is fetched again on each call, so it stays current
                    // while the activity is alive.
                    fragmentManager = this.activityRef.get().getSupportFragmentManager();
                }
            }
            if (fragmentManager == null) {
                return;
            }
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    // Only fragments that implement ComponentCallbacks2 receive the trim level;
                    // Throwable is caught so a failing fragment cannot crash the caller.
                    if (fragment instanceof ComponentCallbacks2)
                        ((ComponentCallbacks2) fragment).onTrimMemory(level);
                }
            }
        } catch (Throwable e) {
            QapLogUtils.error(S_TAG, "onTrimMemory() failed!",e);
        }

    }

    public void onActivityDestroy() {
        // Clears the current stack in the shared manager that init set.
        QAPStackManager.getInstance().setCurrentStack(null);
    }


    public void reload(){
        reloadPage(false,null);
    }

    /**
     * With fromInit and no saved state, the page is opened from the intent extras. With fromInit
     * and a saved bundle, the stack is restored, so a recreated activity does not push its page a
     * second time. Without fromInit, the intent extras are always opened again.
     */
    protected void reloadPage(boolean fromInit,@Nullable Bundle savedBundle){
        if (activityRef == null || activityRef.get() == null || fragmentManager == null){
            return;
        }
        int containerId = this.containerId;
        if (fromInit){
            if (savedBundle==null){
               if (activityRef.get().getIntent() != null && activityRef.get().getIntent().getExtras()!=null){
                   Bundle bundle = activityRef.get().getIntent().getExtras();
                   openFromBundle(bundle);
               }
            }else {
                restoreState(savedBundle);
            }
        }else {
            if (activityRef.get().getIntent() != null && activityRef.get().getIntent().getExtras()!=null){
                Bundle bundle = activityRef.get().getIntent().getExtras();
                openFromBundle(bundle);
            }
        }
    }



    /**
     * Fragments are asked in getFragments order, and the first visible IQAPFragment that returns
     * true consumes the back press.
     */
    protected boolean handleBack(){
        if (activityRef != null && activityRef.get() != null){
            this.fragmentManager = activityRef.get().getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return false;
        }
        List<Fragment> fragList = fragmentManager.getFragments();
        if(fragList != null && !fragList.isEmpty()) {
            for (Fragment frag : fragList) {
                if (frag != null && frag.isVisible() && frag instanceof IQAPFragment){
                    if(((IQAPFragment) frag).onBackPressed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every non-null fragment receives the result, whether it is visible or not.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityRef != null && activityRef.get() != null){
            this.fragmentManager = activityRef.get().getSupportFragmentManager();
        }
        if (fragmentManager == null){
            return;
        }
        List<Fragment> fragList = fragmentManager.getFragments();
        if (fragList != null) {
            for (Fragment frag : fragList) {
                if (frag != null) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void onActivityResume(){
        // pageStack is created in init, so this relies on init having run. It reports the top
        // page's app key, type, URL and a URL key to the tracking adapter as a page show.
        QAPAppPageRecord qapAppPageRecord = this.pageStack.peek();
        IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
        if (qapAppPageRecord !=null && qapAppPageRecord.getQAPApp() != null) {
            trackParams.appKey = qapAppPageRecord.getQAPApp().getAppKey();
            trackParams.page = qapAppPageRecord.getQAPApp().getAppType();
            trackParams.url = qapAppPageRecord.getQAPApp().getUrl();
            trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(qapAppPageRecord.getQAPApp().getUrl());
            if (QAPContext.getInstance().getUserTrackAdapter() != null) {
                QAPContext.getInstance().getUserTrackAdapter().onPageShow(trackParams);
            }
        }
    }

    public void onActivityPause(){
        // Mirrors onActivityResume with the same parameters but reports a page hide.
        QAPAppPageRecord qapAppPageRecord = this.pageStack.peek();
        IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
        if (qapAppPageRecord !=null && qapAppPageRecord.getQAPApp() != null) {
            trackParams.appKey = qapAppPageRecord.getQAPApp().getAppKey();
            trackParams.page = qapAppPageRecord.getQAPApp().getAppType();
            trackParams.url = qapAppPageRecord.getQAPApp().getUrl();
            trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(qapAppPageRecord.getQAPApp().getUrl());
            if (QAPContext.getInstance().getUserTrackAdapter() != null) {
                QAPContext.getInstance().getUserTrackAdapter().onPageHide(trackParams);
            }
        }
    }


    public void onActivityStop() {

    }

    /**
     * Offered to visible IQAPFragment pages in getFragments order; the first one that returns true
     * ends the dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev){
        if (activityRef != null && activityRef.get() != null){
            this.fragmentManager = activityRef.get().getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            return false;
        }
        List<Fragment> fragList = fragmentManager.getFragments();
        if(fragList != null && !fragList.isEmpty()) {
            for (Fragment frag : fragList) {
                if (frag != null && frag.isVisible() && frag instanceof IQAPFragment){
                    if(((IQAPFragment) frag).dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same dispatch order as dispatchTouchEvent, for key-up events.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event){
        if (activityRef != null && activityRef.get() != null){
            this.fragmentManager = activityRef.get().getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return false;
        }
        List<Fragment> fragList = fragmentManager.getFragments();
        if(fragList != null && !fragList.isEmpty()) {
            for (Fragment frag : fragList) {
                if (frag != null && frag.isVisible() && frag instanceof IQAPFragment){
                    if(((IQAPFragment) frag).onKeyUp (keyCode,event)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void openFromBundle(Bundle bundle) {
        // The record is read under the "qapAppPageRecord" key, which createBundle writes; a bundle
        // without it does nothing.
        QAPAppPageRecord qapAppPageRecord = bundle.getParcelable("qapAppPageRecord");
        if (qapAppPageRecord != null){
            // For a singleTask page that already exists under the same name, the first match's
            // token is copied onto the incoming record, which is then moved to the top and not
            // pushed again.
            if ("singleTask".equals(qapAppPageRecord.getQAPAppPage().getLaunchMode())) {
                List<QAPAppPageRecord> stacks = pageStack.findRecordsByName(qapAppPageRecord.getName());
                if (!stacks.isEmpty()) {
                    qapAppPageRecord.setToken(stacks.get(0).getToken());
                    moveToTop(qapAppPageRecord);
                    return;
                }
            }
            pushPage(qapAppPageRecord);
        }
    }

    /**
     * 跳转新页面
     * @param qapAppPageRecord
     */
    protected void pushPage(QAPAppPageRecord qapAppPageRecord) {
        QapLogUtils.debug(S_TAG, "start new page,name:"+qapAppPageRecord.getName() + " , token:" + qapAppPageRecord.getToken() + "qapAppPageRecord:" + qapAppPageRecord);
        // The fragment class name is stored on the record before the push, so the stack knows
        // which fragment to create for this page.
        qapAppPageRecord.setPageClassName(resolveFragmentClass(qapAppPageRecord).getName());
        pageStack.push(qapAppPageRecord);
        // Changes to pageStack take effect only after commit, so each change here is followed by
        // one.
        pageStack.commit();
    }

    /**
     * 跳转已有页面，需要把栈中相关page移动的顶端
     * @param qapAppPageRecord
     */
    protected void moveToTop(QAPAppPageRecord qapAppPageRecord) {
        QapLogUtils.debug(S_TAG, "start new page,name:"+qapAppPageRecord.getName() + " , token:" + qapAppPageRecord.getToken() + "qapAppPageRecord:" + qapAppPageRecord);
        // The record carries the token of the existing page, which popUntilAndNewIntent uses to
        // find it in the stack.
        pageStack.popUntilAndNewIntent(qapAppPageRecord);
        pageStack.commit();
    }

    protected void restoreState(Bundle bundle) {
        // Rebuilds the stack from the bundle written by saveState, then commits it.
        pageStack.restoreState(bundle);
        pageStack.commit();
    }

    public void saveState(Bundle bundle) {
        // Writes the stack into the activity's saved state, which reloadPage later gives to
        // restoreState.
        pageStack.saveState(bundle);
    }

    /**
     * 构建bundle
     * @param qapAppPageRecord
     * @return
     */
    public static Bundle createBundle(QAPAppPageRecord qapAppPageRecord) {
        Bundle bundle = new Bundle();
        // The page's argument bundle is merged at the top level after the record, so an argument
        // keyed "qapAppPageRecord" would replace it.
        bundle.putParcelable("qapAppPageRecord", qapAppPageRecord);
        if (qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle() != null){
            bundle.putAll(qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle());
        }
        bundleBuilt = true;
        return bundle;
    }

    public void popPage(QAPAppPageRecord qapAppPageRecord) {
        // With no stack or at most one page, and the activity still alive, the app's Bluetooth
        // resources are released, a page-back event is reported, and the activity is finished, not
        // popped. If the activity is gone, execution falls through to the normal pop.
        if (pageStack == null || pageStack.size()<=1){
            if (this.activityRef!=null && this.activityRef.get()!=null){
                BluetoothManager.getInstance().releaseForPlugin(this.activityRef.get(),qapAppPageRecord.getQAPAppPage().getAppId());
                IQAPUserTrackAdapter.TrackParams trackParams = new IQAPUserTrackAdapter.TrackParams();
                QAPApp qapApp = qapAppPageRecord.getQAPApp();
                // Without an app on the record, the back event is still reported with empty track
                // parameters.
                if (qapApp != null){
                    trackParams.appKey = qapApp.getAppKey();
                    trackParams.page = qapApp.getAppType();
                    trackParams.url = qapApp.getUrl();
                    trackParams.urlKey = PerfUrlUtil.stripQueryAndHash(trackParams.url);
                }
                if (QAPContext.getInstance().getUserTrackAdapter() != null) {
                    QAPContext.getInstance().getUserTrackAdapter().onPageBack(trackParams);
                }
                finish();
                return;
            }
        }
        if (pageStack != null){
            pageStack.popRecord(qapAppPageRecord);
            pageStack.commit();
        }
    }

    /**
     * 出栈到index处
     * @param qapAppPageRecord
     */
    public void popTo(int index,QAPAppPageRecord qapAppPageRecord){
        // When the stack size equals the target index, for example popTo(3) on a stack of 3, the
        // app's Bluetooth resources are released and the activity is finished. Otherwise the stack
        // is cut to that depth.
        if (pageStack.size() == index){
            if (this.activityRef!=null && this.activityRef.get()!=null){
                BluetoothManager.getInstance().releaseForPlugin(this.activityRef.get(),qapAppPageRecord.getQAPAppPage().getAppId());
                finish();
                return;
            }
        }
        pageStack.popToDepth(index);
        pageStack.commit();
    }

    /**
     * 原理：找到第一个name并pop到它
     * @param name
     * 正常返回：0
     * 没有找到：-1
     */
    public int popToName(String name){
        // Matches go by path, and element 0 is the one popped to.
        Stack<QAPAppPageRecord> qapAppPageRecords = pageStack.findRecordsByPath(name);
        if (qapAppPageRecords.size() == 0){
            return -1;
        }
        pageStack.popUntil(qapAppPageRecords.elementAt(0));
        pageStack.commit();
        return 0;
    }

    public void removePage(QAPAppPageRecord qapAppPageRecord) {
        // Nothing happens if the activity has been collected. Bluetooth resources are released
        // before any pop.
        if (this.activityRef!=null && this.activityRef.get()!=null){
            BluetoothManager.getInstance().releaseForPlugin(this.activityRef.get(),qapAppPageRecord.getQAPAppPage().getAppId());
            // With one page left, removing it would empty the stack, so the activity is finished.
            if (pageStack.size() <= 1){
                finish();
                return;
            }
            pageStack.popRecord(qapAppPageRecord);
            // If the pop still leaves the stack empty, the activity is finished without a commit.
            if (pageStack.size() == 0){
                finish();
                return;
            }
            pageStack.commit();
        }
    }

    public static Class<? extends Fragment> resolveFragmentClass(QAPAppPageRecord record){
        // Every record gets the same class: the one set on QAPContext, otherwise
        // DefaultQAPFragment.
        Class cls = QAPContext.getInstance().getFragmentClass();
        if (cls == null){
            cls = DefaultQAPFragment.class;
        }
        return cls;
    }

    public QAPAppPageStack getPageStack() {
        // null until init has run.
        return pageStack;
    }
}
