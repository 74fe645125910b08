/*
 * Wraps the UT default tracker and AppMonitor behind static helpers. init stores version, ttid and
 * app key, then pulls user id, country and language into sGlobalProperties; the public setters can
 * refresh single entries later. withGlobals merges these globals into click and custom-event hits
 * and into the properties sent when a page ends. The page helpers pair pageAppear and
 * pageDisAppear with updatePageProperties to attach spm values. The monitor helpers register and
 * commit AppMonitor stats.
 */
package com.sc.lazada.alisdk.ut;

import android.app.Application;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.context.ILoginInterface;
import com.sc.lazada.kit.impl.CountryConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's user tracking: page views, clicks, custom events and monitor stats, sent through the
 * default UT tracker with the app's global properties (version, ttid, app key, user, venture,
 * language) on every hit.
 */
public class UTTrackUtils {

    /**
     * Shared across threads; every read and write synchronizes on the map itself.
     */
    private static final Map<String, String> sGlobalProperties = new HashMap<>();

    public static void init(Application app, String version, String ttid, String appKey) {
        synchronized (sGlobalProperties) {
            sGlobalProperties.put("app_version", version);
            sGlobalProperties.put("ttid", ttid);
            sGlobalProperties.put("appkey", appKey);
        }
        // Filled after the fixed values. Each of these is public, so callers can refresh one entry
        // alone later.
        setUserProperties();
        setVentureProperty();
        setLanguageProperty();
    }

    public static void setUserProperties() {
        ILoginInterface login = AppContext.getLoginInterface();
        // With no login interface or no user id, the entry is removed, so hits stop carrying the
        // previous user.
        putGlobal("user_id", login == null ? null : login.getUserId());
    }

    public static void setVentureProperty() {
        putGlobal("venture", CountryConfig.getCountryCode());
    }

    public static void setLanguageProperty() {
        putGlobal("language", CountryConfig.getLanguageCode());
    }

    private static void putGlobal(String key, String value) {
        synchronized (sGlobalProperties) {
            // A null value removes the key instead of being stored.
            if (value == null) {
                sGlobalProperties.remove(key);
            } else {
                sGlobalProperties.put(key, value);
            }
        }
    }

    private static UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    private static Map<String, String> withGlobals(Map<String, String> hit) {
        // Values already in the hit win: a caller's own "language" is kept and the global one is
        // skipped. The hit map is changed in place and returned.
        synchronized (sGlobalProperties) {
            for (Map.Entry<String, String> e : sGlobalProperties.entrySet()) {
                if (!hit.containsKey(e.getKey())) {
                    hit.put(e.getKey(), e.getValue());
                }
            }
        }
        return hit;
    }

    public static void commitClick(String pageName, String controlName) {
        commitClickEvent(pageName, controlName, null);
    }

    public static void commitClickEvent(String pageName, String controlName, Map<String, String> properties) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, controlName);
        builder.setProperties(properties);
        // Globals are merged after build(), so they never overwrite fields the builder or the
        // caller set.
        tracker().send(withGlobals(builder.build()));
    }

    public static void commitEvent(String pageName, String eventName, Map<String, String> properties) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        builder.setProperties(properties);
        tracker().send(withGlobals(builder.build()));
    }

    public static void pageAppear(Object page, String pageName) {
        tracker().pageAppear(page, pageName);
    }

    public static void pageAppear2(Object page, String pageName) {
        tracker().pageAppearDonotSkip(page, pageName);
    }

    /**
     * Ends the page view, with spm and properties on it.
     */
    public static void pageDisappearWithProperties(Object page, String spm, Map<String, String> properties) {
        // Copies the caller's map, so adding spm-cnt and the globals never changes it.
        Map<String, String> props = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        if (spm != null) {
            props.put("spm-cnt", spm);
        }
        // Updated before pageDisAppear, so the properties are on the page view this call ends.
        tracker().updatePageProperties(page, withGlobals(props));
        tracker().pageDisAppear(page);
    }

    public static void pageDisappear(Object page) {
        tracker().updatePageProperties(page, withGlobals(new HashMap<String, String>()));
        tracker().pageDisAppear(page);
    }

    /**
     * For fragments shown as tabs: ends the view of the activity's current page and starts a new
     * one under pageName and spm.
     */
    public static void switchPage(Object activity, String pageName, String spm, Map<String, String> properties) {
        if (activity == null) {
            return;
        }
        // Closes the activity's current page view, with globals, before opening one under the new
        // name. The spm and properties are set after pageAppearDonotSkip, so they attach to the
        // new view.
        pageDisappear(activity);
        tracker().pageAppearDonotSkip(activity, pageName);
        Map<String, String> props = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        if (spm != null) {
            props.put("spm-cnt", spm);
        }
        tracker().updatePageProperties(activity, props);
    }

    /** Keeps the current page and gives it spm and properties. */
    public static void switchPage(Object activity, String spm, Map<String, String> properties) {
        if (activity == null) {
            return;
        }
        Map<String, String> props = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        if (spm != null) {
            props.put("spm-cnt", spm);
        }
        tracker().updatePageProperties(activity, props);
    }

    public static void skipPage(Object page) {
        tracker().skipPage(page);
    }

    /**
     * The spm (spm-url) and properties the next page view carries.
     */
    public static void setNextPageProperties(String spm, Map<String, String> properties) {
        // Unlike the page methods above, the spm goes under spm-url, not spm-cnt.
        Map<String, String> props = properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
        if (spm != null) {
            props.put("spm-url", spm);
        }
        tracker().updateNextPageProperties(props);
    }

    public static void setNextPageSpm(String spm, String scm) {
        Map<String, String> props = new HashMap<>();
        // Put even when spm is null, unlike scm.
        props.put("spm-url", spm);
        if (scm != null) {
            props.put("scm", scm);
        }
        tracker().updateNextPageProperties(props);
    }

    public static void registerMonitor(String pageName, String moduleName, List<? extends Measure> measures,
                                       LzdDimensionList dimensions) {
        // Null measures or dimensions register empty sets.
        MeasureSet measureSet = MeasureSet.create();
        if (measures != null) {
            for (Measure m : measures) {
                measureSet.addMeasure(m);
            }
        }
        DimensionSet dimensionSet = DimensionSet.create();
        if (dimensions != null) {
            for (LzdTrackDimension d : dimensions.dimensions) {
                dimensionSet.addDimension(d);
            }
        }
        AppMonitor.register(pageName, moduleName, measureSet, dimensionSet);
    }

    public static void commitMonitorStat(String pageName, String moduleName, Map<String, String> dimensions,
                                         Map<String, Double> measures) {
        AppMonitor.Stat.commit(pageName, moduleName, DimensionValueSet.fromStringMap(dimensions),
                MeasureValueSet.create(measures));
    }
}
