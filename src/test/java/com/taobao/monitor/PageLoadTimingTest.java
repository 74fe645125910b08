/*
 * Checks that the page-load monitor records a load time for a page that is opened and touched, and
 * that closing that page leaves a finished procedure holding its destroy step. The looper runs in
 * paused mode, so queued main-thread work runs only when the test idles the main looper itself.
 * The test polls twice: first until the monitor's context is the test application, then until a
 * record for the page appears. Both polls allow up to 200 rounds of 50 ms, so each gives up after
 * about ten seconds.
 */
package com.taobao.monitor;

import static org.junit.Assert.assertTrue;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.monitor.impl.common.MonitorContext;
import com.taobao.monitor.impl.processor.pageload.PageLoadProcessor;
import com.taobao.monitor.procedure.Procedure;
import com.taobao.monitor.procedure.ProcedureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** After start-up, a page that is opened and used gets its load time recorded. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PageLoadTimingTest {

    /**
     * Scans the shared PageLoadProcessor.records list for an entry with this page name whose
     * timings are consistent. For example, visibleCost 120 with usableCost 300 passes, visibleCost
     * 120 with usableCost 100 fails, and visibleCost -1 fails.
     */
    private static boolean recorded(String page) {
        for (PageLoadProcessor.PageLoad load : PageLoadProcessor.records) {
            // The name must match exactly, visibleCost must be zero or more, and usableCost must
            // be at least visibleCost.
            if (load.pageName.equals(page) && load.usableCost >= load.visibleCost && load.visibleCost >= 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openedPageGetsItsLoadTimeRecorded() throws Exception {
        // Waits until the monitor has taken the test application as its context, so the activity
        // is built only after that start-up step has run.
        for (int i = 0; i < 200 && MonitorContext.getInstance().context() != RuntimeEnvironment.getApplication(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Thread.sleep(100);
        ActivityController<UserLoginActivity> controller =
                Robolectric.buildActivity(UserLoginActivity.class).setup();
        android.app.Activity page = controller.get();
        // In paused looper mode, the main-thread work posted during setup runs only here.
        ShadowLooper.idleMainLooper();
        // The user touches the page: it counts as usable.
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The touch goes through the window callback, which is the path a real touch takes into
        // the activity.
        page.getWindow().getCallback().dispatchTouchEvent(touch);
        // Recording can happen later on the main looper, so the test keeps idling and polling
        // until the entry appears or the rounds run out.
        for (int i = 0; i < 200 && !recorded(UserLoginActivity.class.getName()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The failure message prints every record, which shows the page names and costs that did
        // not match.
        assertTrue(PageLoadProcessor.records.toString(), recorded(UserLoginActivity.class.getName()));

        // Closing the last page ends the run of activities; it is kept with the page's steps.
        controller.pause().stop().destroy();
        // Runs the lifecycle work queued by pause, stop and destroy before the finished procedures
        // are inspected.
        ShadowLooper.idleMainLooper();
        boolean kept = false;
        for (Procedure run : ProcedureManager.instance.finished) {
            // Any finished procedure whose stages include the page's onActivityDestroyed key is
            // enough to pass.
            kept |= run.stages.containsKey(UserLoginActivity.class.getName() + ".onActivityDestroyed");
        }
        assertTrue(ProcedureManager.instance.finished.toString(), kept);
    }
}
