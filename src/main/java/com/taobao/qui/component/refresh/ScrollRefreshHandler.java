/*
 * Decides whether a pull may start from the scroll position of the view that a subclass returns
 * from getScrollTarget. Pulling down is allowed only when that view cannot scroll further up.
 * Pulling up is allowed only when it cannot scroll further down. Subclasses still implement
 * onPullDown and onPullUp.
 */
package com.taobao.qui.component.refresh;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public abstract class ScrollRefreshHandler implements CoPullToRefreshView.OnRefreshHandler {
    @Override
    public boolean canPullDown() {
        return isViewAtTop(getScrollTarget());
    }

    @Override
    public boolean canPullUp() {
        return isBottomReached(getScrollTarget());
    }

    protected abstract View getScrollTarget();

    /**
     * Before API 14, an AbsListView can scroll down when its last item is not visible or its last
     * child extends below the bottom padding. A ScrollView can scroll down when scrollY is less
     * than its child's height minus its own height. Any other view returns false.
     */
    static protected boolean canChildScrollDown(View target) {
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getLastVisiblePosition() < absListView.getCount() - 1
                        || absListView.getChildAt(absListView.getChildCount() - 1).getBottom() > absListView.getHeight() - absListView.getPaddingBottom());
            } else {
                if (target instanceof ScrollView) {
                    final ScrollView scrollView = (ScrollView) target;
                    return scrollView.getChildCount() != 0
                            && scrollView.getScrollY() < scrollView.getChildAt(0).getHeight()
                            - scrollView.getHeight();
                } else {
                    return false;
                }
            }
        }
        // The positive direction asks whether the content can still scroll towards its end.
        return target.canScrollVertically(1);
    }

    static protected boolean isChildAtBottom(View target) {
        return !canChildScrollDown(target);
    }

    static protected boolean isBottomReached(View target) {
        return isChildAtBottom(target);
    }

    /**
     * Before API 14, a list can scroll up when its first visible position is past 0 or its first
     * child's top lies above the top padding. For example, position 0 with top -5 and padding 0
     * gives true. Other views check scrollY > 0.
     */
    static protected boolean canChildScrollUp(View target) {
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return target.getScrollY() > 0;
            }
        }
        return target.canScrollVertically(-1);
    }

    static protected boolean isChildAtTop(View target) {
        return !canChildScrollUp(target);
    }

    protected boolean isViewAtTop(View target) {
        return isChildAtTop(target);
    }
}
