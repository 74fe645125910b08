/*
 * Hosts a QAP page inside a support Fragment by forwarding lifecycle callbacks, activity results,
 * key, touch and back events to a QAPRenderContainer built in onCreate. onCreateView inflates the
 * page layout and hands its title bar, loading views and content group to a NavBarController, then
 * gives the content group to the render container. Page loading starts later, in
 * onActivityCreated. Render callbacks (view created, error, progress, refresh) arrive through
 * IQAPRenderListener and go to the navigation controller. Both fields are assigned in onCreate and
 * onCreateView, so the other callbacks rely on those having run first.
 */
package com.taobao.qianniu.qap.container;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.R;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class DefaultQAPFragment extends Fragment implements IQAPRenderListener, IQAPFragment {
    private String mTAG = "DefaultWeexContainer";
    private QAPRenderContainer mQAPRenderContainer;
    private NavBarController mNavigatorBar;

    public DefaultQAPFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills both constructor arguments, and because it implements
        // IQAPRenderListener it can receive the render callbacks defined below.
        mQAPRenderContainer = new QAPRenderContainer(this, this);
        mQAPRenderContainer.onFragmentCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //在 fragment 中应用，返回false；应用中是 true
        View pageContainerView = inflater.inflate(R.layout.qap_frag_page_container, container, false);
        // The controller takes the render container, so onCreate must already have created it.
        mNavigatorBar = new NavBarController(this, mQAPRenderContainer);
        CoPageContainer pageContainer = pageContainerView.findViewById(R.id.page_container);
        pageContainer.setContentView(R.layout.qap_frag_page);
        ContentLoadingProgressBar progressBarView = pageContainerView.findViewById(R.id.pb_loading);
        View loadingView = pageContainerView.findViewById(R.id.pb_loading_layout);
        ViewGroup containerView = pageContainerView.findViewById(R.id.lyt_ge_view_container);
        CoTitleBar title  = pageContainer.getTitleBar();
        // Registers the navigation controller with the render container before the controller gets
        // its views and runs init.
        mQAPRenderContainer.setNavigatorSetter(mNavigatorBar);
        title.setTitle(mQAPRenderContainer.getAppName());        
        mNavigatorBar.setTitleBar(title);
        mNavigatorBar.setLoadingProgress(progressBarView);
        mNavigatorBar.setLoadingLayout(loadingView);
        mNavigatorBar.setContainerView(containerView);
        mNavigatorBar.setPageContainer(pageContainer);
        // init runs only after every view setter above, so the controller has all its views when
        // it sets itself up.
        mNavigatorBar.init();        
        // The render container receives the inner content group, not the whole inflated page view.
        mQAPRenderContainer.onFragmentCreateView(containerView, savedInstanceState);


        return pageContainerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mQAPRenderContainer.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The navigation bar is told before the render container.
        mNavigatorBar.onHiddenChanged(hidden);
        mQAPRenderContainer.onFragmentHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists, by which point onCreateView has already
        // supplied the content container.
        mQAPRenderContainer.loadPage();
    }


    @Override
    public void onViewCreated(View view, String url) {
        mNavigatorBar.onViewCreated(view);
    }


    @Override
    public void onError(String errcode, String errmsg) {
        mNavigatorBar.onError(errcode, errmsg);
    }

    @Override
    public void onProgress(int progress) {
        mNavigatorBar.onProgress(progress);
    }

    @Override
    public void onViewRefreshed(String pageName) {
        // A refresh ends the loading state that the navigation controller shows.
        mNavigatorBar.finishLoading();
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
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The render container writes its state into outState before the superclass call.
        mQAPRenderContainer.onFragmentSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mQAPRenderContainer.onFragmentDestroy();
    }

    @Override
    public void onNewIntent() {
        mQAPRenderContainer.onNewIntent();
    }


    /**
     * onBack is tried first; only if it returns false does goBack try. The combined result tells
     * the caller whether the back press was consumed.
     */
    @Override
    public boolean onBackPressed() {
        boolean isSuccess = mQAPRenderContainer.onBack();
        if (!isSuccess) {
            isSuccess = mQAPRenderContainer.goBack();
        }
        return isSuccess;
    }

    /**
     * The event is forwarded, but false is always returned, so the caller never treats it as
     * consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mQAPRenderContainer.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Whether the key is consumed is decided by the render container.
        return mQAPRenderContainer.onKeyUp(keyCode, event);
    }



}
