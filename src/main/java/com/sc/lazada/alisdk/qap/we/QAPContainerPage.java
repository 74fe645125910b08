/*
 * Hosts a QAP page inside an Android fragment, with the QAPRenderContainer doing the rendering and
 * a LazadaNavigator driving the title bar, loading views and progress bar. onCreate builds the
 * container, onCreateView inflates the layout and hands its views to the navigator and container,
 * and onActivityCreated starts the page load, so each step depends on the one before. Lifecycle,
 * back, key and touch calls are forwarded to the container. Render callbacks and local bus
 * messages update the loading layout, progress and dialog. Navbar visibility and padding come from
 * the page's navbar options, searched across several page sources.
 */
package com.sc.lazada.alisdk.qap.we;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.R;
import com.sc.lazada.alisdk.qap.cache.HtmlResourceCache;
import com.sc.lazada.alisdk.qap.utils.StringUtils;
import com.sc.lazada.common.ui.view.CommonStatusLayout;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.container.QAPRenderContainer;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.CoProgressDialog;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.weex.WXEnvironment;

/**
 * Registers itself on the LocalEventBus from onCreate until onDestroy, and answers IQAPFragment
 * calls such as onNewIntent and onBackPressed by delegating to the render container.
 */
public class QAPContainerPage extends AbsQAPFragment implements ILocalEventCallback, IQAPFragment {
    private static final String TAG = "QAPContainerPage";
    private static final String STAG = TAG;

    /**
     * Argument key read in onCreateView; when the key is absent the default is true, and only an
     * explicit false hides the title bar.
     */
    public static final String EXTRA_SHOW_ACTIONBAR = "extraShowActionBar";


    /**
     * Created in onCreate, or in onActivityResult if still null; nearly every lifecycle and input
     * method dereferences it without a check.
     */
    private QAPRenderContainer mQAPRenderContainer;
    private CoPageContainer mPageContainer;
    /**
     * Built in onCreateView, so onHiddenChanged and the render callbacks that use it need the view
     * to exist first.
     */
    private LazadaNavigator mNavigatorBar;
    /**
     * Visible only while the title bar is hidden at view creation; the first onProgress call hides
     * it.
     */
    private View mLoadingLayout;
    private ViewGroup mContainerView;

