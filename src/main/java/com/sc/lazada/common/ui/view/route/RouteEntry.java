/*
 * Holds a route's lookup id, the class name to launch or instantiate, and a type marker.
 */
package com.sc.lazada.common.ui.view.route;

public class RouteEntry {
    public String id;
    public String fullName;
    public String type;

    protected static String fragmentType = "fragment";

    public RouteEntry() {
    }

    public RouteEntry(String id, String name) {
        this.id = id;
        fullName = name;
    }
}
