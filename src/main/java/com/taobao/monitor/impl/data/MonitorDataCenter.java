/*
 * Tracks which page is in front: a fragment name set after an activity resume takes precedence
 * over that activity's name.
 */
package com.taobao.monitor.impl.data;

/**
 * The page in front: the last created fragment, else the last resumed activity.
 */
public class MonitorDataCenter {

    public static final MonitorDataCenter instance = new MonitorDataCenter();

    private volatile String currentActivityName;
    private volatile String currentFragmentName;

    public void setCurrentActivityName(String name) {
        currentActivityName = name;
        // A newly resumed activity clears the fragment, so it names the page until one of its
        // fragments is set.
        currentFragmentName = null;
    }

    public void setCurrentFragmentName(String name) {
        currentFragmentName = name;
    }

    public String getCurrentPageName() {
        // Read once into a local so the null check and the returned value see the same field
        // value.
        String fragment = currentFragmentName;
        return fragment != null ? fragment : currentActivityName;
    }
}
