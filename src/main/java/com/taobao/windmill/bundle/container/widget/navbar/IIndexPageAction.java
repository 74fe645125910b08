package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that leads back to the index page (public frame badge).
 */
public interface IIndexPageAction {
    boolean hasIndexBadge();

    void scaleIndexBadge();

    void resetIndexBadge();
}
