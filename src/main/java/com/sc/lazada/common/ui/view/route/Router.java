/*
 * Keeps one process-wide registry that maps route names to class names and turns them into
 * fragments, activity launches or service start and stop calls. The register methods fill the
 * fragment routes and the ordered list of tabs. Each tab registration also records a fragment
 * route under the same id, so createFragment can later build the tab's page. Launch methods
 * resolve the class in the application's own package and copy a map of arguments into the Intent
 * or Bundle. They return quietly when the name is empty or not registered.
 */
package com.sc.lazada.common.ui.view.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sc.lazada.kit.context.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Router {

    private static Router instance = new Router();
    private HashMap<String, RouteEntry> fragmentRoutes = new HashMap<String, RouteEntry>();
    /**
     * Null unless assigned; the activity and service methods check for null and then do nothing.
     */
    private HashMap<String, RouteEntry> activityRoutes;
    private HashMap<String, RouteEntry> serviceRoutes;
    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();

    public static Router getInstance() {
        return instance;
    }

    private Router() {
        //singleton
    }

    /**
     * Only FragmentRoute instances are stored and any other RouteEntry is ignored; a later route
     * with the same id replaces the earlier one.
     */
    public void registerRoute(RouteEntry route) {

        if (route instanceof FragmentRoute) {
            fragmentRoutes.put(route.id, route);
        }
    }

    public void registerFragmentRoute(String id, String fullName) {
        registerRoute(new FragmentRoute(id, fullName));
    }

    /**
     * Appends the tab, so tab order is registration order; registering an id again replaces its
     * fragment route but adds a second tab item.
     */
    public void registerTab(String id, String fragmentName, String tabName, Drawable icon, Drawable selectIcon, ColorStateList textStateColor, String iconUrl, String selectedIconUrl) {
        FragmentRoute fr = new FragmentRoute(id, fragmentName);
        RouteEntry route = fr;
        if (route instanceof FragmentRoute) {
            fragmentRoutes.put(route.id, route);
            TabItem item = new TabItem(id, tabName, icon, selectIcon, textStateColor, iconUrl, selectedIconUrl);
            tabItems.add(item);
        }
    }

    /**
     * Like registerTab, but the label comes from tabRes, which TabItem stores as iconRes and
     * getDisplayName resolves as a string resource.
     */
    public void registerTabRes(String id, String fragmentName, int tabRes, Drawable icon, Drawable selectIcon, ColorStateList textStateColor, String iconUrl, String selectedIconUrl) {
        FragmentRoute fr = new FragmentRoute(id, fragmentName);
        RouteEntry route = fr;
        if (route instanceof FragmentRoute) {
            fragmentRoutes.put(route.id, route);
            TabItem item = new TabItem(id, tabRes, icon, selectIcon, textStateColor, iconUrl, selectedIconUrl);
            tabItems.add(item);
        }
    }

    /**
     * Empties the tab list only; fragment routes registered with the tabs stay resolvable.
     */
    public void clearTabs() {
        if (tabItems != null) {
            tabItems.clear();
        }
    }


    /**
     * Returns the live list, so later register or clear calls show through it.
     */
    public ArrayList<TabItem> getTabs() {
        return tabItems;
    }


    /**
     * Starts the class mapped in activityRoutes by explicit name in the application's package.
     * Only Integer, String, Boolean and Long values of bundleMap become extras; values of other
     * types are dropped.
     */
    public void startActivityRoute(Activity activity, String routeName, HashMap<String, Object> bundleMap, int flag) {
        if (TextUtils.isEmpty(routeName)) return;

        if (activityRoutes != null && activityRoutes.containsKey(routeName)) {
            RouteEntry route = activityRoutes.get(routeName);
            /* Create an Intent to use with STARTING the next activity */
            Intent intent = new Intent();

            intent.setClassName(AppContext.getApplication().getPackageName(), route.fullName);
            if (bundleMap != null) {
                Set<String> keySet = bundleMap.keySet();
                for (String key : keySet) {
                    Object object = bundleMap.get(key);
                    if (object instanceof Integer) {
                        intent.putExtra(key, ((Integer) object).intValue());
                    }
                    if (object instanceof String) {
                        intent.putExtra(key, (String) object);
                    }

                    if (object instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) object).booleanValue());
                    }
                    if (object instanceof Long) {
                        intent.putExtra(key, (Long) object);
                    }
                }
            }

            // Integer.MIN_VALUE marks no flags, as openActivity and openActivityWithArgs pass; any
            // other value, including 0, is added.
            if (Integer.MIN_VALUE != flag) {
                intent.addFlags(flag);
            }

            /** Now use the Intent we just created to Start a new Activity */
            activity.startActivity(intent);
        }
    }

    /**
     * Same lookup and extras as startActivityRoute except that Long values are not copied; the
     * result returns to the fragment's onActivityResult with requestCode.
     */
    public void startFragmentActivityRoute(Fragment activityFragment, String routeName, HashMap<String, Object> bundleMap, int flag, int requestCode) {
        if (TextUtils.isEmpty(routeName)) return;

        if (activityRoutes != null && activityRoutes.containsKey(routeName)) {
            RouteEntry route = activityRoutes.get(routeName);
            /* Create an Intent to use with STARTING the next activity */
            Intent intent = new Intent();

            intent.setClassName(AppContext.getApplication().getPackageName(), route.fullName);
            if (bundleMap != null) {
                Set<String> keySet = bundleMap.keySet();
                for (String key : keySet) {
                    Object object = bundleMap.get(key);
                    if (object instanceof Integer) {
                        intent.putExtra(key, ((Integer) object).intValue());
                    }
                    if (object instanceof String) {
                        intent.putExtra(key, (String) object);
                    }

                    if (object instanceof Boolean) {
                        intent.putExtra(key, ((Boolean) object).booleanValue());
                    }
                }
            }

            if (Integer.MIN_VALUE != flag) {
                intent.addFlags(flag);
            }

            /** Now use the Intent we just created to Start a new Activity for result */
            activityFragment.startActivityForResult(intent, requestCode);
        }
    }

    public void openActivity(Activity activity, String routeName) {
        startActivityRoute(activity, routeName, null, Integer.MIN_VALUE);
    }

    public void openActivityWithArgs(Activity activity, String routeName, HashMap<String, Object> bundleMap) {
        startActivityRoute(activity, routeName, bundleMap, Integer.MIN_VALUE);
    }

    public Fragment getFragment(String routeName) {
        return createFragment(routeName, null);
    }

    /**
     * Builds the mapped class through Fragment.instantiate, which needs a public no-argument
     * constructor, and always attaches an arguments Bundle, empty when data is null. Returns null
     * for an empty or unregistered name.
     */
    public Fragment createFragment(String routeName, HashMap<String, Object> data) {
        if (TextUtils.isEmpty(routeName)) return null;
        if (fragmentRoutes != null && fragmentRoutes.containsKey(routeName)) {
            RouteEntry route = fragmentRoutes.get(routeName);
            Fragment fragment = Fragment.instantiate(AppContext.getApplication(), route.fullName);

            Bundle b = new Bundle();
            if (data != null) {
                Set<String> keySet = data.keySet();
                for (String key : keySet) {
                    Object object = data.get(key);
                    if (object instanceof Integer) {
                        b.putInt(key, (Integer) object);
                    }
                    if (object instanceof String) {
                        b.putString(key, (String) object);
                    }
                    if (object instanceof Boolean) {
                        b.putBoolean(key, (Boolean) object);
                    }
                    // Integer, String and Boolean are Serializable too, so they are written again
                    // under the same key, replacing the typed entry with the same value; other
                    // Serializable values are copied once, and the rest dropped.
                    if (object instanceof Serializable) {
                        b.putSerializable(key, (Serializable) object);
                    }
                }
            }
            fragment.setArguments(b);
            return fragment;
        }
        return null;
    }

    /**
     * Starts the service mapped to routeName by explicit class name; does nothing for an empty or
     * unknown name.
     */
    public void startRouteService(Context context, String routeName) {
        if (TextUtils.isEmpty(routeName)) return;

        if (serviceRoutes != null && serviceRoutes.containsKey(routeName)) {
            RouteEntry route = serviceRoutes.get(routeName);
            Intent intent = new Intent();
            intent.setClassName(AppContext.getApplication().getPackageName(), route.fullName);
            context.startService(intent);
        }
    }

    /**
     * Builds the same explicit Intent as startRouteService so that it names the same service.
     */
    public void stopRouteService(Context context, String routeName) {
        if (TextUtils.isEmpty(routeName)) return;

        if (serviceRoutes != null && serviceRoutes.containsKey(routeName)) {
            RouteEntry route = serviceRoutes.get(routeName);
            Intent intent = new Intent();
            intent.setClassName(AppContext.getApplication().getPackageName(), route.fullName);
            context.stopService(intent);
        }
    }
}