    /**
     * Bound to the main looper, so hideProgressDialog can move a dismiss onto the UI thread when
     * called from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private CoProgressDialog coProgressDialog;
    private int bottomBarHeight;
    private int keyboardHeight;
    private boolean isShowKeyboard;
    private int createViewStat = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LazadaLog.infoTagged(LogCategory.QAP, STAG, "onCreate");
        LazadaLog.printRaw(createViewStat, STAG);

        // Registering here and unregistering in onDestroy limits onEvent deliveries to the
        // fragment's created lifetime.
        LocalEventBus.getInstance().register(this);
        mQAPRenderContainer = new QAPRenderContainer(this, new RenderListener());
        mQAPRenderContainer.onFragmentCreate(savedInstanceState);
        // The HTML cache is given the container's URL right after the container is created, before
        // any view exists.
        HtmlResourceCache.getInstance().preloadHtml(mQAPRenderContainer.getUrl());

        // WebView.setWebContentsDebuggingEnabled exists only from API 19, and it is turned on for
        // debug builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (AppContext.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
                QAPUCWebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // One specific page URL gets ADJUST_NOTHING so the window is not resized for the keyboard,
        // and every other URL gets ADJUST_RESIZE; with no arguments the activity's mode is left as
        // it was.
        if (getArguments() != null){
            if (TextUtils.equals("qap:///qa-message-detail.js",getArguments().getString("url"))) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Builds a container if none exists yet, so the result always reaches one; the root view
        // is then invalidated to redraw.
        if (mQAPRenderContainer == null) {
            mQAPRenderContainer = new QAPRenderContainer(this, new RenderListener());
        }
        mQAPRenderContainer.onActivityResult(requestCode, resultCode, data);
        getView().invalidate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mNavigatorBar.onHiddenChanged(hidden);
        mQAPRenderContainer.onFragmentHiddenChanged(hidden);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.qap_frag_page_container, container, false);

        mNavigatorBar = new LazadaNavigator(this, mQAPRenderContainer, mQAPRenderContainer.getQAPPageRecord());

        mPageContainer = (CoPageContainer) root.findViewById(R.id.page_container);
        mPageContainer.setContentView(R.layout.qap_frag_page);
        mPageContainer.setProgressBarDrawable(getResources().getDrawable(R.drawable.qap_progressbar));
        ProgressBar progressBar = (ProgressBar) mPageContainer.findViewById(R.id.progress_bar);
        // On API 19 and above, unless the page asks for immersive padding, the progress bar is
        // pushed below the status bar; for example, a status bar height of 72 px gives a 72 px top
        // margin. Missing layout params are replaced by a match-parent, 2.5 dp-high set.
        if (Build.VERSION.SDK_INT >= 19 && !useImmersivePadding()) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(AppContext.getContext());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dp2px(AppContext.getContext(), 2.5f));
            }
            lp.topMargin = statusBarHeight;
            progressBar.setLayoutParams(lp);
        }

        ContentLoadingProgressBar loadingProgress = (ContentLoadingProgressBar) root.findViewById(R.id.pb_loading);
        mLoadingLayout = root.findViewById(R.id.pb_loading_layout);
        mContainerView = (ViewGroup) root.findViewById(R.id.lyt_ge_view_container);

        CoTitleBar title = mPageContainer.getTitleBar();
        mQAPRenderContainer.setNavigatorSetter(mNavigatorBar);
        title.setTitle(mQAPRenderContainer.getAppName());

        mNavigatorBar.setTitleBar(title);
        mNavigatorBar.setLoadingProgress(loadingProgress);
        mNavigatorBar.setLoadingLayout(mLoadingLayout);
        mNavigatorBar.setContainerView(mContainerView);
        mNavigatorBar.setPageContainer(mPageContainer);
        mNavigatorBar.setWhiteTheme(true);

        mQAPRenderContainer.onFragmentCreateView(mContainerView, savedInstanceState);

        mNavigatorBar.init();

        // Status actions 1 and 3 share one reload label and one listener, and the listener reloads
        // the page through the container.
        statusLayout = (CommonStatusLayout)root.findViewById(R.id.status_layout);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mQAPRenderContainer != null) {
                    mQAPRenderContainer.reload();
                }
            }
        };
        statusLayout.setStatusAction(1,getResources().getString(R.string.common_reload),listener);
        statusLayout.setStatusAction(3,getResources().getString(R.string.common_reload),listener);

        // The title is hidden only when the argument is present and false.
        if (getArguments() != null && !getArguments().getBoolean(EXTRA_SHOW_ACTIONBAR, true)) {
            title.setVisibility(View.GONE);
        }

        // With a visible title the spinner and loading layout start hidden; with a hidden title
        // they show until the first onProgress hides the layout.
        if (title.getVisibility() == View.VISIBLE) {
            loadingProgress.hide();
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            loadingProgress.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
        }

        // This check reads the page's navbar options and is separate from the argument check
        // above, so either one can hide the bar.
        if (!showTitlebar()) {
            mNavigatorBar.setNavBarHide();
        }

        return root;
    }

    /**
     * True when no navbar source carries a "visible" key; otherwise returns that key's value.
     */
    public boolean showTitlebar() {
        JSONObject option = this.optNavbarOption("visible");
        return option == null || option.getBoolean("visible");
    }

