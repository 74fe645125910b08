/*
 * A RouteEntry that sets its type to the shared fragment marker in both constructors.
 */
package com.sc.lazada.common.ui.view.route;

public class FragmentRoute extends RouteEntry {
    public FragmentRoute() {
        type = fragmentType;
    }

    public FragmentRoute(String id, String name) {

        super(id, name);
        type = fragmentType;
    }
}
