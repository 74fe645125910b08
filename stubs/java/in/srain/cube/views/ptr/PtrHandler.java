/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
