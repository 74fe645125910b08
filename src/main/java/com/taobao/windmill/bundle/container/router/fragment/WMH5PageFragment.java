/*
 * Wraps the web view built by the parent H5 fragment in a page layout together with a nav bar
 * obtained from the nav bar service, and forwards visibility and lifecycle changes to that nav
 * bar. onCreateView sets mNavBarService and mNavBar, which onViewCreated, refreshUIWithPageModel
 * and the lifecycle overrides then use. With no container context, the parent's view is returned
 * unwrapped and mNavBar stays null, so the lifecycle overrides skip the nav bar. The nav bar's
 * back button first gives the page a chance through onBackPressed, then pops the router, or
 * finishes the activity when there is no router.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.rt.web.render.WMLWebView;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMH5PageFragment extends WMH5Fragment implements IBackSelfFragment {

    private ViewGroup view;
    private View h5View;
    private AppLaunchResult mAppInfo;
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so this fragment must be created with an
        // arguments bundle; a non-null "_wml_direct_url" replaces the inherited url before the
        // parent builds its view.
        if(getArguments().getString("_wml_direct_url") !=null){
            url = getArguments().getString("_wml_direct_url");
        }
        // Without a container context there is no app info or nav bar service, so the parent's
        // bare view is used and mNavBar stays null.
        if(getWMContainerContext() == null){
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The parent's view must exist before getNavBar, because it is handed to the nav bar as
        // its content view.
        h5View = super.onCreateView(inflater, container, savedInstanceState);
        view = (ViewGroup) inflater.inflate(R2.LayoutRes2.wml_page_layout, container, false);
        // The window config passed is null whenever mPageModel is null.
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(),
            mPageModel == null ? null : mPageModel.getWindow(),
            mPageModel, h5View);
        // The web view is added first, filling the layout, and the wrap-content nav bar is added
        // after it.
        view.addView(h5View, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the early return in onCreateView; mNavBarService and mNavBar would still be null
        // here.
        if(getWMContainerContext() == null){
            return;
        }

        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());

        setNavBarDataAndClick();
    }

    /**
     * Sets the back and close handlers; refreshUIWithPageModel runs it again after it
     * reinitialises the nav bar.
     */
    private void setNavBarDataAndClick() {
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getWMContainerContext() != null && getWMContainerContext().getRouter() != null){
                    // A false result from onBackPressed means the page did not handle back, so the
                    // router pops this page.
                    if(!onBackPressed()){
                        getWMContainerContext().getRouter().pop();
                    }
                }else{
                    // Without a router, back ends the whole activity.
                    getActivity().finish();
                }

            }
        });
        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void refreshUIWithPageModel() {
        // Unlike the lifecycle overrides, this assumes a container context, mNavBarService and
        // mNavBar are all present.
        mAppInfo = getWMContainerContext().getAppInfo();
        // A WMLNavBar is fully re-initialised and announced again with onPageShown; any other nav
        // bar only gets updateInfo followed by resetTitle.
        if(mNavBar instanceof WMLNavBar) {
            ((WMLNavBar) mNavBar).init(mAppInfo,
                mPageModel != null ? mPageModel.getWindow() : null, mPageModel);
            mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        }else {
            mNavBar.updateInfo((IWMLContext) getWMContainerContext(),
                mPageModel != null ? mPageModel.getWindow() : null, mPageModel);
            mNavBar.resetTitle();
        }
        setNavBarDataAndClick();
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
    public void onStart() {
        super.onStart();
        if (mNavBar != null) {
            mNavBar.onStart();
        }
    }

    @Override
    public void onStop() {
        // The nav bar is stopped before super.onStop, the reverse of onStart, where super runs
        // first.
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
    public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavBar != null) {
            mNavBar.onResume();
        }
    }

    @Override
    public boolean onBack() {
        // System back goes through the same onBackPressed check as the nav bar's back button, but
        // never pops the router itself.
        return onBackPressed();

    }

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    protected boolean onLoadUrl(WMLWebView webview, String url) {
        // Returns false for every url.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
