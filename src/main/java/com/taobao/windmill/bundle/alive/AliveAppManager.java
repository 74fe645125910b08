/*
 * Allocates, reuses and keeps in the background the container activities that host mini apps, each
 * in its own task and keyed by app code. Proxy activities call openApp, which either brings an
 * existing container's task to the front or starts a new one from the pool of container classes
 * given to setActivityTasks, closing the oldest app once the limit is reached. Proxies form a
 * stack in proxyActivities that clearTop and closeApp unwind from the top. The finish methods give
 * a container's class back to the pool and drop its records. moveAppToBack records a background
 * time in aliveApps, which AppCloseTimer checks each minute to close apps past the timeout.
 */
package com.taobao.windmill.bundle.alive;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.res.R2;
import com.taobao.windmill.bridge.PerfLog;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppIdentity;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.router.RouteAction;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils.PerfTracker;
import com.taobao.windmill.service.IWMLRouterService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理小程序容器Activity的分配、复用与后台保活
 */
public final class AliveAppManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AliveAppManager instance;
    /**
     * Maps each app code to its container activity. The reference is weak, so this map does not
     * keep the activity alive; a cleared reference is treated as "no container". Entries are
     * removed by finishActivity, finishAppActivity and openApp's purge of a finishing container.
     */
    private Map<String, WeakReference<WMLActivity>> activityRefs = new HashMap<>();
    /**
     * Container classes that are free to launch. openApp takes from index 0, and finishing a
     * container appends its class again, so classes rotate through the pool.
     */
    private List<Class<? extends Activity>> activityClassPool = new ArrayList<>();
    /**
     * App codes ordered from the oldest open container to the newest. openApp moves a reactivated
     * app to the end and closes the entry at index 0 when the limit is reached.
     */
    private List<String> appCodeOrder = new ArrayList<>();
    /**
     * Proxy activities in stack order, with the top at the last index; getCurrentContext,
     * isTopActivity and returnToPrevious all read the last element.
     */
    private List<AppProxyActivity> proxyActivities = new ArrayList<>();
    //  app启动容器最大数量
    private int maxActivityCount = 3;

    /**
     * Created on the first moveAppToBack and shared by every later background app.
     */
    private AppCloseTimer appCloseTimer;
    //    应该定时检查关闭的app列表及其进入后台的时间
    private Map<String, Pair<AppIdentity, Long>> aliveApps = new ConcurrentHashMap<>();
    private boolean keepAlive = true;

    /**
     * Started with CLEAR_TOP in clearTop and closeApp to return to a kept proxy instance;
     * setActivityTasks requires it to be non-null.
     */
    private Class<? extends AppProxyActivity> proxyActivityClass;

    /**
     * Fallback container that openApp starts when it has no app identity or when launching throws.
     */
    private Class<? extends WMLActivity> defaultActivityClass;

    private AliveAppManager() {

    }

    public static AliveAppManager getInstance() {
        if (instance == null) {
            instance = new AliveAppManager();
        }
        return instance;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Deprecated
    @SafeVarargs
    public final void setActivityTasks(Class<? extends WMLActivityX>... activityConfig) {
        setActivityTasks(AppProxyActivity.class, activityConfig);
    }

    /**
     * Classes are appended to the pool, so repeated calls add to it. maxActivityCount becomes the
     * pool size even above the cap of 3 in setMaxActivityCount; for example, five classes give a
     * limit of 5.
     */
    @SafeVarargs
    public final void setActivityTasks(Class<? extends AppProxyActivity> proxy, Class<? extends WMLActivityX>... activityConfig) {
        if (proxy == null) throw new IllegalArgumentException("proxy not null");
        proxyActivityClass = proxy;
        if (activityConfig != null && activityConfig.length > 0) {
            Collections.addAll(this.activityClassPool, activityConfig);
            maxActivityCount = activityClassPool.size();
        } else {
            throw new IllegalArgumentException("activityTask length mast > 0");
        }
    }

    public final void setDefaultActivity(Class<? extends WMLActivity> defaultActivity) {
        this.defaultActivityClass = defaultActivity;
    }

    /**
     * Returns the topmost proxy activity, or null when no proxy is registered.
     */
    public Context getCurrentContext(AppIdentity appCode) {
        if (proxyActivities != null && !proxyActivities.isEmpty()) {
            return proxyActivities.get(proxyActivities.size() - 1);
        }
        return null;
    }

    /**
     * Clamps to the range 1..3, so 0 becomes 1 and 7 becomes 3. A later setActivityTasks call
     * replaces this value with the pool size.
     */
    public void setMaxActivityCount(int maxActivityCount) {
        if (maxActivityCount < 1) {
            maxActivityCount = 1;
        } else if (maxActivityCount > 3) {
            maxActivityCount = 3;
        }
        this.maxActivityCount = maxActivityCount;
    }

    /**
     * Appends the app to the end of the launch order, which makes it the last one chosen for
     * eviction.
     */
    void putActivity(AppIdentity appCode, WMLActivity activity) {
        this.activityRefs.put(appCode.appCode, new WeakReference<>(activity));
        this.appCodeOrder.add(appCode.appCode);
    }

    int getProxyActivityCount() {
        return proxyActivities.size();
    }

    /**
     * Matches by hashCode and replaces the entry in place, so the new instance keeps the old one's
     * stack position; returns false when no entry matches.
     */
    boolean replaceProxyActivity(int currentProxyActivityHashCode, AppProxyActivity activity) {
        int index = -1;
        for (int i = 0, len = proxyActivities.size(); i < len; i++) {
            if ((proxyActivities.get(i).hashCode() == currentProxyActivityHashCode)) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            proxyActivities.set(index, activity);
            return true;
        }
        return false;
    }

    boolean isTopActivity(AppProxyActivity activity) {
        if (this.proxyActivities.size() <= 0) {
            return false;
        } else {
            return proxyActivities.get(this.proxyActivities.size() - 1) == activity;
        }
    }

    /**
     * Finishes every proxy above the lowest live proxy of this app. For example, with the stack
     * [A1, B, A2] and app A: A2 is finished and counted. B is finished and either stepped back or
     * listed for closing. The loop stops at A1 with a count of 2, so A1 is relaunched and B is
     * closed.
     */
    void clearTop(Activity activity, AppIdentity appCode) {
        String appCodeId = appCode.appCode;
        if (this.proxyActivities.size() > 1) {
            List<AppIdentity> clearAppErase = new ArrayList<>();

            //删除destroy或finished的proxyActivity
            Iterator<AppProxyActivity> it = this.proxyActivities.iterator();
            AppProxyActivity keep = null;
            while (it.hasNext()) {
                keep = it.next();
                // Drops dead proxies from the bottom up until the first live proxy of this app,
                // which becomes keep.
                if (keep.isFinishing() || keep.isDestroyed()) {
                    it.remove();
                } else if (keep.getAppCode().appCode.equals(appCode.appCode)) {
                    break;
                }
            }
            //未开启过的activity
            if (keep == null) {
                return;
            }
            int clearCount = 0;
            AppProxyActivity proxyActivity = null;
            while (this.proxyActivities.size() > 0) {
                proxyActivity = this.proxyActivities.get((this.proxyActivities.size() - 1));
                String code = proxyActivity.getAppCode().appCode;
                // A proxy of another app that is above keep: if it sits on a page past the first,
                // its app's router is stepped back; otherwise the whole app is listed to close
                // later.
                if (!appCodeId.equals(code)) {
                    if (proxyActivity.getCurrentIndex() > 0) {
                        this.removeProxyActivity(proxyActivity, proxyActivity.getAppCode(), proxyActivity.getCurrentIndex());
                    } else if (!clearAppErase.contains(proxyActivity.getAppCode())) {
                        //删除apps
                        clearAppErase.add(proxyActivity.getAppCode());
                    }
                } else {
                    // Counts this app's proxies found on the way down; the loop stops at keep,
                    // which is never finished.
                    clearCount++;
                    if (proxyActivity == keep) {
                        break;
                    }
                }
                proxyActivity.finish();
                this.proxyActivities.remove(proxyActivity);
            }
            //同时在栈中存在多个activity
            if (clearCount > 1) {
                Intent intent = new Intent(keep, proxyActivityClass);
                // CLEAR_TOP together with SINGLE_TOP sends the intent to keep's existing instance
                // instead of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("action", "clearTop");
                intent.putExtra("appCode", appCode);
                keep.startActivity(intent);

                for (AppIdentity identity : clearAppErase) {
                    this.closeApp(null, identity);
                }
            }
            clearAppErase.clear();
        } else if (this.proxyActivities.size() == 1) {
            // With a single proxy, it is finished only if it belongs to another app; it stays in
            // the list.
            if (!appCodeId.equals(this.proxyActivities.get(0).getAppCode().appCode)) {
                this.proxyActivities.get(0).finish();
            }
        }
    }

    /**
     * 将对应app的activity转到后台
     */
    void moveAppToBack(Activity activity, AppIdentity appCode) {
        // Unwinds proxies above this app first, so the app's own proxies are the only ones left
        // above it.
        this.clearTop(activity, appCode);

        // Removes dead proxies and finishes every remaining proxy of this app, so none of them
        // stays while the app is in the background.
        Iterator<AppProxyActivity> proxyActivityIterator = this.proxyActivities.iterator();
        while (proxyActivityIterator.hasNext()) {
            AppProxyActivity next = proxyActivityIterator.next();
            if (next.isFinishing() || next.isDestroyed()) {
                proxyActivityIterator.remove();
            } else if (next.getAppCode().appCode.equals(appCode.appCode)) {
                next.finish();
                proxyActivityIterator.remove();
            }
        }

        // With false, the task is moved back only when this activity is the root of its task.
        activity.moveTaskToBack(false);
        if (FrameTempUtils.isPri(appCode.getFrameTempType())) {
            activity.overridePendingTransition(R2.AnimRes2.wml_pri_exit_scale, R2.AnimRes2.wml_pri_exit_down_out);
        } else {
            activity.overridePendingTransition(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
        }
        // Overwrites any earlier entry, so the timeout counts again from the latest move to the
        // background.
        this.aliveApps.put(appCode.appCode, new Pair<>(appCode, System.currentTimeMillis()));
        if (appCloseTimer == null) {
            appCloseTimer = new AppCloseTimer();
        }
        // Has no effect while the timer is already running.
        appCloseTimer.startTimer();
    }

    /**
     * When no activity is passed, it looks up the app's container and returns early if the
     * container is gone or already finishing. The proxy stack is unwound as in clearTop, but keep
     * is also taken off the list. Then the container is finished.
     */
    void closeApp(Activity activity, AppIdentity appCode) {
        String appCodeId = appCode.appCode;
        if (activity == null) {
            if (this.activityRefs.get(appCodeId) == null) {
                return;
            }
            activity = activityRefs.get(appCodeId).get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) return;
        }
        if (this.proxyActivities.size() > 1) {
            List<AppIdentity> clearAppErase = new ArrayList<>();

            int clearCount = 0;
            AppProxyActivity proxyActivity = null;
            AppProxyActivity keep = null;
            Iterator<AppProxyActivity> it = this.proxyActivities.iterator();
            while (it.hasNext()) {
                keep = it.next();
                if (keep.isFinishing() || keep.isDestroyed()) {
                    it.remove();
                } else if (keep.getAppCode().appCode.equals(appCode.appCode)) {
                    break;
                }
            }
            //未开启过的activity
            if (keep == null) {
                // No proxy was visited, so only the container needs finishing.
                finishActivity(activity, appCode);
                return;
            }
            while (this.proxyActivities.size() > 0) {
                // Unlike clearTop, each proxy is taken off the list before it is checked, so keep
                // is removed too.
                proxyActivity = this.proxyActivities.remove((this.proxyActivities.size() - 1));
                String code = proxyActivity.getAppCode().appCode;
                if (!appCodeId.equals(code)) {
                    if (proxyActivity.getCurrentIndex() > 0) {
                        this.removeProxyActivity(proxyActivity, proxyActivity.getAppCode(), proxyActivity.getCurrentIndex());
                    } else if (!clearAppErase.contains(proxyActivity.getAppCode())) {
                        //删除apps
                        clearAppErase.add(proxyActivity.getAppCode());
                    }
                } else {
                    clearCount++;
                    if (keep == proxyActivity) {
                        break;
                    }
                }
                proxyActivity.finish();
            }
            // Several proxies of this app were above the cut: keep is relaunched with action
            // "close", and the apps listed on the way are closed one by one.
            if (clearCount > 1) {
                //同时在栈中存在多个activity
                Intent intent = new Intent(keep, proxyActivityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("action", "close");
                intent.putExtra("appCode", appCode);
                keep.startActivity(intent);
                for (AppIdentity appIdentity : clearAppErase) {
                    this.closeApp(null, appIdentity);
                }
            } else if (proxyActivity != null) {
                // Otherwise the last proxy taken off, which is keep when the loop stopped on it,
                // is finished directly.
                proxyActivity.finish();
            }
            clearAppErase.clear();
        } else {
            // With at most one proxy, every proxy of this app is finished and removed, without
            // touching other apps.
            Iterator<AppProxyActivity> it = this.proxyActivities.iterator();
            while (it.hasNext()) {
                AppProxyActivity proxyActivity = it.next();
                if (appCodeId.equals(proxyActivity.getAppCode().appCode)) {
                    proxyActivity.finish();
                    it.remove();
                }
            }
        }
        finishActivity(activity, appCode);
    }

    /**
     * On Lollipop and later, finishAndRemoveTask also removes the container's separate task from
     * recents; older versions call the container's own closeApp. The class goes back to the pool
     * at the end, so openApp can launch it again.
     */
    private void finishActivity(Activity activity, AppIdentity appCode) {
        String appCodeId = appCode.appCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else {
            if (activity instanceof WMLActivityX) {
                ((WMLActivityX) activity).closeApp();
            }
        }
        if (FrameTempUtils.isPri(appCode.getFrameTempType())) {
            activity.overridePendingTransition(R2.AnimRes2.wml_pri_exit_scale, R2.AnimRes2.wml_pri_exit_down_out);
        } else {
            activity.overridePendingTransition(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
        }
        activityRefs.remove(appCodeId);
        appCodeOrder.remove(appCodeId);
        if (this.aliveApps.containsKey(appCode.appCode)) {
            this.aliveApps.remove(appCode.appCode);
        }
        this.activityClassPool.add(activity.getClass());
    }

    /**
     * Same teardown as closeApp, but only this app's proxies are finished and other apps' proxies
     * are left alone. Eviction, releaseAliveApp and destroy use it.
     */
    private void finishAppActivity(Activity activity, AppIdentity appCode) {
        String appCodeId = appCode.appCode;
        if (activity == null) {
            if (this.activityRefs.get(appCodeId) == null) {
                return;
            }
            activity = activityRefs.get(appCodeId).get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) return;
        }
        Iterator<AppProxyActivity> it = this.proxyActivities.iterator();
        while (it.hasNext()) {
            AppProxyActivity proxyActivity = it.next();
            if ((appCodeId.equals(proxyActivity.getAppCode().appCode))) {
                proxyActivity.finish();
                it.remove();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        } else {
            if (activity instanceof WMLActivityX) {
                ((WMLActivityX) activity).closeApp();
            }
        }
        if (FrameTempUtils.isPri(appCode.getFrameTempType())) {
            activity.overridePendingTransition(R2.AnimRes2.wml_pri_exit_scale, R2.AnimRes2.wml_pri_exit_down_out);
        } else {
            activity.overridePendingTransition(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
        }
        activityRefs.remove(appCodeId);
        appCodeOrder.remove(appCodeId);
        if (this.aliveApps.containsKey(appCode.appCode)) {
            this.aliveApps.remove(appCode.appCode);
        }
        this.activityClassPool.add(activity.getClass());
    }

    /**
     * If the app's container is still alive, its router goes back to the page before the proxy's
     * index; for example, index 2 navigates to index 1, while index 0 leaves the router unchanged.
     */
    void removeProxyActivity(AppProxyActivity activity, AppIdentity appCode, int index) {
        String appCodeId = appCode.appCode;
        this.proxyActivities.remove(activity);
        if (activityRefs.get(appCodeId) != null && activityRefs.get(appCodeId).get() != null && !activityRefs.get(appCodeId).get().isFinishing()
                && !activityRefs.get(appCodeId).get().isDestroyed()) {
            WMLActivity wmlActivity = activityRefs.get(appCodeId).get();
            if (wmlActivity.getRouter() != null && index > 0) {
                //            prior to the index
                wmlActivity.getRouter().navigateByIndex(RouteAction.NULL, index - 1);
            }
        }
    }

    boolean returnToPrevious(Activity activity, AppIdentity appCode) {
        // Takes the top proxy and reads its task id before finishing it, then brings that task
        // back to the front with the push-right animation.
        AppProxyActivity proxyActivity = this.proxyActivities.remove((this.proxyActivities.size() - 1));
        this.proxyActivities.remove(proxyActivity);
        if (proxyActivity != null) {
            ActivityManager am = (ActivityManager) proxyActivity.getSystemService(Context.ACTIVITY_SERVICE);

            int taskId = proxyActivity.getTaskId();
            proxyActivity.finish();
            am.moveTaskToFront(taskId, 0, ActivityOptionsCompat.makeCustomAnimation(activity, R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out).toBundle());
            return true;
        }
        return false;
    }

    /**
     * Passes the URL to the router service with a push-left animation; it does nothing when the
     * service is not registered or the activity is null.
     */
    void openUrl(Activity activity, AppIdentity appCode, String url) {
        IWMLRouterService wmlRouterService = WMLEnvironment.getInstance().getService(IWMLRouterService.class);
        if (wmlRouterService != null && activity != null) {
            wmlRouterService.openURL(activity, url, ActivityOptionsCompat.makeCustomAnimation(activity, R2.AnimRes2.wml_push_left_in, R2.AnimRes2.wml_push_left_out).toBundle());
        }
    }

    /**
     * Returns -1 when the identity is null or launching throws; in both cases the fallback
     * container is started and the proxy finished. It returns 0 when a new container is started.
     * For an existing container it returns the back-stack size minus one, such as 2 for three
     * pages, or 0 when invalidating.
     */
    int openApp(AppProxyActivity activity, AppIdentity appCode, boolean invalidateWhenExistActivityWithSameAppCode) {
        try {
            if (appCode == null) {
                if (defaultActivityClass != null) {
                    Intent intent = new Intent(activity, defaultActivityClass);
                    // The fallback gets an empty app code, but it keeps the proxy's data URI.
                    intent.putExtra("appCode", "");
                    if (activity.getIntent() != null) {
                        intent.setData(activity.getIntent().getData());
                    }
                    activity.startActivity(intent);
                }
                activity.finish();
                return -1;
            }
            PerfLog newPerf = new PerfLog();
            String appCodeId = appCode.appCode;
            // Each proxy is registered only once, at the top of the stack.
            if (!this.proxyActivities.contains(activity)) {
                this.proxyActivities.add(activity);
            }
            // Being opened again takes the app out of the background set, so the timer will not
            // close it.
            if (this.aliveApps.containsKey(appCodeId)) {
                this.aliveApps.remove(appCodeId);
            }
            WeakReference<WMLActivity> activityRef = this.activityRefs.get(appCodeId);
            //  判断activity是否存在，并判断是否需要置顶
            boolean exactPreExistActivity = false;
            // There are three cases: a live container is reused; a container that is finishing or
            // destroyed is purged and its class returned to the pool; a missing or cleared
            // reference falls through to starting a new container.
            if (activityRef != null && activityRef.get() != null
                    && !activityRef.get().isFinishing()
                    && !activityRef.get().isDestroyed()) {
                exactPreExistActivity = true;
            } else if (activityRef != null && activityRef.get() != null
                    && (activityRef.get().isFinishing() || activityRef.get().isDestroyed())) {
                //            此时移除旧对象
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activityRef.get().finishAndRemoveTask();
                } else {
                    if (activityRef.get() instanceof WMLActivityX) {
                        ((WMLActivityX) activityRef.get()).closeApp();
                    }
                }
                activityRefs.remove(appCodeId);
                appCodeOrder.remove(appCodeId);
                activityClassPool.add(activityRef.get().getClass());
            }
            //            在已存在的活动页里打开
            if (exactPreExistActivity) {
                WMLActivity appActivity = activityRef.get();
                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                int count = 0;
                if (!invalidateWhenExistActivityWithSameAppCode) {
                    if (appActivity.getRouter() != null && !TextUtils.isEmpty(appCode.startPath)
                            // 如果新链接不传startPath，则默认前往当前路由；无变化不压栈
                            && !appCode.startPath.equals(appActivity.getAppCode().startPath)) {
                        String url = CommonUtils2.appendQuery(appCode.startPath, appCode.query);
                        appActivity.getRouter().navigate(RouteAction.NULL, url);
                    }
                    // 返回路由栈页面数减一
                    count = appActivity.getRouter().getBackStackCount() - 1;
                }
                // 前后台切换的动画
                ActivityOptionsCompat start = invalidateWhenExistActivityWithSameAppCode ?
                        ActivityOptionsCompat.makeCustomAnimation(appActivity, R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out)
                        :
                        (
                                FrameTempUtils.isPri(appCode.getFrameTempType()) ?
                                        ActivityOptionsCompat.makeCustomAnimation(appActivity, R2.AnimRes2.wml_pri_enter_up_in, R2.AnimRes2.wml_pri_enter_scale)
                                        :
                                        ActivityOptionsCompat.makeCustomAnimation(appActivity, R2.AnimRes2.wml_push_left_in, R2.AnimRes2.wml_push_left_out));

                // Brings the existing container's task to the front instead of starting a new
                // activity.
                am.moveTaskToFront(appActivity.getTaskId(), 0, start.toBundle());
                // Moves the app to the end of the order, so it becomes the newest and the last to
                // be evicted.
                appCodeOrder.remove(appCodeId);
                appCodeOrder.add(appCodeId);
                // The launch is reported and onAppShow is sent only on a plain reactivation, not
                // when invalidating.
                if (!invalidateWhenExistActivityWithSameAppCode) {
                    newPerf.addStage("runtimeReady");
                    newPerf.addStage("appActivated");
                    PerfTracker.reportAppLaunch(appActivity, appActivity, newPerf, "Alive", "SUCCESS", null);
                    if (appActivity.getRuntimeInstance() != null
                            && appActivity.getRuntimeInstance().getAppLifecycleProxy() != null) {
                        appActivity.getRuntimeInstance().getAppLifecycleProxy().onAppShow(null);
                    }
                }
                return count;
            } else {
                Class<? extends Activity> nextActivity = null;
                if (this.activityClassPool.size() > 0) {
                    //            从队列中移出nextActivity
                    nextActivity = this.activityClassPool.remove(0);
                    //            已达最大数量，关闭最早打开的app
                    if (this.appCodeOrder.size() >= this.maxActivityCount) {
                        String code = this.appCodeOrder.remove(0);
                        WMLActivity errActivity = this.activityRefs.get(code).get();
                        if (errActivity.getAppCode() != null) {
                            this.closeApp(errActivity, errActivity.getAppCode());
                        } else {
                            errActivity.finish();
                        }
                        activityClassPool.add(nextActivity);
                        nextActivity = activityClassPool.remove(0);
                    }
                } else if (this.appCodeOrder.size() > 0) {
                    //            无空闲容器，复用最早打开的app的容器
                    String code = this.appCodeOrder.remove(0);
                    WMLActivity errActivity = this.activityRefs.get(code).get();
                    if (errActivity.getAppCode() != null) {
                        this.finishAppActivity(errActivity, errActivity.getAppCode());
                    } else {
                        errActivity.finish();
                    }
                    nextActivity = errActivity.getClass();
                    if (this.activityClassPool.contains(nextActivity)) {
                        this.activityClassPool.remove(nextActivity);
                    }
                }
                Intent intent = new Intent(activity, nextActivity);
                intent.putExtra("appCode", appCode);
                if (activity.getIntent() != null) {
                    intent.setData(activity.getIntent().getData());
                }
                //            在新的任务栈中启动
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                activity.startActivity(
                        intent,
                        invalidateWhenExistActivityWithSameAppCode ?
                                ActivityOptionsCompat.makeCustomAnimation(activity, R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out).toBundle()
                                : (FrameTempUtils.isPri(appCode.getFrameTempType()) ?
                                ActivityOptionsCompat.makeCustomAnimation(activity, R2.AnimRes2.wml_pri_enter_up_in, R2.AnimRes2.wml_pri_enter_scale).toBundle()
                                : ActivityOptionsCompat.makeCustomAnimation(activity, R2.AnimRes2.wml_push_left_in, R2.AnimRes2.wml_push_left_out).toBundle())
                );
            }
            return 0;
        } catch (Exception e) {
            if (defaultActivityClass != null) {
                Intent intent = new Intent(activity, defaultActivityClass);
                intent.putExtra("appCode", appCode);
                if (activity.getIntent() != null) {
                    intent.setData(activity.getIntent().getData());
                }
                activity.startActivity(intent);
            }
            activity.finish();
            return -1;
        }
    }

    public void releaseAliveApp() {
        // A non-empty aliveApps means moveAppToBack has run, and that method creates the timer, so
        // appCloseTimer is set past this point.
        if (this.aliveApps.isEmpty()) return;
        appCloseTimer.cancel();
        appCloseTimer.running = false;
        // finishAppActivity removes entries from aliveApps during this loop; the ConcurrentHashMap
        // key iterator allows this without throwing.
        for (String appCode : aliveApps.keySet()) {
            WeakReference<WMLActivity> activityRef = this.activityRefs.get(appCode);
            if (activityRef != null && activityRef.get() != null) {
                WMLActivity appActivity = this.activityRefs.get(appCode).get();
                if (appActivity == null) continue;
                if (appActivity.getAppCode() != null) {
                    this.finishAppActivity(appActivity, appActivity.getAppCode());
                } else {
                    appActivity.finish();
                }
            }
        }
        // Also drops entries whose container reference was already cleared.
        aliveApps.clear();
        Log.d("test_windmill", "AppManager releaseAliveApp");
    }

    public void destroy() {
        // Iterating over a copy is needed because finishAppActivity removes keys from
        // activityRefs.
        if (this.activityRefs.isEmpty()) return;
        // finishAppActivity会从activityRefs中移除，遍历副本
        for (String code : new ArrayList<>(this.activityRefs.keySet())) {
            if (this.activityRefs.get(code) != null && this.activityRefs.get(code).get() != null) {
                WMLActivity errActivity = this.activityRefs.get(code).get();
                if (errActivity == null) continue;
                if (errActivity.getAppCode() != null) {
                    this.finishAppActivity(errActivity, errActivity.getAppCode());
                } else {
                    errActivity.finish();
                }
            }
        }
        // Also clears entries whose activity had been garbage-collected.
        this.activityRefs.clear();
        // The timer exists only if some app was moved to the background.
        if (appCloseTimer != null && appCloseTimer.isRunning()) {
            appCloseTimer.cancel();
            appCloseTimer.running = false;
        }
        aliveApps.clear();
        Log.d("test_windmill", "AppManager destroy");
    }

    /**
     * app后台时间超过5分钟就杀掉
     */
    private class AppCloseTimer extends CountDownTimer {
        /**
         * Counts down six minutes with a tick roughly every minute.
         */
        private static final long TOTAL_DURATION = 360000;
        private static final long TICK_INTERVAL = 60000;
        /**
         * An app is closed once it has been in the background for at least this long.
         */
        private static final long CLOSE_TIMEOUT = 300000;
        /**
         * Keeps startTimer from starting a second countdown; cleared on cancel, on finish and by
         * the manager.
         */
        boolean running = false;

        public AppCloseTimer() {
            super(TOTAL_DURATION, TICK_INTERVAL);
        }

        public boolean isRunning() {
            return running;
        }

        public void startTimer() {
            if (!running) {
                running = true;
                this.start();
                Log.d("test_windmill", "startTimer");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Stops early once no app is waiting in the background.
            if (AliveAppManager.this.aliveApps.isEmpty()) {
                running = false;
                this.cancel();
                return;
            }
            try {
                Iterator<String> iterator = aliveApps.keySet().iterator();
                while (iterator.hasNext()) {
                    String appCode = iterator.next();
                    Pair<AppIdentity, Long> pair = aliveApps.get(appCode);
                    long time = pair.second;
                    // An app moved to the background at time T is closed at the first tick at or
                    // after T + 300000 ms, so up to about a minute past the timeout.
                    if (System.currentTimeMillis() - time >= CLOSE_TIMEOUT) {
                        WeakReference<WMLActivity> activityRef = activityRefs.get(appCode);
                        // If the container reference is gone, the entry stays and is checked again
                        // on later ticks.
                        if (activityRef != null && activityRef.get() != null) {
                            AliveAppManager.this.closeApp(activityRef.get(), pair.first);
                            iterator.remove();
                        }
                        Log.d("test_windmill", appCode + "\n app should close");
                    }
                }
            } catch (Exception e) {
                Log.d("windmill", "TimerBus onTick", e);
            }
            Log.d("test_windmill", "onTick:" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            running = false;
            // Starts another six-minute cycle while any container is registered, so apps that went
            // to the background late in a cycle still reach their timeout.
            if (!AliveAppManager.this.activityRefs.isEmpty()) {
                startTimer();
            }
            Log.d("test_windmill", "timer onFinish");
        }
    }
}
