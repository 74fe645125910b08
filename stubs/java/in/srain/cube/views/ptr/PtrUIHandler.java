/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame, boolean isHeader);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);
}
