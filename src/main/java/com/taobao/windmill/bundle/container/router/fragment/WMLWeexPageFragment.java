/*
 * Puts a navigation bar over the Weex page: onCreateView wraps the parent's root and a nav bar
 * from IWMLNavBarService in the wml_page_layout container, and onViewCreated announces the shown
 * page and wires back and close clicks. The nav bar follows the fragment's start, resume, pause
 * and hidden changes after the parent handles them, and it stops and is destroyed before the
 * parent. Without a container context, the parent's plain view is used and no nav bar is created,
 * so the null-checked lifecycle calls skip it.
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
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLWeexPageFragment extends WMLWeexFragment implements IBackSelfFragment{
    private AppLaunchResult mAppInfo;
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No container context: the parent's view alone, without a nav bar.
        if(null == getWMContainerContext()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();

        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        // The parent's root (progress line plus Weex view) becomes the page content and is also
        // handed to the nav bar service.
        View navContainerView = super.onCreateView(inflater,container,savedInstanceState);

        ViewGroup relativeLayout = (ViewGroup)inflater.inflate(R2.LayoutRes2.wml_page_layout, container,false);
        // 初始化导航条
        mNavBar = mNavBarService.getNavBar(getContext(),(IWMLContext)getWMContainerContext(),null == mPageModel ? null : mPageModel.getWindow(),mPageModel, navContainerView);
        // Added first, so the nav bar, added second with wrap-content height, is drawn on top of
        // the content.
        relativeLayout.addView(navContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return relativeLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(null == getWMContainerContext()) {
            return;
        }
        // 页面已显示
        mNavBarService.onPageShown(mNavBar,(IWMLContext)getWMContainerContext());
        setNavBarDataAndClick();
    }

    /**
     * Back first lets the Weex page consume the event; if it is not consumed, the router pops this
     * page, and with no context or router the activity finishes. Close always finishes the
     * activity.
     */
    private void setNavBarDataAndClick(){
        // 处理back事件
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getWMContainerContext() != null && getWMContainerContext().getRouter() !=null){
                    if(!onBackPressed()){
                        getWMContainerContext().getRouter().pop();
                    }
                }else{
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

    /**
     * Re-applies app info and the route's window settings: a WMLNavBar is re-initialized and
     * announced again, any other bar is updated and its title reset, and the listeners are then
     * installed again.
     */
    @Override
    public void refreshUIWithPageModel() {
        mAppInfo = getWMContainerContext().getAppInfo();
        if(mNavBar instanceof WMLNavBar){
            ((WMLNavBar) mNavBar).init(mAppInfo,null != mPageModel ? mPageModel.getWindow():null,mPageModel);
            mNavBarService.onPageShown(mNavBar,(IWMLContext)getWMContainerContext());
        }else{
            mNavBar.updateInfo((IWMLContext)getWMContainerContext(),null != mPageModel ? mPageModel.getWindow():null,mPageModel);
            mNavBar.resetTitle();
        }
        setNavBarDataAndClick();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(mNavBar!=null){
            if(!hidden){
                mNavBar.onResume();
            }else{
                mNavBar.onPause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mNavBar!=null){
            mNavBar.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mNavBar!=null){
            mNavBar.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(mNavBar!=null){
            mNavBar.onStart();
        }
    }

    @Override
    public void onStop() {
        if(mNavBar!=null){
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(mNavBar!=null){
            mNavBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    /**
     * Back is passed to the Weex page; true means it was consumed.
     */
    @Override
    public boolean onBack() {
        return onBackPressed();
    }

    /**
     * Does not call super, like the parent, so no state is saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
