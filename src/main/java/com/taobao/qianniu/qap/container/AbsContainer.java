/*
 * Holds the state that every page renderer shares and turns fragment callbacks into page events.
 * The fragment calls onFragmentCreate first: it takes the page record from the constructor or the
 * "qapAppPageRecord" argument and attaches the PageContextImpl. Then onFragmentCreateView binds
 * the render view and page params through init. Resume, pause and hidden changes reach the page
 * context and notifyLifecycleCallback, which does nothing here. Work that needs a rendered page
 * waits in runnables until onContentReady runs it, and loadPage clears the ready flag. Closing
 * pages goes through the activity's StackController, or finishes the activity when there is none.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.StackController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a page renderer (Weex or H5) inside a plug-in fragment: holds the page record, the page
 * context with its bridge, the view to render into and the title bar, forwards the fragment's
 * lifecycle, and queues work until the content is ready.
 */
public abstract class AbsContainer implements IQAPContainer {
    protected final Fragment fragment;
    /**
     * Null until a constructor or onFragmentCreate supplies it; the record getters below then
     * answer null.
     */
    protected QAPAppPageRecord qapAppPageRecord;
    protected final IQAPRenderListener loadQAPWeexPageListener;
    protected final PageContextImpl container = new PageContextImpl();
    protected ViewGroup containerView;
    protected INavigatorSetter navigatorSetter;
    /**
     * Starts empty so that init's getBooleanValue works when the intent carries no params.
     */
    protected JSONObject pageParams = new JSONObject();
    protected boolean mContentReady;
    /**
     * Queued work: run and emptied by onContentReady, and dropped by onFragmentDestroy.
     */
    protected final List<Runnable> runnables = new ArrayList<>();
    /**
     * True when the fragment was recreated from saved state.
     */
    protected boolean recoverMode;
    protected boolean enablePullToRefresh;
    protected long preRefreshTime;
    protected long refreshInterval = 1000;
    protected boolean pageTop = true;
    /**
     * Posts work onto the UI thread whichever thread uses the container.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public AbsContainer(Fragment fragment, IQAPRenderListener renderListener) {
        this(fragment, null, renderListener);
    }

    public AbsContainer(Fragment fragment, QAPAppPageRecord record, IQAPRenderListener renderListener) {
        this.fragment = fragment;
        this.qapAppPageRecord = record;
        this.loadQAPWeexPageListener = renderListener;
    }

    public void onFragmentCreate(Bundle savedInstanceState) {
        // A record given to the constructor wins over the fragment argument.
        if (qapAppPageRecord == null && fragment.getArguments() != null) {
            qapAppPageRecord = fragment.getArguments().getParcelable("qapAppPageRecord");
        }
        recoverMode = savedInstanceState != null;
        container.attach(this, qapAppPageRecord, savedInstanceState);
    }

    public void onFragmentCreateView(ViewGroup parent, Bundle savedInstanceState) {
        init(qapAppPageRecord, parent, fragment.getArguments());
    }

    /** Binds the view to render into and the page params of the intent ("pullToRefresh" turns the pull on). */
    protected void init(QAPAppPageRecord record, ViewGroup containerView, Bundle args) {
        this.qapAppPageRecord = record;
        this.containerView = containerView;
        if (record != null && record.getQAPAppPageIntent() != null && record.getQAPAppPageIntent().getPageParams() != null) {
            pageParams = record.getQAPAppPageIntent().getPageParams();
        }
        // A missing key reads as false, so pull-to-refresh stays off unless the page asks for it.
        enablePullToRefresh = pageParams.getBooleanValue("pullToRefresh");
    }

    public void loadPage() {
        mContentReady = false;
    }

    public void reload() {
        // Resets the page context before the page loads again.
        container.reload();
        loadPage();
    }

    /** The page has rendered: runs the work queued until now. */
    protected void onContentReady() {
        mContentReady = true;
        // The list is copied and cleared before running, so a runnable that queues more work does
        // not disturb the loop. Work queued that way stays in the list for a later call.
        List<Runnable> pending = new ArrayList<>(runnables);
        runnables.clear();
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }

    protected void notifyLifecycleCallback(String eventName, Bundle args) {
    }

    public void onFragmentStart() {
    }

    public void onFragmentResume() {
        container.onResume();
        // The page context is told first, then the page receives its BecomeActive event.
        notifyLifecycleCallback("BecomeActive", null);
    }

    public void onFragmentPause() {
        container.onPause();
        notifyLifecycleCallback("ResignActive", null);
    }

    public void onFragmentStop() {
    }

    public void onFragmentDestroy() {
        container.onDestroy();
        // Queued work is dropped so nothing runs after the page is destroyed.
        runnables.clear();
    }

