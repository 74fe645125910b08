/*
 * Tracks the application's activities. It keeps created but not yet destroyed activities in a list
 * and remembers the last resumed one as the top activity. It counts started activities so that the
 * first start and the last stop send local foreground and background broadcasts. In debug builds
 * it also records the Bundles that activities and fragments save, and logs per-key parcel sizes
 * when they stop.
 */
package com.sc.lazada.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LaActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityCallbacks";
    private List<Activity>activityList = new ArrayList<>();
    private Activity mActivity;
    private static boolean debugEnabled = AppContext.isDebug();
    /**
     * A single Intent is reused for both broadcasts; its action is switched just before each send.
     */
    private Intent intent = new Intent();
    private final String APP_FROM_BACKGROUND_TO_FOREGROUND = "APP_FROM_BACKGROUND_TO_FOREGROUND";
    private final String APP_FROM_FOREGROUND_TO_BACKGROUND = "APP_FROM_FOREGROUND_TO_BACKGROUND";
    /**
     * Filled by onActivitySaveInstanceState and drained by onActivityStopped, in debug builds
     * only.
     */
    private final HashMap<Activity, Bundle> savedStates = new HashMap<>();

    /**
     * Number of activities started but not yet stopped. Going from A to B starts B before A stops,
     * so the count goes 1, 2, 1 and no broadcast is sent. Only the changes from 0 to 1 and from 1
     * to 0 send one.
     */
    private int mCount;

    public interface Formatter {
        /**
         * Returns a human readable report of what was saved in the Bundle.
         */
        String format(Activity activity, Bundle bundle);

        /**
         * Returns a human readable report of what was saved in the Bundle.
         */
        String format(FragmentManager manager, Fragment fragment, Bundle bundle);
    }

    public static class DefaultFormatter implements Formatter {

        /**
         * One measured entry: a key name, its size in bytes within the parcel, and the per-key
         * nodes under a bundle root.
         */
        public static class SizeNode {
            public String key;
            public int totalSize;
            public List<SizeNode> children = new ArrayList<>();

            public SizeNode(String key, int totalSize, List<SizeNode> children) {
                this.key = key;
                this.totalSize = totalSize;
                this.children = children;
            }
        }

        @Override
        public String format(Activity activity, Bundle bundle) {
            return activity.getClass().getSimpleName() + ".onSaveInstanceState wrote: " + describeBundle(bundle);
        }

        @Override
        public String format(FragmentManager manager, Fragment fragment, Bundle bundle) {
            String report = fragment.getClass().getSimpleName() + ".onSaveInstanceState wrote: " + describeBundle(bundle);

            Bundle args = fragment.getArguments();
            if (args != null) {
                report += "\n* fragment arguments = " + describeBundle(args);
            }
            return report;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityList.add(activity);
        LazadaLog.w(TAG,  "onActivityCreated: "+activity );
        // Only FragmentActivity offers the support fragment manager. The true flag also covers
        // nested child fragments, and each activity gets its own callback with its own map of
        // fragment states.
        if(activity instanceof FragmentActivity && debugEnabled){

            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                private HashMap<Fragment, Bundle> savedStates = new HashMap<>();
                Formatter formatter = new DefaultFormatter();

                @Override
                public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
                    if(debugEnabled)
                    savedStates.put(f, outState);
                }

                @Override
                public void onFragmentStopped(FragmentManager fm, Fragment f) {
                    // Removing the entry both fetches the state for the report and stops the map
                    // from holding on to stopped fragments. Nothing is logged if no save was
                    // recorded.
                    Bundle bundle = savedStates.remove(f);
                    if (bundle != null) {
                        try {
                            // A RuntimeException thrown while parcelling is only printed, so debug
                            // logging never breaks the fragment callback.
                            final String report = formatter.format(fm, f, bundle);
                            CoreLog.d(TAG, report);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, true);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mCount++;

        if (mCount == 1) {
            //前台显示应用
            intent.setAction(APP_FROM_BACKGROUND_TO_FOREGROUND);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        LazadaLog.w(TAG,  "onActivityStarted: "+activity + ", mCount: "+mCount);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.mActivity = activity;
        LazadaLog.w(TAG, "onActivityResumed: "+activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LazadaLog.w(TAG,  "onActivityPaused: "+activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared only if the stopping activity is still the top one, so a stop that arrives after
        // another activity resumed leaves the newer top in place.
        if (mActivity == activity) {
            mActivity = null;
        }
        mCount--;
        if (mCount == 0) {
            intent.setAction(APP_FROM_FOREGROUND_TO_BACKGROUND);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        LazadaLog.w(TAG, "onActivityStopped: "+activity + ", mCount: "+mCount);

        if(debugEnabled) {
            final Formatter formatter = new DefaultFormatter();
            // Only a state saved before this stop is reported. A save that arrives later stays in
            // the map until the activity's next stop.
            Bundle bundle = savedStates.remove(activity);
            if (bundle != null) {
                try {
                    String report = formatter.format(activity, bundle);
                    CoreLog.d(TAG, report);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LazadaLog.w(TAG,  "onActivitySaveInstanceState: "+activity);
        if(debugEnabled)
        if(outState != null){
            savedStates.put(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removed only on destroy, so stopped activities in the back stack stay in the list.
        activityList.remove(activity);
        LazadaLog.w(TAG, "onActivityDestroyed: "+activity );
    }


    /**
     * Returns a human readable report of what was saved in the Bundle.
     */
    static String describeBundle(Bundle bundle) {
        DefaultFormatter.SizeNode rootNode = buildSizeTree(bundle);
        // Locale.UK fixes the grouping and decimal marks; for example, 1234567 bytes prints as
        // 1,234.6 KB (dividing by 1000).
        String report = String.format(Locale.UK, "%s contains %d keys and measures %,.1f KB when serialized as a Parcel",
                rootNode.key, rootNode.children.size(), toKilobytes(rootNode.totalSize));
        for (DefaultFormatter.SizeNode node : rootNode.children) {
            report += String.format(Locale.UK, "\n* %s = %,.1f KB", node.key, toKilobytes(node.totalSize));
        }
        return report;
    }

    private static Float toKilobytes(int sizeInBytes) {
        return sizeInBytes / 1000f;
    }

    /**
     * Iterates keys in the Bundle measuring the size of the parcel before & after removal.
     */
    static DefaultFormatter.SizeNode buildSizeTree(Bundle bundle) {
        List<DefaultFormatter.SizeNode> nodes = new ArrayList<>(bundle.size());
        // Keys are iterated on this copy because they are removed from the original during the
        // loop.
        Bundle bundleAtStart = new Bundle(bundle);
        try {
            int parcelSizeBefore = measureParcel(bundle);
            for (String key : bundleAtStart.keySet()) {
                bundle.remove(key);
                // A key's size is the drop in parcel size when it is removed. Example: 1000 bytes
                // at start, 700 after removing a and 100 after removing b gives a = 300 and b =
                // 600. The 100 bytes left are what the empty bundle itself takes, and no key is
                // charged for them.
                int keySize = parcelSizeBefore - measureParcel(bundle);
                nodes.add(new DefaultFormatter.SizeNode(key, keySize, new ArrayList<DefaultFormatter.SizeNode>()));
                // Moves the baseline down to the shrunken bundle, so the next key is measured
                // against it.
                parcelSizeBefore -= keySize;
            }
        } finally {
            //Restore original bundle
            bundle.putAll(bundleAtStart);
        }
        // Measured after the restore, so the root size covers the whole bundle and can exceed the
        // sum of its children. identityHashCode only labels the report.
        return new DefaultFormatter.SizeNode("Bundle" + System.identityHashCode(bundle), measureParcel(bundle), nodes);
    }

    static int measureParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            // Writes from the start of a parcel taken from the pool, so dataSize counts only this
            // bundle. The finally block returns the parcel to the pool even if writing throws.
            parcel.setDataPosition(0);
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    static int measureParcelable(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.setDataPosition(0);
            parcel.writeParcelable(parcelable, 0);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
    
    public Activity getTopActivity(){
        return mActivity;
    }

    public List<Activity> getActivityTasks(){
        // Returns the live list rather than a copy, so callers see later creates and destroys.
        return activityList;
    }


    public void exit(){

        // Finishes activities in creation order. The list is not cleared here; entries leave it as
        // each onActivityDestroyed arrives.
        for(Activity activity : activityList){
            if(null != activity) {
                activity.finish();
                LazadaLog.w(TAG,  "exit: "+activity );
            }
        }
    }
}
