package com.taobao.windmill.bundle.container.frame;

/**
 * How the navigation bar is shown or hidden.
 */
public enum BarAnimation {
    ALPHA,
    TRANS,
    OTHER,
    NULL
}
