/*
 * Base type for nav-bar items: each subclass builds its own view, reacts to style changes and
 * receives resume and pause calls, while onStart and onStop default to doing nothing.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;

abstract public class NavBarItem {
    public int position;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    public static final int BOTTOM = 3;

    abstract public View createView(Context context);
    abstract public void setStyle(String style);
    public void onStart() {

    }
    abstract public void onResume();
    abstract public void onPause();
    public void onStop() {

    }

    public boolean isDarkStyle(String style) {
        // Case-insensitive and null-safe: "dark" in any case returns true, and null or any other
        // value returns false.
        return "dark".equalsIgnoreCase(style);
    }
}
