/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    /** True when the content is scrolled to its top. */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    /** True when the content is scrolled to its bottom. */
    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content == null || !content.canScrollVertically(1);
    }
}