    public void onFragmentHiddenChanged(boolean hidden) {
        notifyLifecycleCallback(hidden ? "WillDisappear" : "WillAppear", null);
    }

    public void onFragmentSaveInstanceState(Bundle outState) {
        container.onSaveInstanceState(outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent() {
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean goBack() {
        return false;
    }

    public void executeScript(String script) {
    }

    public abstract void renderView(String key, JSONObject config, IQAPRenderListener listener);

    public void startDebug() {
    }

    /** The render area changed size. */
    public void refreshSize() {
    }

    /** 1 = H5, 2 = Weex. */
    public abstract int getType();

    public void onSetNavBar(INavigatorSetter navigatorSetter) {
        this.navigatorSetter = navigatorSetter;
    }

    public void setNavigatorSetter(INavigatorSetter navigatorSetter) {
        onSetNavBar(navigatorSetter);
    }

    @Override
    public INavigatorSetter getNavigatorSetter() {
        return navigatorSetter;
    }

    public PageContextImpl getContainer() {
        return container;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public QAPAppPageRecord getQAPPageRecord() {
        return qapAppPageRecord;
    }

    public JSONObject getPageParams() {
        return pageParams;
    }

    public Context getContext() {
        // Null while the fragment is not attached to an activity.
        return fragment.getActivity();
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    public String getValue() {
        // Null without a record; getNakeValue and getSpaceId follow the same rule.
        return qapAppPageRecord == null ? null : qapAppPageRecord.getQAPAppPage().getValue();
    }

    public String getNakeValue() {
        return qapAppPageRecord == null ? null : qapAppPageRecord.getQAPAppPage().getNakedValue();
    }

    public String getRealUrl() {
        return getValue();
    }

    public String getSpaceId() {
        return qapAppPageRecord == null ? null : qapAppPageRecord.getQAPAppPage().getSpaceId();
    }

    public String getAppId() {
        // Null when either the record or its app is missing; the key and version getters below
        // work the same way.
        QAPApp app = qapAppPageRecord == null ? null : qapAppPageRecord.getQAPApp();
        return app == null ? null : app.getId();
    }

    public String getAppKey() {
        QAPApp app = qapAppPageRecord == null ? null : qapAppPageRecord.getQAPApp();
        return app == null ? null : app.getAppKey();
    }

    public String getAppVersion() {
        QAPApp app = qapAppPageRecord == null ? null : qapAppPageRecord.getQAPApp();
        return app == null ? null : app.getVersionName();
    }

    public String getCallerAppKey() {
        return qapAppPageRecord == null ? null : qapAppPageRecord.getCallerAppKey();
    }

    protected boolean isDebuggable() {
        QAPApp app = qapAppPageRecord == null ? null : qapAppPageRecord.getQAPApp();
        // Debug state is looked up by the app's space id and app id.
        return app != null && DebugManager.getInstance().isDebugging(app.getSpaceId(), app.getId());
    }

    @Override
    public void setResult(int resultCode, Bundle bundle) {
        Activity activity = getActivity();
        if (activity != null) {
            // A null bundle sets the result code with no data intent.
            activity.setResult(resultCode, bundle == null ? null : new Intent().putExtras(bundle));
        }
    }

    @Override
    public boolean closePlugin() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            return true;
        }
        return false;
    }

    public boolean finishPage() {
        return finishPage(1);
    }

    /** Closes this page (and the pages under it, closeCount in all) in the activity's page stack. */
    @Override
    public boolean finishPage(int closeCount) {
        Activity activity = getActivity();
        StackController controller = activity == null ? null : StackController.forActivity(activity);
        if (controller == null) {
            // Without a page stack, the whole plug-in activity closes instead.
            return closePlugin();
        }
        // Pops the top record closeCount times, and at least once. E.g. closeCount 3 with two
        // pages pops both, stops at the empty stack and still answers true.
        for (int i = 0; i < Math.max(1, closeCount); i++) {
            QAPAppPageRecord top = controller.getPageStack().peek();
            if (top == null) {
                break;
            }
            controller.popPage(top);
        }
        return true;
    }

    @Override
    public boolean popTo(int depth, String pageName) {
        Activity activity = getActivity();
        StackController controller = activity == null ? null : StackController.forActivity(activity);
        if (controller == null) {
            return false;
        }
        // A page name takes precedence over depth. A negative answer from popToName means no page
        // had that name, and the method gives false.
        if (!TextUtils.isEmpty(pageName)) {
            return controller.popToName(pageName) >= 0;
        }
        controller.getPageStack().popToDepth(depth);
        return true;
    }

    @Override
    public void releaseMemory() {
    }
}
