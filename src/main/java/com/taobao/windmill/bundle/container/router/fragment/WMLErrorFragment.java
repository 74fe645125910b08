/*
 * Shows an error page: it reads error fields from the argument bundle, asks the app load service
 * for an error view, and places it under a nav bar styled by a fixed window config. The error view
 * and nav bar are built only when the title argument is non-empty; otherwise the page layout is
 * returned with no children and mNavBar stays null. onViewCreated attaches close and back handlers
 * only when a nav bar exists. Lifecycle and visibility changes are forwarded to the nav bar when
 * present. onBack always returns false, so this fragment never handles system back itself.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLErrorFragment extends WMLBaseFragment {
    /**
     * Argument keys that callers use to fill the bundle read in onCreateView; only the title
     * decides whether an error view is built.
     */
    public static String KEY_ERROR_TITLE = "key_error_title";
    public static String KEY_ERROR_CODE = "key_error_code";
    public static String KEY_ERROR_DESC = "key_error_desc";
    public static String KEY_ERROR_MSG = "key_error_msg";
    public static String KEY_ERROR_LOGO = "key_error_logo";
    public static String KEY_HIDE_BACK_BTN = "key_hide_back_btn";
    public static String KEY_BUTTON_TEXT = "key_button_text";
    public static String KEY_BUTTON_NAV_URL = "key_button_nav_url";
    /**
     * Stays null when there is no container context or when the error title is empty.
     */
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container context, the parent's view is returned and mNavBarService is never
        // set.
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }


        ViewGroup view = (ViewGroup) inflater.inflate(R2.LayoutRes2.wml_page_layout, container, false);
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);

        // getArguments() is dereferenced without a check; any key that was not supplied reads as
        // null.
        Bundle bundle = getArguments();
        String title = bundle.getString(KEY_ERROR_TITLE);
        String desc = bundle.getString(KEY_ERROR_DESC);
        String code = bundle.getString(KEY_ERROR_CODE);
        String msg = bundle.getString(KEY_ERROR_MSG);
        String logo = bundle.getString(KEY_ERROR_LOGO);
        String btnText = bundle.getString(KEY_BUTTON_TEXT);
        String navUrl = bundle.getString(KEY_BUTTON_NAV_URL);

        // TextUtils.isEmpty treats null and "" alike, so a missing title skips both the error view
        // and the nav bar, leaving the page layout empty.
        if (!TextUtils.isEmpty(title)) {
            // The remaining fields are passed as read, so any of them may be null.
            IWMLAppLoadService.AppLoadErrorInfo errorInfo = new IWMLAppLoadService.AppLoadErrorInfo(title, desc, code, msg, logo);
            errorInfo.buttonText = btnText;
            errorInfo.buttonUrl = navUrl;
            // The button text and navigation url are set on errorInfo before it is handed to the
            // service.
            View errorView = WMLServiceManager.getService(IWMLAppLoadService.class).getErrorView(getContext(), errorInfo);

            // A fixed window config is used instead of the page model's window: grey title bar,
            // light text style, not translucent and nav bar shown.
            AppConfig.WindowConfig windowConfig = new AppConfig.WindowConfig();
            windowConfig.titleBarColor = "#666666";
            windowConfig.navigationBarTextStyle = "light";
            windowConfig.translucent = false;
            windowConfig.showNavigationBar = true;
            mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(),
                windowConfig, mPageModel, errorView);

            // The error view is added first to fill the layout, then the wrap-content nav bar.
            view.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getWMContainerContext() == null){
            return;
        }
        // onPageShown runs before the null check below, so with an empty title the service
        // receives a null nav bar.
        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());

        // No nav bar is created when the error title is empty
        if (mNavBar == null) {
            return;
        }

        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }

        });

        // Back never asks the error page first; it pops the router, or finishes the activity when
        // no router is available.
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    getWMContainerContext().getRouter().pop();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNavBar != null) {
            if (!hidden) {
                mNavBar.onResume();
            } else {
                mNavBar.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNavBar != null) {
            mNavBar.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mNavBar != null) {
            mNavBar.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavBar != null) {
            mNavBar.onResume();
        }
    }

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    public boolean onBack() {
        return false;

    }
}
