/*
 * Turns view-pager visibility hints and resume/stop events into a one-time init plus paired show
 * and hide callbacks that subclasses override. A page counts as visible only when its hint is true
 * and it is resumed. setUserVisibleHint acts only while resumed, and onResume picks up a hint that
 * was set earlier. Switch callbacks fire when the pager changes page, and background callbacks
 * fire when the visible page stops or resumes. isShow holds the latest show or hide from either
 * path.
 */
package com.sc.lazada.livestream.fans.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sc.lazada.log.LogUtils;

public class BaseViewPagerFragment extends Fragment {
    public static final String TAG = "BaseViewPagerFragment";
    /**
     * Set just before the first onInit call; after that, a visible resume counts as a return from
     * background rather than a first show.
     */
    private boolean isInit = false;
    private boolean isShow = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.i(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the fragment resumes are ignored here and handled by onResume
        // instead. This covers the pager's first page, whose hint is set before it resumes.
        if(this.isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }

    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            if(!isInit) {
                isInit = true;
                onInit();
            }
            onPageShowBySwitch();
        } else {
            onPageHideBySwitch();
        }
    }


    private void handleOnVisibleByBackground(boolean isVisible) {
        if(isVisible) {
            onPageShowByBackground();
        } else {
            onPageHideByBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the pager marks visible reacts. Off-screen pages the pager keeps alive
        // also resume and stop, but they stay silent.
        if(this.getUserVisibleHint()) {
            // The first visible resume goes through the switch path so onInit runs. For the first
            // page this gives onInit then onPageShowBySwitch, and every later visible resume gives
            // onPageShowByBackground.
            if(!isInit) {
                handleOnVisibilityChangedToUser(true);
            } else {
                handleOnVisibleByBackground(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.getUserVisibleHint()) {
            handleOnVisibleByBackground(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.i(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i(TAG, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
    }

    protected void onInit() {
        LogUtils.i(TAG, "onInit");
    }

    protected void onPageShowBySwitch() {
        LogUtils.i(TAG, "onPageShowBySwitch");
        this.isShow = true;
    }

    protected void onPageHideBySwitch() {
        LogUtils.i(TAG, "onPageHideBySwitch");
        this.isShow = false;
    }

    protected void onPageShowByBackground() {
        LogUtils.i(TAG, "onPageShowByBackground");
        this.isShow = true;
    }

    protected void onPageHideByBackground() {
        LogUtils.i(TAG, "onPageHideByBackground");
        this.isShow = false;
    }

    public boolean isShow() {
        return this.isShow;
    }
}
