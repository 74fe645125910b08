package com.sc.lazada.common.ui.view.refresh;

/**
 * Which ends of a SwipyRefreshLayout can be pulled: the top (refresh), the bottom (load more) or both.
 */
public enum RefreshDirection {
    TOP, BOTTOM, BOTH
}
