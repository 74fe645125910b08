/*
 * Stand-in for the chat UI kit's SwipyRefreshDirection (no registry serves it): the end of a list a
 * pull starts from: the top (refresh), the bottom (load more) or both.
 */
package com.zalnotra.msg.ui.view.refresh;

public enum SwipyRefreshDirection {
    TOP, BOTTOM, BOTH
}
