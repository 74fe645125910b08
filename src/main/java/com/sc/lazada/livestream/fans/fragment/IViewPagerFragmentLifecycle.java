/*
 * Declares a view-pager page's one-time init, switch and background show/hide, and destroy
 * callbacks.
 */
package com.sc.lazada.livestream.fans.fragment;

public interface IViewPagerFragmentLifecycle {
    void onInit();

    void onPageShowBySwitch();

    void onPageHideBySwitch();

    void onPageShowByBackground();

    void onPageHideByBackground();

    void onDestroy();
}