    /**
     * Reads only the navbar JSON string in the page params. For example, navbar
     * {"useImmersivePadding":true} gives true, while a missing, empty or malformed navbar string,
     * or one without that key, gives false.
     */
    public boolean useImmersivePadding() {
        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent() != null) {
            JSONObject params = this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent().getPageParams();
            if (params != null && params.containsKey("navbar")) {
                String navbarOption = params.getString("navbar");
                if (navbarOption != null && navbarOption.length() > 0) {
                    JSONObject option = parseNavbar(navbarOption);
                    if (option != null) {
                        Boolean immersivePadding = option.getBoolean("useImmersivePadding");
                        if (immersivePadding != null) {
                            return immersivePadding.booleanValue();
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * A malformed navbar string gives null, the same as no navbar.
     */
    static JSONObject parseNavbar(String navbar) {
        try {
            return JSONObject.parseObject(navbar);
        } catch (Exception e) {
            // Logged at warning level, and the exception is not rethrown.
            Log.w(TAG, e);
            return null;
        }
    }

    /**
     * Tries the sources in order and returns the first match: the page-params navbar string, then
     * the arguments navbar bundle, then a navbar query parameter on the page value, then the
     * page-params navbar string again, then the app page titlebar. Returns null when none matches.
     * Except for the bundle, a source matches only if its JSON holds optKey.
     */
    JSONObject optNavbarOption(String optKey) {
        JSONObject option;
        String str;

        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent() != null) {
            JSONObject params = this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent().getPageParams();
            if (params != null && params.containsKey("navbar")) {
                str = params.getString("navbar");
                if (str != null && str.length() > 0) {
                    option = parseNavbar(str);
                    if (option != null && option.containsKey(optKey)) {
                        return JSONObject.parseObject(str);
                    }
                }
            }
        }

        // A non-empty navbar bundle matches for any optKey, and only "visible" is copied, as false
        // when the bundle lacks it. For example, a bundle holding only "color" yields
        // {"visible":false}.
        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent() != null) {
            Bundle arguments = this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent().getArgumentsBundle();
            if (arguments != null && arguments.containsKey("navbar")) {
                Bundle navbar = arguments.getBundle("navbar");
                if (navbar != null && navbar.size() > 0) {
                    boolean visible = navbar.getBoolean("visible");
                    option = new JSONObject();
                    option.put("visible", visible);
                    return option;
                }
            }
        }

        // For example, a page value whose navbar query parameter decodes to {"visible":false}
        // matches here when the earlier sources do not, and showTitlebar then returns false. This
        // parse, and the titlebar parse below, call JSONObject.parseObject directly, so a
        // malformed string throws instead of yielding null.
        Uri uri;
        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent() != null) {
            str = this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent().getPageValue();
            if (str != null) {
                uri = Uri.parse(str);
                String titlebar = uri.getQueryParameter("navbar");
                if (StringUtils.isNotBlank(titlebar)) {
                    option = JSONObject.parseObject(titlebar);
                    if (option != null && option.containsKey(optKey)) {
                        return option;
                    }
                }
            }
        }

        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent() != null) {
            JSONObject params = this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPageIntent().getPageParams();
            if (params != null) {
                str = params.getString("navbar");
                if (str != null && str.length() > 0) {
                    option = parseNavbar(str);
                    if (option != null && option.containsKey(optKey)) {
                        return option;
                    }
                }
            }
        }

        if (this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPage() != null && this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPage().getTitlebar() != null) {
            option = JSONObject.parseObject(this.mQAPRenderContainer.getQAPPageRecord().getQAPAppPage().getTitlebar());
            if (option != null && option.containsKey(optKey)) {
                return option;
            }
        }

        return null;
    }

    /**
     * Assigned in onCreateView; its reload actions call back into the container.
     */
    CommonStatusLayout statusLayout;
    /**
     * Receives render callbacks from the container, which was given this listener on creation;
     * every callback except onViewRefreshed uses mNavigatorBar.
     */
    private class RenderListener implements IQAPRenderListener {
        @Override
        public void onViewCreated(View view, String url) {

            LazadaLog.logWithLevel(createViewStat, LogCategory.QAP, STAG, "onViewCreated");
            QapLogUtils.debug(mQAPRenderContainer.getAppId(), "QAP页面创建成功");

            mNavigatorBar.onViewCreated(view);
            // Only type 0 pages dismiss the dialog here. In debuggable builds they also start
            // container debugging, and the view's listener returns true for every long press,
            // which consumes it.
            if (mQAPRenderContainer.getType() == 0) {
                hideProgressDialog();

                if (WXEnvironment.isApkDebugable()) {
                    mQAPRenderContainer.startDebug();

                    // consume long presses while debugging
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void onError(String s, String s1) {
            // The first argument is logged as the error code and the second as the message; both
            // are passed on unchanged to the navigator.
            LazadaLog.errorTagged(LogCategory.QAP, STAG, "onError " + "errormsg:" + s1 + " errorCode:" + s);
            if (mQAPRenderContainer.getType() == 0) {
                hideProgressDialog();
            }
            mNavigatorBar.onError(s, s1);
        }


        @Override
        public void onProgress(int newProgress) {
            // A progress value of -1 on a type 0 page asks for the dialog. Every call, whatever
            // the value, then hides the loading layout, shows the container view and passes the
            // value to the page container's bar.
            if (mQAPRenderContainer.getType() == 0) {
                if (newProgress == -1) {
                    showProgressDialog();
                }
            }
            mNavigatorBar.onProgress(newProgress);

            //Hide Loading View after render
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.GONE);
            }
            if (mContainerView != null) {
                mContainerView.setVisibility(View.VISIBLE);
            }

            if (mPageContainer != null) {
                mPageContainer.setProgress(newProgress);
            }

        }

        @Override
        public void onViewRefreshed(String url) {
            hideProgressDialog();
        }
    }


    private void sendKeyboardEvent(String evtName, int height) {
        mQAPRenderContainer.sendKeyboardEvent(evtName, height);
    }


    /**
     * Does nothing when detached or when no view has focus; otherwise it hides the keyboard with
     * the focused view's window token and logs whether the call succeeded.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            final InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            final View activeView = getActivity().getCurrentFocus();
            if (activeView != null) {

                boolean result = manager.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
                Log.d(TAG, "hideKeyboard: " + result);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        mQAPRenderContainer.loadPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        mQAPRenderContainer.onFragmentResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mQAPRenderContainer.onFragmentStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQAPRenderContainer.onFragmentPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQAPRenderContainer.onFragmentStop();
        // Hiding the keyboard on stop means it is not left open when the page is no longer
        // visible.
        hideKeyboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The container writes its state into outState before super saves the fragment's state.
        mQAPRenderContainer.onFragmentSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus messages from reaching the fragment while the container is
        // being destroyed; the final dismiss goes through hideProgressDialog, which skips
        // dismissal once the fragment is no longer added.
        super.onDestroy();
        LocalEventBus.getInstance().unregister(this);
        mQAPRenderContainer.onFragmentDestroy();
        hideProgressDialog();
    }

    @Override
    public void onNewIntent() {
        mQAPRenderContainer.onNewIntent();
    }

    @Override
    public boolean onBackPressed() {
        if (mQAPRenderContainer.onBack()) {
            return true;
        } else if (mQAPRenderContainer.getType() == 0) {
            return mQAPRenderContainer.goBack();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mQAPRenderContainer.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On type 0 pages a back key-up is treated as a back navigation.
        if (mQAPRenderContainer.getType() == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            return mQAPRenderContainer.goBack();
        }

        // All other keys, and back on other page types, go to the container's own key handling.
        return mQAPRenderContainer.onKeyUp(keyCode, event);
    }

    /**
     * Runs inline on the main thread and posts to mHandler otherwise. The isAdded check skips the
     * dismiss once the fragment has been removed, and a dialog that is null or not showing is left
     * alone.
     */
    private void hideProgressDialog() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                if (coProgressDialog != null && coProgressDialog.isShowing()) {
                    coProgressDialog.dismiss();
                }
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void onEvent(LocalMessage event) {
        if (event != null) {
            if (event.getType() == 7) {
                if (StringUtils2.isEqual("0", event.getStringValue())) {
                    hideProgressDialog();
                } else {
                    showProgressDialog();
                }
            }
        }
    }

    private void showProgressDialog() {

    }

    @Override
    public String getEventType() {
        return "QAP_CONTAINER";
    }
}
